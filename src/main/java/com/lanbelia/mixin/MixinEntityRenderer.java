/*
 * Culls entity rendering at the head of class_897.render. Instances of class_1657 always render,
 * and the entity culler may veto next. Otherwise the squared distance from the entity to the
 * camera is tested against a limit chosen by entity type.
 */
package com.lanbelia.mixin;

import com.lanbelia.LanbeLia;

import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_897.class)
public class MixinEntityRenderer<T extends class_1297> {

    @Inject(
        method = "render",
        at = @At("HEAD"),
        cancellable = true
    )
    private void onRender(T entity, float yaw, float delta,
            class_4587 matrices, class_4597 consumers,
            int light, CallbackInfo ci) {
        if(entity instanceof class_1657) return;
        if(LanbeLia.entityCuller != null && !LanbeLia.entityCuller.shouldRender(entity)) {
            ci.cancel();
            return;
        }

        // Unlike the block hooks, no 0.5 offset is added; the entity's own coordinates are used as
        // they are.
        double dx = entity.method_23317() - LanbeLia.camX;
        double dy = entity.method_23318() - LanbeLia.camY;
        double dz = entity.method_23321() - LanbeLia.camZ;
        double distSq = dx*dx + dy*dy + dz*dz;

        // Different thresholds per entity type
        if(entity instanceof class_1588) {
            // mobRenderDist is squared before the comparison. With 32 the limit is 1024, so a mob
            // 33 blocks away (1089) is skipped.
            double mobDist = LanbeLia.settings.mobRenderDist;
            if(distSq > mobDist * mobDist) ci.cancel(); // mobs: mobRenderDist blocks
        } else if(entity instanceof class_1296) {
            // The instanceof checks run top to bottom and the first match decides the limit. 144.0
            // is 12 squared and 225.0 is 15 squared.
            if(distSq > 144.0) ci.cancel();      // animals: 12 blocks
        } else if(entity instanceof class_1542) {
            if(distSq > 225.0) ci.cancel();      // items: 15 blocks
        } else if(entity instanceof class_1676) {
            if(distSq > 225.0) ci.cancel();      // projectiles: 15 blocks
        } else {
            if(distSq > 144.0) ci.cancel();      // other: 12 blocks
        }
    }
}
