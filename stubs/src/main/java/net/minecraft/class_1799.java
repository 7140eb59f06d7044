// Stand-in for Minecraft 1.20.1's ItemStack (class_1799).
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null); // EMPTY
    private final class_1792 item;

    public class_1799(class_1792 item) { this.item = item; }

    public class_1792 method_7909() { return item; } // getItem
    /**
     * Empty only when the item is null; in Minecraft a stack of air or with a count below one is
     * empty too.
     */
    public boolean method_7960() { return item == null; } // isEmpty
}
