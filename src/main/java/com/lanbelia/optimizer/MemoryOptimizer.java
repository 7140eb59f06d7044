package com.lanbelia.optimizer;

import com.lanbelia.LanbeLia;
import com.lanbelia.config.FPSSettings;

import net.minecraft.class_310;

/**
 * MemoryOptimizer:
 *  - GC forzado con memoria alta (cooldown de 30 segundos)
 *  - GC preventivo con jugador quieto y FPS de sobra (cooldown de 60 segundos)
 *  - No forzar GC agresivo constante (causa stutters)
 */
public class MemoryOptimizer {

    private final FPSSettings settings;

    private long   lastGC        = 0;
    private long   lastCheck     = 0;
    private double memUsage      = 0;
    private long   usedMB        = 0;
    private long   maxMB         = 0;
    private boolean highPressure = false;
    private long   gcCount       = 0;

    private static final long GC_COOLDOWN_MS    = 30_000; // 30s mínimo entre GC forzados
    private static final long GC_COOLDOWN_ACTIVE_MS = 60_000; // 60s en gameplay activo

    public MemoryOptimizer(FPSSettings settings) {
        this.settings = settings;
        // Fixed at construction, in MB. The later usage fraction still reads maxMemory live.
        this.maxMB    = Runtime.getRuntime().maxMemory() / 1024 / 1024;
    }

    public void onTick(class_310 mc, long tick) {
        if (!settings.memoryOptimizer) return;
        if (tick % 40 != 0) return; // verificar cada 2 segundos

        Runtime rt   = Runtime.getRuntime();
        long    used = rt.totalMemory() - rt.freeMemory();
        usedMB       = used / 1024 / 1024;
        // Measured against the maximum heap, not the committed heap. For example, 3.5 GB used of 4
        // GB gives 0.875, which counts as high pressure.
        memUsage     = (double) used / rt.maxMemory();
        highPressure = memUsage > 0.85;

        long now = System.currentTimeMillis();

        if (highPressure) {
            // Uses wall-clock time. lastGC starts at 0, so the first qualifying check triggers at
            // once.
            if (now - lastGC > GC_COOLDOWN_MS) {
                triggerGC(now, "high pressure");
            }
        } else if (memUsage > 0.70 && mc.field_1724 != null) {
            // Solo con el jugador quieto y FPS de sobra
            boolean playerIdle = mc.field_1724.method_18798().method_1027() < 0.01;
            int fps = mc.method_47599();
            // For example, a target of 60 needs more than 72 fps.
            boolean hasFpsHeadroom = fps > settings.adaptiveTargetFps * 1.2;

            // Only reached between 70% and 85% usage. lastGC is shared with the high-pressure
            // path, so either kind of GC restarts both cooldowns.
            if (playerIdle && hasFpsHeadroom && now - lastGC > GC_COOLDOWN_ACTIVE_MS) {
                triggerGC(now, "idle window");
            }
        }
    }

    private void triggerGC(long now, String reason) {
        // The log below reports the usage read before this request.
        System.gc();
        lastGC = now;
        gcCount++;
        LanbeLia.LOGGER.info("[LanbeLia] GC triggered: {} mem={}MB/{}MB ({}%)",
                reason, usedMB, maxMB, Math.round(memUsage * 100));
    }

    public boolean isHighPressure() { return highPressure; }
    public double getUsage()        { return memUsage; }
    public long   getUsedMB()       { return usedMB; }
    public long   getMaxMB()        { return maxMB; }
    public long   getGcCount()      { return gcCount; }
}
