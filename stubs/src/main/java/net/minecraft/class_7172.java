// Stand-in for Minecraft 1.20.1's SimpleOption (class_7172): a named value.
package net.minecraft;

public class class_7172<T> {
    public final String key;
    private T value;

    public class_7172(String key, T value) { this.key = key; this.value = value; }

    public T method_41753() { return value; } // getValue
    public void method_41748(T value) { this.value = value; } // setValue
}
