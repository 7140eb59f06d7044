// Stand-in for Minecraft 1.20.1's MobEntity (class_1308): may target a living entity.
package net.minecraft;

public class class_1308 extends class_1309 {
    public class_1309 target;

    public class_1308(double x, double y, double z, double width, double height) { super(x, y, z, width, height); }

    public class_1309 method_5968() { return target; } // getTarget
}
