/*
 * Cancels rendering of block entities whose center is more than 5 blocks from the camera, except
 * instances of class_2580, which return early and render normally. The distance uses
 * LanbeLia.camX/Y/Z, which MixinWorldRenderer stores at the start of each frame.
 */
package com.lanbelia.mixin;

import com.lanbelia.LanbeLia;

import net.minecraft.class_2338;
import net.minecraft.class_2580;
import net.minecraft.class_2586;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_824;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_824.class)
public class MixinBlockEntityRenderDispatcher {

    @Inject(
        method = "render(Lnet/minecraft/block/entity/BlockEntity;FLnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;)V",
        at = @At("HEAD"),
        cancellable = true
    )
    private <T extends class_2586> void onRender(T be, float tickDelta, class_4587 matrices, class_4597 consumers, CallbackInfo ci) {
        if(be instanceof class_2580) return;

        class_2338 pos = be.method_11016();
        double dx = pos.method_10263() + 0.5 - LanbeLia.camX;
        double dy = pos.method_10264() + 0.5 - LanbeLia.camY;
        double dz = pos.method_10260() + 0.5 - LanbeLia.camZ;
        double dist = dx*dx + dy*dy + dz*dz;

        // 25.0 is the squared limit of 5 blocks. A block entity at x=10, with the camera at x=0.5
        // and matching y and z, gives dx=10 and 100 > 25, so it is skipped.
        if(dist > 25.0) {
            ci.cancel();
        }
    }
}
