/*
 * Attaches a handler with an empty body to the head of class_757's render method. With require =
 * 0, the mixin still loads if that method is not matched.
 */
package com.lanbelia.mixin;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
public class MixinGameRenderer {
    @Inject(method = "render", at = @At("HEAD"), require = 0)
    private void onRender(float timeSlice, long startTime, boolean tick,
            CallbackInfo ci) {
    }
}
