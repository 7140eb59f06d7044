/*
 * Applies a one-time graphics option change and thins leaf faces by distance.
 */
package com.lanbelia.optimizer;

import com.lanbelia.config.FPSSettings;

public class CullLessLeaves {

    private final FPSSettings settings;
    private boolean applied = false;

    public CullLessLeaves(FPSSettings settings) { this.settings = settings; }

    public void apply(net.minecraft.class_310 mc) {
        if (!settings.cullLessLeaves || applied) return;
        if (mc.field_1690 != null) {
            var graphicsMode = mc.field_1690.method_42534().method_41753();
            // When the option already equals field_25429, nothing is set and applied stays false,
            // so later calls check again.
            if (graphicsMode != net.minecraft.class_5365.field_25429) {
                mc.field_1690.method_42534().method_41748(net.minecraft.class_5365.field_25427);
                applied = true;
            }
        }
    }

    public boolean shouldRenderLeafFace(double distSq, int faceIndex) {
        if (!settings.cullLessLeaves) return true;
        // The thresholds are squared distances of 8, 16 and 32 blocks; past 32 blocks only faces 2
        // and 3 remain.
        if (distSq < 64.0)   return true;
        if (distSq < 256.0)  return faceIndex != 0;
        if (distSq < 1024.0) return faceIndex != 0 && faceIndex != 1;
        return faceIndex == 2 || faceIndex == 3;
    }

    public boolean isApplied() { return applied; }
}
