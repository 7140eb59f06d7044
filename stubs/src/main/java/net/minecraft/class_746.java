// Stand-in for Minecraft 1.20.1's ClientPlayerEntity (class_746): the player, with where it looks.
package net.minecraft;

public class class_746 extends class_1657 {
    public float yaw, pitch;

    public class_746(double x, double y, double z) { super(x, y, z); }
}
