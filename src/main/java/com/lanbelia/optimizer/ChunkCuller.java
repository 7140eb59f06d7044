/*
 * Decides per 16-block section whether it should be drawn, and adds separate fog and cave checks.
 * update must run first to store the camera position and build the frustum; until then
 * isSectionVisible passes everything. Sections near the camera pass outright. The rest go through
 * up to three tests in order (the shared sectionManager, the shared graphCuller and the frustum
 * box test), and the first rejection ends the check and counts as skipped.
 */
package com.lanbelia.optimizer;

import com.lanbelia.LanbeLia;
import com.lanbelia.config.FPSSettings;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

public class ChunkCuller {

    private final FPSSettings settings;
    private final FrustumIntersection frustum = new FrustumIntersection();
    private double camX, camY, camZ;
    private boolean ready = false;

    private long skipped = 0, total = 0;

    public ChunkCuller(FPSSettings settings) { this.settings = settings; }

    public void update(Matrix4f proj, Matrix4f view, net.minecraft.class_4184 camera) {
        camX = camera.method_19326().field_1352;
        camY = camera.method_19326().field_1351;
        camZ = camera.method_19326().field_1350;
        // Multiplies a copy, so the caller's projection matrix is left unchanged.
        frustum.set(new Matrix4f(proj).mul(view));
        ready = true;
    }

    public boolean isSectionVisible(int originX, int originY, int originZ) {
        if (!settings.chunkFrustumCull || !ready) return true;

        int SIZE = 16;
        // total counts every call after the early exit, including close sections that pass without
        // a test, so they enter the skip-rate denominator.
        total++;

        // نزدیک بازیکن همیشه رندر می‌کنیم
        double dx = originX + SIZE / 2.0 - camX;
        double dz = originZ + SIZE / 2.0 - camZ;
        // Uses horizontal distance only, from the section centre: origin x 0 with the camera at x
        // 8 and 32 blocks away in z gives 1024, which is not below 32², so the section goes on to
        // the tests.
        if (dx*dx + dz*dz < 32.0 * 32.0) return true;

        // ─── سطح 1: UltraRenderer ────────────────────────────────────────
        if (LanbeLia.sectionManager != null
                && settings.ultraRenderer) {
            if (!LanbeLia.sectionManager.isSectionVisible(originX, originY, originZ)) {
                skipped++;
                return false; // sectionManager رد کرد
            }
        }

        // ─── سطح 2: Occlusion Graph ──────────────────────────────────────
        if (LanbeLia.graphCuller != null) {
            // graphCuller takes section coordinates, so block origins are shifted right by 4 bits.
            int sx = originX >> 4, sy = originY >> 4, sz = originZ >> 4;
            if (!LanbeLia.graphCuller.isSectionVisible(sx, sy, sz)) {
                skipped++;
                return false; // Occlusion Graph رد کرد
            }
        }

        // ─── سطح 3: Frustum ──────────────────────────────────────────────
        float minX = (float)(originX - camX);
        float minY = (float)(originY - camY);
        float minZ = (float)(originZ - camZ);
        float maxX = minX + SIZE, maxY = minY + SIZE, maxZ = minZ + SIZE;

        boolean visible = frustum.testAab(minX, minY, minZ, maxX, maxY, maxZ);
        if (!visible) skipped++;
        return visible;
    }

    public boolean isInFogRange(int originX, int originZ, int renderDistChunks) {
        if (!settings.fogCulling) return true;
        // The fog radius is 60% of render distance: 10 chunks gives 96 blocks, measured from the
        // section centre to the last camera position.
        double fogDist = renderDistChunks * 16.0 * 0.6;
        double dx = originX + 8 - camX, dz = originZ + 8 - camZ;
        return dx*dx + dz*dz <= fogDist * fogDist;
    }

    public boolean shouldRenderInCave(int sectionY, boolean playerUnderground, double playerY) {
        if (!settings.caveCulling || !playerUnderground) return true;
        // Keeps sections whose base is at most 32 blocks above playerY: with playerY 20, sectionY
        // 3 (base 48) passes and sectionY 4 (base 64) does not.
        return sectionY * 16 <= playerY + 32;
    }

    public long getSkipped() { return skipped; }
    public long getTotal()   { return total; }
    public double getSkipRate() { return total == 0 ? 0 : (double) skipped / total * 100; }
}
