/*
 * Skips class_776.renderBlock for listed plant blocks more than 5 blocks from the camera. It uses
 * the same center-to-camera squared distance as the model renderer hooks. A skipped position goes
 * to LanbeLia.leaveOutPlant before the call is cancelled, so MixinWorldRenderer can later request
 * a rebuild of that section when the camera comes close.
 */
package com.lanbelia.mixin;

import com.lanbelia.LanbeLia;

import net.minecraft.class_1920;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5819;
import net.minecraft.class_776;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_776.class)
public class MixinBlockRenderManager {

    @Inject(
        method = "renderBlock",
        at = @At("HEAD"),
        cancellable = true,
        require = 0
    )
    private void onRenderBlock(class_2680 state, class_2338 pos, class_1920 world,
            class_4587 stack, class_4588 consumer, boolean cull,
            class_5819 random, CallbackInfo ci) {
        // Blocks not on the list return immediately and render normally at any distance.
        if(!isGrassOrFlower(state)) return;

        double dx = pos.method_10263() + 0.5 - LanbeLia.camX;
        double dy = pos.method_10264() + 0.5 - LanbeLia.camY;
        double dz = pos.method_10260() + 0.5 - LanbeLia.camZ;
        // Comparing squared distance against 25.0 avoids a square root. A plant whose center is 6
        // blocks away gives 36 and is skipped.
        if((dx*dx + dy*dy + dz*dz) > 25.0) {
            LanbeLia.leaveOutPlant(pos);
            ci.cancel();
        }
    }

    /**
     * A separate copy of the block list; editing it does not reach the model renderer or
     * block-state mixins.
     */
    private boolean isGrassOrFlower(class_2680 s) {
        class_2248 b = s.method_26204();
        return b == class_2246.field_10479
            || b == class_2246.field_10214
            || b == class_2246.field_10112
            || b == class_2246.field_10313
            || b == class_2246.field_10428
            || b == class_2246.field_10182
            || b == class_2246.field_10449
            || b == class_2246.field_10086
            || b == class_2246.field_10226
            || b == class_2246.field_10573
            || b == class_2246.field_10270
            || b == class_2246.field_10048
            || b == class_2246.field_10156
            || b == class_2246.field_10315
            || b == class_2246.field_10554
            || b == class_2246.field_9995
            || b == class_2246.field_10548
            || b == class_2246.field_10583
            || b == class_2246.field_10378
            || b == class_2246.field_10430
            || b == class_2246.field_10003
            || b == class_2246.field_10424
            || b == class_2246.field_10211
            || b == class_2246.field_10597
            || b == class_2246.field_28680;
    }
}
