// Stand-in for Minecraft 1.20.1's Text (class_2561): a literal string.
package net.minecraft;

public interface class_2561 {
    String getString();

    static class_5250 method_43470(String s) { return new class_5250(s); } // literal
    static class_5250 method_43473() { return new class_5250(""); } // empty
}
