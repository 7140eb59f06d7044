// Stand-in for Minecraft 1.20.1's SliderWidget (class_357): a value from 0 to 1.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753; // value

    public class_357(int x, int y, int width, int height, class_2561 text, double value) {
        super(x, y, width, height, text);
        field_22753 = value;
    }

    /** Sliding moves the value, applies it when it changed, and updates the message. */
    public void setValue(double value) {
        double old = field_22753;
        field_22753 = Math.max(0, Math.min(1, value));
        if (old != field_22753) method_25344();
        method_25346();
    }

    protected abstract void method_25346(); // updateMessage
    protected abstract void method_25344(); // applyValue
}
