/*
 * Adjusts particle count, entity render distance and render distance in steps, according to the
 * measured frame rate. onTick adds a frame-rate sample on every call. On ticks divisible by 60 it
 * averages the window, compares the average with the configured target and moves two counters,
 * which decide when decrease or increase changes the quality level. Each level change calls
 * applyLevel, which recomputes the dyn* values from the current settings. The getters return those
 * values only while adaptive mode is on; otherwise they pass the raw settings through.
 */
package com.lanbelia.optimizer;

import com.lanbelia.config.FPSSettings;

public class AdaptiveController {

    /**
     * Ordered from lowest to highest quality; decrease and increase each move one step and stop at
     * the ends.
     */
    public enum QLevel { MINIMAL, LOW, REDUCED, FULL }

    private final FPSSettings settings;
    private QLevel level = QLevel.FULL;
    /**
     * Counters over consecutive windows: two low windows in a row drop one level, and five high
     * windows raise one. A window inside the band lowers both counters by one instead of clearing
     * them.
     */
    private int badCount = 0, goodCount = 0;
    private int lastAvgFps = 60;
    private long fpsAccum = 0;
    private int  fpsSamples = 0;

    private int    dynParticles;
    private double dynEntityDist;
    private int    dynRD;

    public AdaptiveController(FPSSettings s) {
        settings      = s;
        // Fills the dyn* values before any window has been measured, so the getters never return
        // their zero defaults.
        applyLevel(QLevel.FULL);
    }

    public void onTick(net.minecraft.class_310 mc, long tick) {
        if (!settings.adaptiveEnabled || mc.field_1724 == null) return;

        // مجموع FPS هر تیک را جمع کن (نه هر 60 تیک)
        fpsAccum += mc.method_47599();
        fpsSamples++;

        // Samples are added on every call; only ticks divisible by 60 close the window and reset
        // the sum and the count.
        if (tick % 60 != 0) return;

        // میانگین واقعی FPS در این بازه
        lastAvgFps = fpsSamples > 0 ? (int)(fpsAccum / fpsSamples) : 60;
        fpsAccum   = 0;
        fpsSamples = 0;

        int target = settings.adaptiveTargetFps;
        // With a target of 60, the low band is below 45 and the high band is above 78; an average
        // from 45 to 78 counts as neutral.
        if (lastAvgFps < (int)(target * 0.75)) {
            // FPS پایین — کاهش کیفیت
            badCount++; goodCount = 0;
            if (badCount >= 2) { decrease(); badCount = 0; }
        } else if (lastAvgFps > (int)(target * 1.3)) {
            // FPS بالا — افزایش کیفیت
            goodCount++; badCount = 0;
            if (goodCount >= 5) { increase(); goodCount = 0; }
        } else {
            badCount  = Math.max(0, badCount  - 1);
            goodCount = Math.max(0, goodCount - 1);
        }
    }

    private void decrease() {
        QLevel next = switch (level) {
            case FULL    -> QLevel.REDUCED;
            case REDUCED -> QLevel.LOW;
            case LOW     -> QLevel.MINIMAL;
            case MINIMAL -> QLevel.MINIMAL;
        };
        // At MINIMAL, next equals level, so nothing is reapplied, but onTick still resets
        // badCount.
        if (next != level) { level = next; applyLevel(level); }
    }

    private void increase() {
        QLevel next = switch (level) {
            case FULL    -> QLevel.FULL;
            case REDUCED -> QLevel.FULL;
            case LOW     -> QLevel.REDUCED;
            case MINIMAL -> QLevel.LOW;
        };
        if (next != level) { level = next; applyLevel(level); }
    }

    private void applyLevel(QLevel l) {
        switch (l) {
            case FULL -> {
                dynParticles  = settings.maxParticles;
                dynEntityDist = settings.entityRenderDist;
                dynRD         = settings.renderDistance;
            }
            case REDUCED -> {
                // Halves particles with a floor of 256, but never goes above the configured
                // maximum: 1000 gives 500, 300 gives 256, and 200 stays 200.
                dynParticles  = Math.min(settings.maxParticles, Math.max(256, settings.maxParticles / 2));
                dynEntityDist = settings.entityRenderDist * 0.75;
                dynRD         = settings.renderDistance; // RD ثابت
            }
            case LOW -> {
                dynParticles  = Math.min(settings.maxParticles, Math.max(128, settings.maxParticles / 4));
                dynEntityDist = settings.entityRenderDist * 0.50;
                // Drops render distance by one with a floor of 5, again never above the configured
                // value: 12 gives 11 and 4 stays 4. A non-positive setting becomes -1.
                dynRD         = settings.renderDistance > 0 ?
                    Math.min(settings.renderDistance, Math.max(5, settings.renderDistance - 1)) : -1;
            }
            case MINIMAL -> {
                dynParticles  = Math.min(settings.maxParticles, Math.max(64, settings.maxParticles / 8));
                dynEntityDist = settings.entityRenderDist * 0.40;
                dynRD         = settings.renderDistance > 0 ?
                    Math.min(settings.renderDistance, Math.max(4, settings.renderDistance - 2)) : -1;
            }
        }
        com.lanbelia.LanbeLia.LOGGER.info(
            "[LanbeLia] Adaptive: fps={} -> Q={}", lastAvgFps, l);
    }

    /**
     * The dyn* values reflect settings as of the last level change, so edits made while adaptive
     * mode is on show up only after the next applyLevel.
     */
    public int     getParticles()  { return settings.adaptiveEnabled ? dynParticles  : settings.maxParticles; }
    public double  getEntityDist() { return settings.adaptiveEnabled ? dynEntityDist : settings.entityRenderDist; }
    public int     getRenderDist() { return settings.adaptiveEnabled ? dynRD         : settings.renderDistance; }
    public QLevel  getLevel()      { return level; }
    public int     getLastAvgFps() { return lastAvgFps; }
}
