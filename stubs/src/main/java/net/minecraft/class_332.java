// Stand-in for Minecraft 1.20.1's DrawContext (class_332): records each text drawn, with its colour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> lines = new ArrayList<>();

    public int method_25303(class_327 renderer, String text, int x, int y, int color) { // drawTextWithShadow
        lines.add(String.format("%s #%06X", text, color & 0xFFFFFF));
        return x + text.length() * 6;
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) { // drawCenteredTextWithShadow
        method_25303(renderer, text.getString(), centerX, y, color);
    }
}
