/*
 * When particleThrottle is on, drops any particle spawned more than 2 blocks from the camera. It
 * does this by returning null from addParticle before the original body runs.
 */
package com.lanbelia.mixin;

import com.lanbelia.LanbeLia;

import net.minecraft.class_2394;
import net.minecraft.class_702;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_702.class)
public class MixinParticleManager {

    @Inject(
        method = "addParticle",
        at = @At("HEAD"),
        cancellable = true,
        require = 0
    )
    private void onAddParticle(class_2394 effect,
            double x, double y, double z,
            double velX, double velY, double velZ,
            CallbackInfoReturnable<?> ci) {
        if(!LanbeLia.settings.particleThrottle) return;
        // Block particles that are too far from player
        double dx = x - LanbeLia.camX;
        double dy = y - LanbeLia.camY;
        double dz = z - LanbeLia.camZ;
        // 4.0 is 2 squared. A particle offset (1.5, 0, 1.5) from the camera gives 4.5 and is
        // dropped; one at (1, 1, 1) gives 3 and is kept.
        if((dx*dx + dy*dy + dz*dz) > 4.0) {
            ci.setReturnValue(null);
        }
    }
}
