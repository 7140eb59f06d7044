// Stand-in for Minecraft 1.20.1's Particle (class_703): a position.
package net.minecraft;

public class class_703 {
    public final double x, y, z;

    public class_703(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
}
