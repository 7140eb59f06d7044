/*
 * Replaces the render type of certain block states when the aggressivePrune setting is on. The
 * hook runs at the head of getRenderType on class_4970.class_4971. It reads the state's block
 * through the shadowed method_26204. If that block is one of a fixed list of constants, it returns
 * class_2464.field_11455 and the original method is skipped. With the setting off, or for any
 * other block, the original method runs unchanged.
 */
package com.lanbelia.mixin;

import com.lanbelia.LanbeLia;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2464;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_4970.class_4971.class)
public abstract class MixinAbstractBlockState {

    /**
     * Shadowed so the mixin can call the target class's own method_26204, which yields the block
     * that isGrassOrFlower compares.
     */
    @Shadow public abstract class_2248 method_26204();

    /**
     * require = 0 lets the mixin load even if getRenderType is not matched; the override then
     * never applies.
     */
    @Inject(
        method = "getRenderType",
        at = @At("HEAD"),
        cancellable = true,
        require = 0
    )
    private void onGetRenderType(CallbackInfoReturnable<class_2464> ci) {
        // The setting is tested first, so with aggressivePrune off the block comparison is not
        // evaluated at all.
        if(LanbeLia.settings.aggressivePrune && isGrassOrFlower(method_26204())) {
            ci.setReturnValue(class_2464.field_11455);
        }
    }

    /**
     * Compares by identity against 25 block constants. Each renderer mixin keeps its own list and
     * none is shared, so a change here affects only getRenderType.
     */
    private boolean isGrassOrFlower(class_2248 b) {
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
            || b == class_2246.field_10597
            || b == class_2246.field_28680
            || b == class_2246.field_28686;
    }

    private boolean isLeaves(class_2248 b) {
        return b == class_2246.field_10503
            || b == class_2246.field_10539
            || b == class_2246.field_9988
            || b == class_2246.field_10335
            || b == class_2246.field_10098
            || b == class_2246.field_10035
            || b == class_2246.field_28673
            || b == class_2246.field_28674
            || b == class_2246.field_37551;
    }
}
