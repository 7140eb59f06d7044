// Stand-in for Minecraft 1.20.1's PlayerEntity (class_1657).
package net.minecraft;

public class class_1657 extends class_1309 {
    public class_1657(double x, double y, double z) { super(x, y, z, 0.6, 1.8); }
}
