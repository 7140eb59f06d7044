// Stand-in for Minecraft 1.20.1's BlockEntity (class_2586): a position.
package net.minecraft;

public class class_2586 {
    private final class_2338 pos;

    public class_2586(class_2338 pos) { this.pos = pos; }

    public class_2338 method_11016() { return pos; } // getPos
}
