/*
 * Feeds per-frame camera data to the culling helpers and filters sections during applyFrustum. At
 * the head of class_761.render it stores the camera position in LanbeLia.camX/Y/Z, which the other
 * mixins read for their distance tests. It then works out the render distance and passes the
 * projection and view matrices to each culler that is present. Two redirects inside applyFrustum
 * let chunkCuller reject sections before the frustum test, and turn the bounding-box fetch into
 * the point where sections with left-out plants are sent for rebuild.
 */
package com.lanbelia.mixin;

import com.lanbelia.LanbeLia;

import java.util.Queue;

import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4604;
import net.minecraft.class_757;
import net.minecraft.class_761;
import net.minecraft.class_765;
import net.minecraft.class_846;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_761.class)
public class MixinWorldRenderer {

    @Inject(
        method = "render",
        at = @At("HEAD")
    )
    private void onRenderHead(class_4587 matrices, float tickDelta,
            long limitTime, boolean renderBlockOutline, class_4184 camera,
            class_757 gameRenderer, class_765 lightmap,
            Matrix4f projMatrix, CallbackInfo ci) {
        double cx = camera.method_19326().field_1352;
        double cy = camera.method_19326().field_1351;
        double cz = camera.method_19326().field_1350;

        LanbeLia.camX = cx;
        LanbeLia.camY = cy;
        LanbeLia.camZ = cz;

        class_310 mc = class_310.method_1551();
        // Falls back to 8 when the client or its options are not yet available, so the cullers
        // still receive a distance.
        int rd = (mc != null && mc.field_1690 != null)
            ? mc.field_1690.method_42503().method_41753() : 8;

        // Taken from the matrix stack's current top entry as it stands when render starts.
        Matrix4f view = matrices.method_23760().method_23761();

        // Entity culling
        if(LanbeLia.entityCuller != null)
            LanbeLia.entityCuller.updateCamera(
                projMatrix, view, cx, cy, cz, rd
            );

        // Chunk culling
        if(LanbeLia.chunkCuller != null)
            LanbeLia.chunkCuller.update(projMatrix, view, camera);

        // Section culling
        if(LanbeLia.sectionManager != null && mc != null) {
            // initialize is called every frame before update, and only with a non-null client.
            LanbeLia.sectionManager.initialize(mc);
            LanbeLia.sectionManager.update(
                projMatrix, view, camera, rd
            );
        }

        // Graph culling
        if(LanbeLia.graphCuller != null)
            LanbeLia.graphCuller.update(
                projMatrix, view, cx, cy, cz, rd
            );

        // Face culling - update camera + reset frame counter
        if(LanbeLia.faceCuller != null) {
            LanbeLia.faceCuller.updateCamera(cx, cy, cz);
            LanbeLia.faceCuller.resetFrameCounter();
            // Every 200 ticks, far entries are evicted. With rd = 8 the limit is (8+1)*16 = 144
            // blocks on x or z, and only the head of each queue is compared.
            if(LanbeLia.getTick() % 200 == 0) {
                LanbeLia.faceCuller.evictDistant();
                // plants of sections out of view distance: those sections are meshed anew when back in view
                LanbeLia.plantsLeftOut.values().removeIf(q -> q.isEmpty()
                    || Math.abs(q.peek().method_10263() - cx) > (rd + 1) * 16 || Math.abs(q.peek().method_10260() - cz) > (rd + 1) * 16);
            }
        }
    }

    // ChunkCuller decides which sections applyFrustum keeps; the box's minimum corner is the section origin
    @Redirect(
        method = "applyFrustum",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/render/Frustum;isVisible(Lnet/minecraft/util/math/Box;)Z")
    )
    private boolean onSectionVisible(class_4604 frustum, class_238 box) {
        // Casting the box's minimum corner to int gives the section origin. chunkCuller can only
        // reject a section; for the sections it keeps, the frustum still decides.
        if(LanbeLia.chunkCuller != null && !LanbeLia.chunkCuller.isSectionVisible(
                (int) box.field_1323, (int) box.field_1322, (int) box.field_1321)) return false;
        return frustum.method_23093(box);
    }

    // A section whose mesh left out a plant is rebuilt once the camera is within 5 blocks of that plant
    @Redirect(
        method = "applyFrustum",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/render/chunk/ChunkBuilder$BuiltChunk;getBoundingBox()Lnet/minecraft/util/math/Box;")
    )
    private class_238 onSectionBox(class_846.class_851 chunk) {
        // Uses the same sectionKey that MixinChunkBuilder uses when it clears the entry on
        // rebuild.
        Queue<class_2338> plants = LanbeLia.plantsLeftOut.get(LanbeLia.sectionKey(chunk.method_3670()));
        if(plants != null) for(class_2338 p : plants) {
            double dx = p.method_10263() + 0.5 - LanbeLia.camX;
            double dy = p.method_10264() + 0.5 - LanbeLia.camY;
            double dz = p.method_10260() + 0.5 - LanbeLia.camZ;
            // The first plant within 5 blocks triggers method_3654(false) and ends the loop, so
            // one call asks for at most one rebuild.
            if((dx*dx + dy*dy + dz*dz) <= 25.0) { chunk.method_3654(false); break; }
        }
        // The original box is still returned, so applyFrustum continues as before.
        return chunk.method_40051();
    }
}
