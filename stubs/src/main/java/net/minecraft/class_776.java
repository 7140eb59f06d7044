// Stand-in for Minecraft 1.20.1's BlockRenderManager (class_776): hands a block to the model renderer,
// smooth or flat lit by the ambient occlusion option.
package net.minecraft;

public class class_776 {
    public final class_778 modelRenderer = new class_778();

    public void method_3355(class_2680 state, class_2338 pos, class_1920 world, class_4587 matrices,
            class_4588 consumer, boolean cull, class_5819 random) { // renderBlock
        if (class_310.method_1551().field_1690.method_41792().method_41753())
            modelRenderer.method_3361(world, null, state, pos, matrices, consumer, cull, random, 42L, 0);
        else
            modelRenderer.method_3373(world, null, state, pos, matrices, consumer, cull, random, 42L, 0);
    }
}
