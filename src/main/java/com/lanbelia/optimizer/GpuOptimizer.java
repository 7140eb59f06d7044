package com.lanbelia.optimizer;

import com.lanbelia.LanbeLia;
import com.lanbelia.config.FPSSettings;
import com.lanbelia.hardware.HardwareDetector;

import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_4063;
import net.minecraft.class_4066;
import net.minecraft.class_5365;
import net.minecraft.class_7923;

/**
 * GpuOptimizer:
 *  - Detects the GPU and applies the AUTO profile at tick 10
 *  - simulationDistance capped
 *  - fast clouds / fast leaves depending on settings
 *  - noAO forced when Sodium not present
 *  - Dynamic light state exposed for rendering
 */
public class GpuOptimizer {

    private final FPSSettings        settings;
    private final HardwareDetector   hw;
    private final boolean            hasSodium;

    // Dynamic light items: itemId -> light level
    private static final Map<String,Integer> LIGHT_ITEMS = Map.of(
        "torch",         14, "lantern",       15, "sea_lantern",   15,
        "glowstone",     15, "lava_bucket",   15, "blaze_rod",     10,
        "soul_torch",    10, "end_rod",        14, "shroomlight",   15
    );

    public GpuOptimizer(FPSSettings settings, HardwareDetector hw) {
        this.settings  = settings;
        this.hw        = hw;
        this.hasSodium = isLoaded("sodium");
    }

    private boolean isLoaded(String id) {
        try { return FabricLoader.getInstance().isModLoaded(id); }
        catch (Exception e) { return false; }
    }

    /**
     * One-time setup runs only on the call where tick equals exactly 10. Dynamic light state is
     * recomputed on even ticks only, so it can be up to one tick behind.
     */
    public void onTick(class_310 mc, long tick) {
        if (tick == 10) {
            hw.detectGpuWhenReady();
            // The stored profile is replaced by the detected one only while the setting reads
            // "AUTO" (any case). The result is saved before the options are applied.
            if ("AUTO".equalsIgnoreCase(settings.profile)) {
                settings.applyProfile(hw.getProfile());
                settings.save();
            }
            applyOptions(mc);
        }
        if (settings.dynamicLights && tick % 2 == 0 && mc.field_1724 != null) {
            updateDynamicLights(mc.field_1724);
        }
    }

    /**
     * Returns without changes when mc or its options are null. Every option write must stay above
     * the save at method_1640 and the world renderer reload, or it is not saved or reloaded with
     * the rest.
     */
    public void applyOptions(class_310 mc) {
        if (mc == null || mc.field_1690 == null) return;
        class_315 opts = mc.field_1690;

        // Render distance cap at 16
        int targetRD = 16;
        if (opts.method_42503().method_41753() > targetRD)
            opts.method_42503().method_41748(targetRD);

        // Simulation distance — cap server tickrate impact
        if (settings.simulationDistance > 0 &&
                opts.method_42510().method_41753() > settings.simulationDistance)
            opts.method_42510().method_41748(settings.simulationDistance);

        // Clouds — fast when enabled in settings
        if (settings.fastClouds)
            opts.method_42528().method_41748(class_4063.field_18163);

        // Leaves — fast without Sodium (with Sodium it manages it)
        if (!hasSodium && settings.fastLeaves)
            opts.method_42534().method_41748(class_5365.field_25427);

        // Particles
        int targetPar = LanbeLia.adaptive != null ?
            LanbeLia.adaptive.getParticles() : settings.maxParticles;
        // Particle budget: 128 or less gives field_18199, 129 to 512 gives field_18198, and above
        // 512 leaves the current mode alone. For example, 300 gives field_18198.
        class_4066 particleMode = targetPar <= 128 ? class_4066.field_18199 :
                                  targetPar <= 512 ? class_4066.field_18198 : null;
        if (particleMode != null) opts.method_42475().method_41748(particleMode);

        opts.method_42563().method_41748(0);
        mc.method_24041(0);

        // noAO without Sodium
        if (settings.noAO && !hasSodium) opts.method_41792().method_41748(false);

        // Simulation distance, where the settings set no cap
        try { if (settings.simulationDistance <= 0) opts.method_42510().method_41748(5); } catch (Exception ignored) {}

        // Only a positive value is lowered to zero. A failure here is ignored so the remaining
        // options are still applied.
        try { if (opts.method_41805().method_41753() > 0) opts.method_41805().method_41748(0); } catch (Exception ignored) {}

        try { opts.method_42517().method_41748(0.1); } catch (Exception ignored) {}

        // Fast graphics without Sodium, with fast leaves
        if (!hasSodium && settings.fastLeaves) { opts.method_42534().method_41748(class_5365.field_25427); }

        try { opts.method_42435().method_41748(false); } catch (Exception ignored) {}

        // Clouds fast with fast clouds, minimal particles on the smallest budget, then save and reload the world renderer
        if (settings.fastClouds) opts.method_42528().method_41748(class_4063.field_18163);
        // The smallest-budget mode is written again after the other option writes, so it is the
        // value that gets saved.
        if (targetPar <= 128) opts.method_42475().method_41748(class_4066.field_18199);
        // Saves before the reload below, so the reload sees the values just written.
        opts.method_1640();
        if (mc.field_1769 != null) mc.field_1769.method_3292();

        // Leaf culling
        if (LanbeLia.cullLeaves != null)
            LanbeLia.cullLeaves.apply(mc);

        LanbeLia.LOGGER.info("[LanbeLia] Options applied: profile={} GPU={}",
                settings.profile, hw.getRenderer());
    }

    // ── Dynamic Light System ──────────────────────────────────────────
    private int    dynLightLevel = 0;
    private class_2338 dynLightPos = null;

    private void updateDynamicLights(class_1657 player) {
        class_1799 held = player.method_6047();
        // An empty stack gives no light. The key is whatever string method_12832 returns for the
        // held item's registry id, and items not in LIGHT_ITEMS give level 0.
        Integer level = held.method_7960() ? null
            : LIGHT_ITEMS.get(class_7923.field_41178.method_10221(held.method_7909()).method_12832());
        dynLightLevel = level != null ? level : 0;
        // The position is null exactly when the level is 0.
        dynLightPos   = level != null ? player.method_24515() : null;
    }

    public int getDynLightLevel() { return dynLightLevel; }
    public class_2338 getDynLightPos() { return dynLightPos; }
    /**
     * Checks the setting as well, because updates stop when dynamicLights is turned off and the
     * last level would otherwise stay in place.
     */
    public boolean isDynLightActive() { return settings.dynamicLights && dynLightLevel > 0; }
}
