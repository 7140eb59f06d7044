// Stand-in for Minecraft 1.20.1's VertexConsumer (class_4588): a type only.
package net.minecraft;

public interface class_4588 {
}
