/*
 * Hooks the head of DataFixerBuilder.buildUnoptimized with remap = false, since that class comes
 * from the DataFixerUpper library rather than game code. When LazyDFU reports active, it passes an
 * elapsed time to LazyDFU.recordSaving and swallows any exception.
 */
package com.lanbelia.mixin;

import com.mojang.datafixers.DataFixerBuilder;
import com.lanbelia.optimizer.LazyDFU;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = DataFixerBuilder.class, remap = false)
public class MixinDataFixerUpper {

    @Inject(
        method = "buildUnoptimized",
        at = @At("HEAD"),
        cancellable = true,
        remap = false
    )
    private void onBuildUnoptimized(CallbackInfoReturnable<?> cir) {
        if(!LazyDFU.isActive()) return;
        long start = System.currentTimeMillis();
        try {
            LazyDFU.recordSaving(System.currentTimeMillis() - start);
        } catch(Exception ignored) {}
    }
}
