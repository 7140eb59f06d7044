package com.lanbelia.optimizer;

import com.lanbelia.config.FPSSettings;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;

/**
 * LithiumMobAI:
 *  - Mobs a < 24 bloques → IA cada tick
 *  - Mobs a < 48 bloques → IA cada 2 ticks, más lejos cada 4 ticks
 *  - Mobs con un jugador como target siempre activos
 */
public class LithiumMobAI {

    private final FPSSettings settings;

    private static class CachedTarget {
        double distSq = 0;
        long   lastUpdate = 0;
    }

    private final Map<Integer, CachedTarget> targetCache = new HashMap<>(64);
    private long lastCacheClean = 0;
    private long skippedAI  = 0;
    private long totalAI    = 0;

    public LithiumMobAI(FPSSettings settings) {
        this.settings = settings;
    }

    public boolean shouldTickAI(class_1297 entity, long tick) {
        if (!settings.lithiumAI) return true;
        if (!(entity instanceof class_1308 mob)) return true;

        // Counted before the early returns, so getSkipRate's denominator includes mobs that always
        // tick, such as those targeting a player. Non-class_1308 entities are not counted.
        totalAI++;

        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return true;

        // Siempre activo si tiene target de jugador
        if (mob.method_5968() instanceof class_1657) return true;

        // distSq directamente sin sqrt
        class_243 ep = entity.method_19538();
        class_243 pp = mc.field_1724.method_19538();
        double dx=ep.field_1352-pp.field_1352, dy=ep.field_1351-pp.field_1351, dz=ep.field_1350-pp.field_1350;
        double distSq = dx*dx + dy*dy + dz*dz;

        // Cachear la distancia para shouldPathfind
        var cached = targetCache.get(entity.method_5628());
        if (cached == null) {
            cached = new CachedTarget();
            targetCache.put(entity.method_5628(), cached);
        }
        cached.distSq     = distSq;
        cached.lastUpdate = tick;

        // Throttle por distancia — NUNCA saltar por completo
        int skipRate;
        if      (distSq < 24*24) skipRate = 1;  // cercano: siempre
        else if (distSq < 48*48) skipRate = 2;  // medio: cada 2 ticks
        else                      skipRate = 4;  // lejano: cada 4 ticks

        // Offset por entity ID para distribuir carga entre ticks
        boolean doTick = (tick % skipRate) == (entity.method_5628() % skipRate);
        if (!doTick) skippedAI++;
        return doTick;
    }

    /**
     * Re-evalúa target cada N ticks basado en distancia al jugador.
     */
    public boolean shouldPathfind(class_1297 entity, long tick) {
        if (!settings.lithiumAI) return true;
        var cached = targetCache.get(entity.method_5628());
        // For entities never seen by shouldTickAI, or dropped from the cache, pathfinding is
        // always allowed.
        if (cached == null) return true;

        // These thresholds (16/32) differ from the 24/48 used for AI ticking.
        if (cached.distSq < 16*16) return true;          // cerca: siempre
        if (cached.distSq < 32*32) return tick % 3 == 0;  // medio: cada 3 ticks
        return tick % 6 == 0;                              // lejos: cada 6 ticks
    }

    public void onTick(long tick) {
        // Limpiar caché cada 200 ticks (10s) — evita memory bloat en mobs muertos
        if (tick - lastCacheClean > 200) {
            // An entry is removed after more than 200 ticks without a shouldTickAI call for its
            // entity.
            targetCache.entrySet().removeIf(e -> tick - e.getValue().lastUpdate > 200);
            lastCacheClean = tick;
        }
    }

    public long getSkippedAI()     { return skippedAI; }
    public long getTotalAI()       { return totalAI; }
    public double getSkipRate()    { return totalAI == 0 ? 0 : (double) skippedAI / totalAI * 100; }
}
