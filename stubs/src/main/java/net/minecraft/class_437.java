// Stand-in for Minecraft 1.20.1's Screen (class_437): its title, size and widgets; Escape closes it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364 {
    protected final class_2561 field_22785; // title
    protected class_310 field_22787; // client
    public int field_22789, field_22790; // width, height
    protected class_327 field_22793; // textRenderer
    public final List<class_364> children = new ArrayList<>();

    protected class_437(class_2561 title) { field_22785 = title; }

    public void init(class_310 client, int width, int height) {
        field_22787 = client; field_22793 = client.field_1772; field_22789 = width; field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() {} // init

    protected <T extends class_364> T method_37063(T child) { // addDrawableChild
        children.add(child);
        return child;
    }

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) { // render
        for (class_364 c : children) if (c instanceof class_339 w) w.method_25394(ctx, mouseX, mouseY, delta);
    }

    public void method_25420(class_332 ctx) {} // renderBackground

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) { // keyPressed
        // Escape (key code 256) always closes the screen here; Minecraft's Screen closes only when
        // shouldCloseOnEsc allows, and it also moves focus on Tab.
        if (keyCode != 256) return false;
        method_25419();
        return true;
    }

    public void method_25419() { field_22787.method_1507(null); } // close
}
