package com.lanbelia.optimizer;

import com.lanbelia.config.FPSSettings;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;

/**
 * More Culling — skip rendering objects far from the camera
 * by pre-filtering particles, sign text, and sky/void elements.
 */
public class MoreCullingOpt {

    private final FPSSettings settings;
    /**
     * Set only in onTick, so the checks use the last tick's position; the values stay unchanged
     * while field_1724 is null.
     */
    private double camX, camY, camZ;
    private boolean skyBlocked = false;
    /**
     * These counters only grow; nothing in this class resets them.
     */
    private long skippedPart = 0, skippedSigns = 0, skippedSky = 0;

    public MoreCullingOpt(FPSSettings settings) {
        this.settings = settings;
    }

    public void onTick(class_310 mc, long tick) {
        if (mc.field_1724 == null) return;
        camX = mc.field_1724.method_23317();
        camY = mc.field_1724.method_23318();
        camZ = mc.field_1724.method_23321();

        // Check if sky is blocked by a block above the player, up to the build limit (y 320)
        if (tick % 5 == 0 && mc.field_1687 != null) {
            // Reset first so the flag can clear again. The scan stops at the first block whose
            // method_26225 is true, or at y 320. Without field_1687 the old value stays.
            skyBlocked = false;
            for (class_2338 p = mc.field_1724.method_24515().method_10084(); !skyBlocked && p.method_10264() < 320; p = p.method_10084()) {
                class_2680 overhead = mc.field_1687.method_8320(p);
                skyBlocked = overhead.method_26225();
            }
        }
    }

    /**
     * Should a particle at this position be rendered?
     * Returns false for particles far away from the player.
     */
    public boolean shouldSpawnParticle(double px, double py, double pz) {
        if (!settings.moreCulling) return true;
        double dx = px - camX, dy = py - camY, dz = pz - camZ;
        // Squared distances skip a square root: the limit is 1024, so offset (20, 20, 20) gives
        // 1200 and is culled, while exactly 32 blocks is kept.
        double distSq = dx * dx + dy * dy + dz * dz;
        // Cull particles beyond 32 blocks
        if (distSq > 32 * 32) { skippedPart++; return false; }
        return true;
    }

    /**
     * Should sign text at this position be rendered?
     * Culls text beyond 8 blocks.
     */
    public boolean shouldRenderSignText(double signX, double signY, double signZ) {
        if (!settings.moreCulling) return true;
        double dx = signX - camX, dy = signY - camY, dz = signZ - camZ;
        // Inclusive bound: a sign exactly 8 blocks away (64) still renders.
        boolean render = dx * dx + dy * dy + dz * dz <= 8 * 8;
        if (!render) skippedSigns++;
        return render;
    }

    /**
     * Should sky be rendered? Returns false if a block is above the player
     * and more-culling is enabled.
     */
    public boolean shouldRenderSky() {
        if (!settings.moreCulling) return true;
        if (skyBlocked) { skippedSky++; return false; }
        return true;
    }

    /**
     * Should void rendering apply at the camera's Y level?
     */
    public boolean shouldRenderVoid() {
        if (!settings.moreCulling) return true;
        return camY < 16;
    }

    // ── Metrics ───────────────────────────────────────────────────────────────
    public boolean isSkyBlocked() { return skyBlocked; }
    public long getSkippedParticles() { return skippedPart; }
    public long getSkippedSigns() { return skippedSigns; }
    public long getSkippedSky() { return skippedSky; }
}
