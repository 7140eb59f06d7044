// Stand-in for Minecraft 1.20.1's ProjectileEntity (class_1676), sized as an arrow.
package net.minecraft;

public class class_1676 extends class_1297 {
    public class_1676(double x, double y, double z) { super(x, y, z, 0.5, 0.5); }
}
