// Stand-in for Minecraft 1.20.1's LightmapTextureManager (class_765): a type only.
package net.minecraft;

public class class_765 {
}
