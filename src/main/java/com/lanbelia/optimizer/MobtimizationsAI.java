/*
 * Decides per entity whether costly AI work runs this tick, and counts each skip. Hazard scans are
 * skipped for entities without horizontal movement. Path recalculation is spaced by a minimum tick
 * interval that grows with horizontal distance to the local player and is tracked per entity id.
 * For mobs further away, target scans are staggered across ticks by entity id, and onTick bounds
 * the per-id tick map.
 */
package com.lanbelia.optimizer;

import com.lanbelia.config.FPSSettings;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_243;
import net.minecraft.class_310;

/**
 * Mobtimizations AI — throttles hazard scans, path recalculation and target scans by distance to the player.
 */
public class MobtimizationsAI {

    private final FPSSettings settings;

    private final Map<Integer, Long> lastPathfind = new HashMap<>(128);
    private long lastClean    = 0;
    private long skippedHazard   = 0;
    private long skippedPathfind = 0;
    private long skippedTarget   = 0;
    private long total           = 0;

    public MobtimizationsAI(FPSSettings settings) {
        this.settings = settings;
    }

    public boolean shouldHazardScan(class_1297 entity) {
        if (!settings.mobtimizations) return true;
        total++;
        class_243 vel = entity.method_18798();
        // Only horizontal velocity counts, so an entity that is only falling or rising is treated
        // as still.
        boolean moving = vel.field_1352*vel.field_1352 + vel.field_1350*vel.field_1350 > 0.001;
        if (moving) return true;
        skippedHazard++;
        return false;
    }

    public boolean shouldRecalcPath(class_1297 entity, long tick) {
        if (!settings.mobtimizations) return true;

        int id = entity.method_5628();
        Long last = lastPathfind.get(id);
        // An entity seen for the first time always recalculates and starts its timer.
        if (last == null) { lastPathfind.put(id, tick); return true; }

        long elapsed = tick - last;

        // Distance-driven throttle
        class_310 mc  = class_310.method_1551();
        // Without a local player the distance stays huge and the 20-tick interval applies.
        double distSq = 999999;
        if (mc.field_1724 != null) {
            class_243 ep = entity.method_19538(), pp = mc.field_1724.method_19538();
            double dx=ep.field_1352-pp.field_1352, dz=ep.field_1350-pp.field_1350;
            distSq = dx*dx + dz*dz;
        }

        long minInterval;
        if      (distSq < 16*16) minInterval = 5;   // cercano: cada 5 ticks
        else if (distSq < 32*32) minInterval = 10;  // medio: cada 10 ticks
        else                      minInterval = 20;  // lejano: cada 20 ticks

        // Example: at 20 blocks (distSq 400) with the last recalculation at tick 100, tick 107 is
        // skipped and tick 110 passes; the timer only moves on a pass.
        if (elapsed < minInterval) { skippedPathfind++; return false; }

        lastPathfind.put(id, tick);
        return true;
    }

    public boolean shouldScanTargets(class_1297 entity, long tick) {
        if (!settings.mobtimizations) return true;
        if (!(entity instanceof class_1308 mob)) return true;
        if (mob.method_5968() != null) return true;

        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return true;

        class_243 ep = entity.method_19538(), pp = mc.field_1724.method_19538();
        double dx = ep.field_1352-pp.field_1352, dz = ep.field_1350-pp.field_1350;
        double distSq = dx*dx + dz*dz;

        if      (distSq < 16*16) return true;
        else if (distSq < 32*32) {
            // Comparing tick mod 3 with the id mod 3 spreads mobs across ticks, so each one scans
            // once every 3 ticks instead of all at once.
            boolean scan = tick % 3 == (entity.method_5628() % 3);
            if (!scan) skippedTarget++;
            return scan;
        }
        else                      {
            boolean scan = tick % 6 == (entity.method_5628() % 6);
            if (!scan) skippedTarget++;
            return scan;
        }
    }

    public void onTick(long tick) {
        if (tick - lastClean > 400) {
            // Clearing the whole map, at most once every 400 ticks, makes each entity's next call
            // count as a first sighting, so it passes.
            if (lastPathfind.size() > 256) lastPathfind.clear();
            lastClean = tick;
        }
    }

    public long getSkippedHazard()   { return skippedHazard; }
    public long getSkippedPathfind() { return skippedPathfind; }
    public long getSkippedTarget()   { return skippedTarget; }
    public long getTotal()           { return total; }
}
