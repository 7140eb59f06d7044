package com.lanbelia.mixin;

import com.lanbelia.LanbeLia;

import net.minecraft.class_238;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4604;
import net.minecraft.class_757;
import net.minecraft.class_761;
import net.minecraft.class_765;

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
        int rd = (mc != null && mc.field_1690 != null)
            ? mc.field_1690.method_42503().method_41753() : 8;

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
            if(LanbeLia.getTick() % 200 == 0)
                LanbeLia.faceCuller.evictDistant();
        }
    }

    // ChunkCuller decides which sections applyFrustum keeps; the box's minimum corner is the section origin
    @Redirect(
        method = "applyFrustum",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/render/Frustum;isVisible(Lnet/minecraft/util/math/Box;)Z")
    )
    private boolean onSectionVisible(class_4604 frustum, class_238 box) {
        if(LanbeLia.chunkCuller != null && !LanbeLia.chunkCuller.isSectionVisible(
                (int) box.field_1323, (int) box.field_1322, (int) box.field_1321)) return false;
        return frustum.method_23093(box);
    }
}
