// Stand-in for Minecraft 1.20.1's BlockEntityRenderDispatcher (class_824): counts the block entities rendered.
package net.minecraft;

public class class_824 {
    public int rendered;

    public <E extends class_2586> void method_3555(E blockEntity, float tickDelta, class_4587 matrices, class_4597 consumers) { // render
        rendered++;
    }
}
