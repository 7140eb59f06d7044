// Stand-in for Minecraft 1.20.1's BlockModelRenderer (class_778): counts the blocks meshed. Its two methods
// return boolean, as the mod's mixin expects (1.20.1's return void).
package net.minecraft;

public class class_778 {
    public int meshed;

    public boolean method_3361(class_1920 world, class_1087 model, class_2680 state, class_2338 pos, class_4587 matrices,
            class_4588 consumer, boolean cull, class_5819 random, long seed, int overlay) { // renderSmooth
        meshed++;
        return true;
    }

    public boolean method_3373(class_1920 world, class_1087 model, class_2680 state, class_2338 pos, class_4587 matrices,
            class_4588 consumer, boolean cull, class_5819 random, long seed, int overlay) { // renderFlat
        meshed++;
        return true;
    }
}
