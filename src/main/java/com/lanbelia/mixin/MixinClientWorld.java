/*
 * Runs at the head of each client world entity tick and cancels the tick if any of three optional
 * filters vetoes it. The filters are checked in order: entityCuller, tickScheduler, lithiumAI. A
 * null filter is skipped, and the first veto returns, so later filters are not consulted.
 */
package com.lanbelia.mixin;

import com.lanbelia.LanbeLia;

import net.minecraft.class_1297;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_638.class)
public class MixinClientWorld {

    @Inject(
        method = "tickEntity",
        at = @At("HEAD"),
        cancellable = true
    )
    private void onTickEntity(class_1297 entity, CallbackInfo ci) {
        // Read once so all three filters judge the same tick value.
        long tick = LanbeLia.getTick();
        if(LanbeLia.entityCuller != null
                && !LanbeLia.entityCuller.shouldTick(entity, tick)) {
            ci.cancel();
            return;
        }
        if(LanbeLia.tickScheduler != null
                && !LanbeLia.tickScheduler.shouldTick(entity, tick)) {
            ci.cancel();
            return;
        }
        if(LanbeLia.lithiumAI != null
                && !LanbeLia.lithiumAI.shouldTickAI(entity, tick)) {
            ci.cancel();
        }
    }
}
