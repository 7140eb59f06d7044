// Stand-in for Minecraft 1.20.1's PassiveEntity (class_1296), sized as a cow.
package net.minecraft;

public class class_1296 extends class_1308 {
    public class_1296(double x, double y, double z) { super(x, y, z, 0.9, 1.4); }
}
