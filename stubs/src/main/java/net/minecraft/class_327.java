// Stand-in for Minecraft 1.20.1's TextRenderer (class_327): a type only.
package net.minecraft;

public class class_327 {
}
