package com.lanbelia.optimizer;

import com.lanbelia.LanbeLia;
import com.lanbelia.config.FPSSettings;
import com.lanbelia.hardware.HardwareDetector;

import net.minecraft.class_310;

/**
 * PhoneOptimizer — Optimise spécifique Android/Pojav/Phone
 *
 *  - Détecte un probable thermal throttle via la chute de FPS
 *  - Force un GC quand la RAM libre devient critique
 *  - Signale les fonctionnalités GL instables sur Pojav
 *  - Fournit des args JVM recommandés
 */
public class PhoneOptimizer {

    private final FPSSettings settings;
    private final HardwareDetector hw;

    private boolean thermalThrottle = false;
    private long lastThermalCheck = 0;
    private int throttleLevel = 0; // 0=aucun, 1=léger, 2=fort

    // JVM args recommandés
    private static final String RECOMMENDED_JVM_ARGS =
            "-XX:+UnlockExperimentalVMOptions -XX:+UseG1GC " +
            "-XX:G1NewSizePercent=20 -XX:G1ReservePercent=20 " +
            "-XX:MaxGCPauseMillis=50 -XX:G1HeapRegionSize=32M " +
            "-Dsun.rmi.dgc.server.gcInterval=3600000";

    public PhoneOptimizer(FPSSettings settings, HardwareDetector hw) {
        this.settings = settings;
        this.hw = hw;

        // The recommended args are only logged and returned; this class never applies them to the
        // running JVM.
        if (hw.isPhone()) {
            LanbeLia.LOGGER.info("[LanbeLia] Phone mode active! Pojav={}", hw.isPojav());
            LanbeLia.LOGGER.info("[LanbeLia] Recommended JVM args: {}", RECOMMENDED_JVM_ARGS);
        }
    }

    public void onTick(class_310 mc, long tick) {
        if (!hw.isPhone()) return;

        // Vérifier thermal toutes les 5 sec
        if (tick % 100 != 0) return;

        // Both checks run only on phones and only on every 100th tick, tick 0 included.
        checkThermalThrottle(mc);
        checkMemoryPressure();
    }

    private void checkThermalThrottle(class_310 mc) {
        int fps = mc.method_47599();
        // With target 60: under 30 gives level 2 and a warning at every check, 30 to 41 gives
        // level 1, and 42 or more gives level 0. A target of 0 or less never flags.
        int target = settings.adaptiveTargetFps;

        // Heuristique : si FPS < 50% de la cible → probable thermal throttle
        if (fps < target * 0.5) {
            throttleLevel = 2;
            thermalThrottle = true;
            LanbeLia.LOGGER.warn("[LanbeLia] Thermal throttle detected! FPS={}", fps);
        } else if (fps < target * 0.7) {
            throttleLevel = 1;
            thermalThrottle = true;
        } else {
            throttleLevel = 0;
            thermalThrottle = false;
        }
    }

    private void checkMemoryPressure() {
        Runtime rt = Runtime.getRuntime();
        // Obtainable heap is the unallocated part (max minus total) plus the free part. Max 2048,
        // total 1900 and free 20 give 168 MB, which is under 200, so a GC is requested; the JVM
        // may ignore it.
        long freeMB = (rt.maxMemory() - rt.totalMemory() + rt.freeMemory()) / 1024 / 1024;

        if (freeMB < 200) {
            // RAM critique sur phone → forcer un GC
            System.gc();
            LanbeLia.LOGGER.warn("[LanbeLia] Critical memory on phone: {}MB free", freeMB);
        }
    }

    /**
     * Vérifie si une fonctionnalité GL est safe sur ce device.
     */
    public boolean isGLCallSafe(String feature) {
        // Off Pojav every feature is allowed. On Pojav only the three exact, case-sensitive names
        // below return false. A null feature throws NullPointerException from the string switch.
        if (!hw.isPojav()) return true;

        // Fonctionnalités instables sur Pojav
        return switch (feature) {
            case "geometry_shader" -> false;
            case "compute_shader"  -> false;
            case "multidraw"       -> false;
            case "vao"             -> true;
            case "vbo"             -> true;
            case "texture2d"       -> true;
            default                -> true;
        };
    }

    public boolean isThermalThrottling() { return thermalThrottle; }
    public int getThrottleLevel() { return throttleLevel; }
    public String getRecommendedArgs() {
        return RECOMMENDED_JVM_ARGS;
    }
}
