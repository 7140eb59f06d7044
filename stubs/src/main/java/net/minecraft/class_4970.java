// Stand-in for Minecraft 1.20.1's AbstractBlock (class_4970) and AbstractBlockState (class_4970.class_4971):
// a block's name, opacity and render type.
package net.minecraft;

public abstract class class_4970 {
    public final String name;
    final boolean opaque;
    final class_2464 renderType;

    protected class_4970(String name, boolean opaque, class_2464 renderType) {
        this.name = name; this.opaque = opaque; this.renderType = renderType;
    }

    /** AbstractBlock.AbstractBlockState */
    public abstract static class class_4971 {
        private final class_2248 block;

        protected class_4971(class_2248 block) { this.block = block; }

        public class_2248 method_26204() { return block; } // getBlock
        public boolean method_26215() { return block.name.equals("air"); } // isAir
        public boolean method_26225() { return block.opaque; } // isOpaque
        public class_2464 method_26217() { return block.renderType; } // getRenderType
    }
}
