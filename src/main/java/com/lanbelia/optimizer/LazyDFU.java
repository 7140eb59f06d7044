package com.lanbelia.optimizer;

import com.lanbelia.LanbeLia;
import com.lanbelia.config.FPSSettings;

/**
 * LazyDFU:
 *  - Marca la optimización de inicio mediante una propiedad del sistema
 *  - Registra el tiempo ahorrado en el inicio
 */
public class LazyDFU {

    private final FPSSettings settings;
    private static boolean initialized   = false;
    private static long    startupSavedMs = 0;

    public LazyDFU(FPSSettings settings) {
        this.settings = settings;
    }

    /** Sets the system property flag that marks LazyDFU as active. */
    public static void apply() {
        // This sets a JVM-wide property. isActive reads the same key, so both strings must match.
        System.setProperty("lanbelia.lazydfu", "true");
        LanbeLia.LOGGER.info("[LanbeLia] LazyDFU: startup optimization active");
    }

    /** Check if LazyDFU is active (for diagnostics). */
    public static boolean isActive() {
        return "true".equals(System.getProperty("lanbelia.lazydfu"));
    }

    /** Record how much time was saved by lazy DFU. */
    public static void recordSaving(long ms) {
        // Each call overwrites the previous value rather than adding to it.
        startupSavedMs = ms;
        LanbeLia.LOGGER.info("[LanbeLia] LazyDFU: saved {}ms on startup", ms);
    }

    public static long getSavedMs() { return startupSavedMs; }
}
