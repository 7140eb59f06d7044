// Stand-in for Minecraft 1.20.1's BeaconBlockEntity (class_2580).
package net.minecraft;

public class class_2580 extends class_2586 {
    public class_2580(class_2338 pos) { super(pos); }
}
