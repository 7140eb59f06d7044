// Stand-in for Minecraft 1.20.1's WorldChunk (class_2818): a loaded chunk column.
package net.minecraft;

public class class_2818 {
}
