/*
 * Filters entity rendering and entity ticking. updateCamera stores the camera position, a frustum
 * and a fog radius. shouldRender applies these cheapest test first: distance, fog, the frustum on
 * the bounding box, and a four-sample block occlusion probe beyond 16 blocks, with each rejection
 * adding to culledRender. shouldTick measures from field_1724's position instead of the camera,
 * lets distant entities tick only on staggered game ticks, and counts skips in culledTick.
 */
package com.lanbelia.optimizer;

import com.lanbelia.config.FPSSettings;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

public class EntityCuller {

    private final FPSSettings settings;
    private final FrustumIntersection frustum = new FrustumIntersection();
    private double camX, camY, camZ;
    private double fogDistSq = 0;

    // آمار
    private long culledRender = 0;
    private long culledTick = 0;

    public EntityCuller(FPSSettings settings) { this.settings = settings; }

    public void updateCamera(Matrix4f proj, Matrix4f view, double cx, double cy, double cz, int rdChunks) {
        camX = cx; camY = cy; camZ = cz;
        frustum.set(new Matrix4f(proj).mul(view));
        // Fog culling: مرز مه در 80% RD
        double fog = rdChunks * 16.0 * 0.8;
        fogDistSq = fog * fog;
    }

    public boolean shouldRender(net.minecraft.class_1297 entity) {
        if (!settings.entityCulling) return true;
        if (entity instanceof net.minecraft.class_1657) return true;

        net.minecraft.class_243 pos = entity.method_19538();
        double dx = pos.field_1352 - camX;
        double dy = pos.field_1351 - camY;
        double dz = pos.field_1350 - camZ;
        double distSq = dx*dx + dy*dy + dz*dz;

        // 1. Distance culling
        double rd = settings.entityRenderDist;
        if (distSq > rd * rd) { culledRender++; return false; }

        // 2. Fog culling — موب‌های داخل مه رندر نمی‌شن
        if (settings.fogCulling && distSq > fogDistSq) { culledRender++; return false; }

        // 3. Frustum culling
        if (settings.frustumCulling) {
            net.minecraft.class_238 bb = entity.method_5829();
            // The box corners are shifted by the camera position, so the test works in
            // camera-relative coordinates, as in the section culler.
            boolean visible = frustum.testAab(
                (float)(bb.field_1323 - camX), (float)(bb.field_1322 - camY), (float)(bb.field_1321 - camZ),
                (float)(bb.field_1320 - camX), (float)(bb.field_1325 - camY), (float)(bb.field_1324 - camZ)
            );
            if (!visible) { culledRender++; return false; }
        }

        // 4. Occlusion — فقط برای entity های دورتر از 16 بلوک
        if (distSq > 256.0 && isOccluded(pos)) { culledRender++; return false; }

        return true;
    }

    // Occlusion — 4 نقطه روی خط دوربین تا موب؛ 3+ بلوک مات = occluded
    private boolean isOccluded(net.minecraft.class_243 target) {
        net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
        if (mc.field_1687 == null) return false;

        double dx = target.field_1352 - camX;
        double dy = target.field_1351 - camY;
        double dz = target.field_1350 - camZ;
        int blocked = 0;

        // Samples at a quarter, half, three quarters and the full distance; the last sample is the
        // block at the entity's own position.
        for (int i = 1; i <= 4; i++) {
            double t = i / 4.0;
            try {
                net.minecraft.class_2680 state = mc.field_1687.method_8320(
                    net.minecraft.class_2338.method_49637(
                        camX + dx * t,
                        camY + dy * t,
                        camZ + dz * t
                    )
                );
                if (state.method_26225()) blocked++;
            } catch (Exception ignored) { return false; }
        }
        // اگه 3 یا بیشتر راه بسته شده — موب پشت دیواره
        return blocked >= 3;
    }

    public boolean shouldTick(net.minecraft.class_1297 entity, long tick) {
        if (!settings.entityCulling) return true;
        if (entity instanceof net.minecraft.class_1657) return true;
        if (entity instanceof net.minecraft.class_1308 mob) {
            if (mob.method_5968() instanceof net.minecraft.class_1657) return true;
        }
        net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
        if (mc.field_1724 == null) return true;

        net.minecraft.class_243 pp = mc.field_1724.method_19538();
        net.minecraft.class_243 ep = entity.method_19538();
        double dx = ep.field_1352 - pp.field_1352;
        double dy = ep.field_1351 - pp.field_1351;
        double dz = ep.field_1350 - pp.field_1350;
        double d2 = dx*dx + dy*dy + dz*dz;

        // Entities within 16 blocks tick on every game tick.
        if (d2 < 256.0) return true;

        int skip;
        // From 16 to 32 blocks an entity ticks every other tick, up to entityCullDist every
        // entitySkipFactor ticks, and beyond that at double that interval.
        if      (d2 < 1024.0) skip = 2;
        else if (d2 < settings.entityCullDist * settings.entityCullDist)
                               skip = settings.entitySkipFactor;
        else                   skip = settings.entitySkipFactor * 2;

        // Same id-based stagger as for rendering tick rates: with skip 2, id 7 ticks only on odd
        // ticks.
        boolean result = (tick % skip) == (Math.abs(entity.method_5628()) % skip);
        if (!result) culledTick++;
        return result;
    }

    // getterهای آمار
    public double getCamX() { return camX; }
    public double getCamY() { return camY; }
    public double getCamZ() { return camZ; }
    public long getCulledRender() { return culledRender; }
    public long getCulledTick()   { return culledTick; }
}
