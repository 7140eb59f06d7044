// Stand-in for Minecraft 1.20.1's GraphicsMode (class_5365).
package net.minecraft;

public enum class_5365 { field_25427, field_25428, field_25429 } // FAST, FANCY, FABULOUS
