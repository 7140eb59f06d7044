// Stand-in for Minecraft 1.20.1's HostileEntity (class_1588), sized as a zombie.
package net.minecraft;

public class class_1588 extends class_1308 {
    public class_1588(double x, double y, double z) { super(x, y, z, 0.6, 1.95); }
}
