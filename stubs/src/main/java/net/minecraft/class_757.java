// Stand-in for Minecraft 1.20.1's GameRenderer (class_757): a frame in vanilla order: the camera at the
// player's eyes, the world through WorldRenderer with the view rotation and projection, the HUD (where
// Fabric API calls HudRenderCallback), then the open screen. What the HUD drew is kept.
package net.minecraft;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import org.joml.Matrix4f;

public class class_757 {
    private final class_310 client;
    public List<String> hud = List.of();

    public class_757(class_310 client) { this.client = client; }

    public void method_3192(float tickDelta, long startTime, boolean tick) { // render
        class_746 p = client.field_1724;
        class_4184 camera = new class_4184(new class_243(p.method_23317(), p.method_23318() + 1.62, p.method_23321()));
        Matrix4f view = new Matrix4f().rotateX((float) Math.toRadians(p.pitch)).rotateY((float) Math.toRadians(p.yaw + 180));
        float far = client.field_1690.method_42503().method_41753() * 16 * 4f;
        Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70), 854f / 480f, 0.05f, far);
        client.field_1769.method_22710(new class_4587(view), tickDelta, startTime, false, camera, this, new class_765(), projection);

        class_332 ctx = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(ctx, tickDelta);
        hud = ctx.lines;
        if (client.field_1755 != null) client.field_1755.method_25394(new class_332(), 0, 0, tickDelta);
    }
}
