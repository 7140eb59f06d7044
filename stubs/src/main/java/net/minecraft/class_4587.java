// Stand-in for Minecraft 1.20.1's MatrixStack (class_4587): one entry holding the view rotation.
package net.minecraft;

import org.joml.Matrix4f;

public class class_4587 {
    private final class_4665 entry;

    public class_4587(Matrix4f position) { entry = new class_4665(position); }

    public class_4665 method_23760() { return entry; } // peek

    /** MatrixStack.Entry */
    public static class class_4665 {
        private final Matrix4f position;
        class_4665(Matrix4f position) { this.position = position; }
        public Matrix4f method_23761() { return position; } // getPositionMatrix
    }
}
