// Stand-in for Minecraft 1.20.1's KeyBinding (class_304): a key code; a press of it counts until read.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private final int code;
    private int timesPressed;

    public class_304(String translationKey, int code, String category) {
        this.code = code;
        ALL.add(this);
    }

    public boolean method_1436() { // wasPressed
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public static void onKeyPressed(int code) {
        for (class_304 k : ALL) if (k.code == code) k.timesPressed++;
    }
}
