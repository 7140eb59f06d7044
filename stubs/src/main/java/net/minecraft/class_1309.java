// Stand-in for Minecraft 1.20.1's LivingEntity (class_1309): holds an item in the main hand.
package net.minecraft;

public class class_1309 extends class_1297 {
    public class_1799 mainHand = class_1799.field_8037;

    public class_1309(double x, double y, double z, double width, double height) { super(x, y, z, width, height); }

    public class_1799 method_6047() { return mainHand; } // getMainHandStack
}
