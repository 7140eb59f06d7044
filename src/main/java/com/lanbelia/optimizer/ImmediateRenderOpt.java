package com.lanbelia.optimizer;

import com.lanbelia.config.FPSSettings;

import net.minecraft.class_1297;
import net.minecraft.class_243;

/**
 * ImmediateRenderOpt:
 *  - Shadows not rendered if entity > 12 blocks from camera
 *  - No label if > 32 blocks
 *  - Equipment LOD based on distance (>48 blocks = hidden)
 */
public class ImmediateRenderOpt {

    private final FPSSettings settings;
    private double camX, camY, camZ;

    private long skippedShadows  = 0;
    private long skippedLabels   = 0;
    private long skippedEquip    = 0;

    public ImmediateRenderOpt(FPSSettings settings) {
        this.settings = settings;
    }

    /**
     * Must run each frame before the should* queries. Until the first call, distances are measured
     * from the origin.
     */
    public void updateCamera(double cx, double cy, double cz) {
        this.camX = cx; this.camY = cy; this.camZ = cz;
    }

    /** Returns false if shadow should be skipped (beyond 12 blocks). */
    public boolean shouldRenderShadow(class_1297 entity) {
        if (!settings.immediateOpt) return true;
        class_243 pos = entity.method_19538();
        double dx = pos.field_1352 - camX, dy = pos.field_1351 - camY, dz = pos.field_1350 - camZ;
        double distSq = dx*dx + dy*dy + dz*dz;
        // Uses squared 3D distance with a strict comparison, so an entity exactly 12 blocks away
        // gets no shadow.
        boolean render = distSq < 12*12;
        if (!render) skippedShadows++;
        return render;
    }

    /** Returns false if name label should be skipped (beyond 32 blocks). */
    public boolean shouldRenderLabel(class_1297 entity) {
        if (!settings.immediateOpt) return true;
        class_243 pos = entity.method_19538();
        double dx = pos.field_1352 - camX, dy = pos.field_1351 - camY, dz = pos.field_1350 - camZ;
        double distSq = dx*dx + dy*dy + dz*dz;
        boolean render = distSq < 32*32;
        if (!render) skippedLabels++;
        return render;
    }

    /** Equipment LOD — 0=full, 1=reduced, 2=hidden */
    public int getEquipmentLOD(class_1297 entity) {
        if (!settings.immediateOpt) return 0;
        class_243 pos = entity.method_19538();
        double dx = pos.field_1352 - camX, dy = pos.field_1351 - camY, dz = pos.field_1350 - camZ;
        double distSq = dx*dx + dy*dy + dz*dz;
        // Exactly 48 blocks still gives reduced (1), not hidden. Only the hidden result adds to
        // skippedEquip.
        if (distSq > 48*48) { skippedEquip++; return 2; }
        if (distSq > 24*24) return 1;
        return 0;
    }

    /** Returns false if fire overlay should be skipped. */
    public boolean shouldRenderFire(class_1297 entity) {
        if (!settings.immediateOpt) return true;
        class_243 pos = entity.method_19538();
        double dx = pos.field_1352 - camX, dy = pos.field_1351 - camY, dz = pos.field_1350 - camZ;
        // Skipped fire overlays are not counted in any counter.
        return (dx*dx + dy*dy + dz*dz) < 32*32;
    }

    public long getSkippedShadows() { return skippedShadows; }
    public long getSkippedLabels()  { return skippedLabels; }
    public long getSkippedEquip()   { return skippedEquip; }
}
