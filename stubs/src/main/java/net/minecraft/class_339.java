// Stand-in for Minecraft 1.20.1's ClickableWidget (class_339): a box with a message, drawn centred.
package net.minecraft;

public abstract class class_339 implements class_364 {
    public final int x, y, width, height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    public class_2561 getMessage() { return message; }
    public void method_25355(class_2561 message) { this.message = message; } // setMessage

    /**
     * Draws only the message, with no background, hover state or visibility check, unlike
     * Minecraft.
     */
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) { // render
        ctx.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }
}
