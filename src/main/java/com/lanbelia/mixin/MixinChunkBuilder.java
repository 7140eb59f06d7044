/*
 * When a built section is scheduled for rebuild, drops that section's entry from
 * LanbeLia.plantsLeftOut and marks the face culler dirty at the section origin. It never cancels
 * the rebuild, and any exception is swallowed so scheduling continues.
 */
package com.lanbelia.mixin;

import com.lanbelia.LanbeLia;

import net.minecraft.class_2338;
import net.minecraft.class_846;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_846.class_851.class)
public class MixinChunkBuilder {

    @Inject(
        method = "scheduleRebuild",
        at = @At("HEAD"),
        require = 0
    )
    private void onScheduleRebuild(boolean important, CallbackInfo ci) {
        // Returning when faceCuller is null also skips clearing the section's plantsLeftOut entry.
        if(LanbeLia.faceCuller == null) return;
        try {
            // Cast through Object because the mixin class is not a subtype of the target class at
            // compile time.
            class_846.class_851 self = (class_846.class_851)(Object)this;
            class_2338 origin = self.method_3670();
            LanbeLia.plantsLeftOut.remove(LanbeLia.sectionKey(origin)); // the rebuild notes them again
            LanbeLia.faceCuller.markDirty(
                origin.method_10263(), origin.method_10264(), origin.method_10260()
            );
        } catch(Exception ignored) {}
    }
}
