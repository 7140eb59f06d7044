// Stand-in for Minecraft 1.20.1's ItemEntity (class_1542).
package net.minecraft;

public class class_1542 extends class_1297 {
    public class_1542(double x, double y, double z) { super(x, y, z, 0.25, 0.25); }
}
