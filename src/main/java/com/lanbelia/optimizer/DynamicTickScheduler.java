/*
 * Spreads the ticks of class_1308 entities over several game ticks according to their distance
 * from field_1724, and counts skipped and full ticks.
 */
package com.lanbelia.optimizer;

import com.lanbelia.config.FPSSettings;

public class DynamicTickScheduler {

    private final FPSSettings settings;
    private long distributed = 0, full = 0;

    public DynamicTickScheduler(FPSSettings s) { this.settings = s; }

    /**
     * Returns 1 for full ticking, -1 for a skipped tick, or the rate when this tick is the
     * entity's slot.
     */
    public int getTickRate(net.minecraft.class_1297 entity, long tick) {
        if (!settings.dynamicTick) return 1;
        if (!(entity instanceof net.minecraft.class_1308 mob)) return 1;
        // موب‌هایی که بازیکن رو هدف گرفتن — full tick
        if (mob.method_5968() instanceof net.minecraft.class_1657) {
            full++; return 1;
        }
        net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
        if (mc.field_1724 == null) return 1;

        net.minecraft.class_243 ep = entity.method_19538();
        net.minecraft.class_243 pp = mc.field_1724.method_19538();
        double dx = ep.field_1352 - pp.field_1352;
        double dy = ep.field_1351 - pp.field_1351;
        double dz = ep.field_1350 - pp.field_1350;
        double distSq = dx*dx + dy*dy + dz*dz;

        int rate;
        // Squared thresholds for 12, 24 and 40 blocks.
        if      (distSq < 144.0)  rate = 1;
        else if (distSq < 576.0)  rate = 2;
        else if (distSq < 1600.0) rate = 4;
        else                       rate = 8;

        if (rate > 1) {
            // Staggers entities by id: with rate 4, id 10 ticks only when tick % 4 == 2, so about
            // a quarter of such entities tick on each game tick.
            boolean shouldTick = (tick % rate) == (Math.abs(entity.method_5628()) % rate);
            if (!shouldTick) { distributed++; return -1; }
        }

        // Of the early exits above, only the targeting case is counted; the other returns of 1
        // before the distance check leave both counters unchanged.
        full++;
        return rate;
    }

    public boolean shouldTick(net.minecraft.class_1297 entity, long tick) {
        return getTickRate(entity, tick) != -1;
    }

    public long   getDistributed()  { return distributed; }
    public long   getFull()         { return full; }
    public double getSavingPct() {
        long total = distributed + full;
        return total == 0 ? 0 : (double) distributed / total * 100.0;
    }
}
