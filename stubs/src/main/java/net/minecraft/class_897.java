// Stand-in for Minecraft 1.20.1's EntityRenderer (class_897): counts the entities rendered.
package net.minecraft;

public class class_897<T extends class_1297> {
    public int rendered;

    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 consumers, int light) { // render
        rendered++;
    }
}
