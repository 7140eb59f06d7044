/*
 * Holds the mod's tunable settings as public fields that Gson maps one-to-one onto lanbelia.json
 * in the Fabric config directory. load reads that file or falls back to the field defaults. It
 * then replaces an AUTO profile with the preset a HardwareDetector chooses, via applyProfile, and
 * writes the result back. Because applyProfile stores the preset's name in profile, a file saved
 * after an AUTO run no longer says AUTO, so later loads keep its values instead of detecting
 * again.
 */
package com.lanbelia.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanbelia.hardware.HardwareDetector;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FPSSettings {

    private static final Logger LOGGER = LoggerFactory.getLogger("lanbelia");
    /**
     * Pretty printing writes one key per line so the saved JSON can be edited by hand; the same
     * instance serves both reading and writing.
     */
    private static final Gson   GSON   = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Holds only the file name; load and save each resolve it against the Fabric config directory
     * on every call.
     */
    private static final String FILE   = "lanbelia.json";

    // ── Core ──────────────────────────────────────────────────────
    public String  profile               = "AUTO";
    public boolean showOverlay           = true;
    public boolean debugLog              = false;

    // ── Render ────────────────────────────────────────────────────
    public int     renderDistance        = -1;
    /**
     * Both distances start at -1, the same value the MEDIUM and HIGH presets assign, while the
     * lower presets set small positive values.
     */
    public int     simulationDistance    = -1;

    // ── Graphics ──────────────────────────────────────────────────
    public boolean fastClouds            = false;
    public boolean fastLeaves            = false;
    public boolean noAO                  = false;
    public int     mipmapLevel           = 4;
    public int     maxChunkBuilds        = 3;

    // ── Culling ───────────────────────────────────────────────────
    public boolean frustumCulling        = true;
    public boolean blockEntityCull       = true;
    public double  blockEntityDist       = 48.0;

    // ── Entity ────────────────────────────────────────────────────
    public boolean entityCulling         = true;
    public double  entityCullDist        = 48.0;
    public int     entitySkipFactor      = 4;

    // ── Render limits ─────────────────────────────────────────────
    public double  entityRenderDist      = 64.0;
    public boolean chunkFrustumCull      = true;
    public boolean fogCulling            = true;
    public boolean caveCulling           = true;
    public boolean particleThrottle      = true;
    public int     maxParticles          = 2048;
    public boolean aggressivePrune       = false;
    public boolean dynamicLights         = true;

    // ── Adaptive ──────────────────────────────────────────────────
    public boolean adaptiveEnabled       = true;
    public int     adaptiveTargetFps     = 45;
    public boolean memoryOptimizer       = true;

    // ── Performance Optimizations ─────────────────────────────────────────────
    public boolean weatherOptimization   = true;
    public double  weatherRadius         = 16.0;
    public int     foliageRenderDist     = 10;
    public double  mobRenderDist         = 20.0;

    // ── Optimization toggles ──────────────────────────────────────────────────
    public boolean graphOcclusion        = true;
    public boolean lithiumAI             = true;
    public boolean asyncChunkPrep        = true;
    public boolean mobtimizations        = true;
    public boolean immediateOpt          = true;
    public boolean dynamicTick           = true;
    public boolean lazyDFU               = true;
    public boolean cullLessLeaves        = true;
    public boolean networkThrottle       = true;
    public boolean c2meLike              = true;
    public boolean kryptonLike           = true;
    public boolean moreCulling           = true;
    public boolean ultraRenderer         = true;

    /**
     * Returns settings from disk or defaults, never null. A missing file, or one Gson parses to
     * null such as an empty file, yields a fresh default instance. Keys absent from the JSON keep
     * their field initializers, because Gson builds the object through the implicit no-arg
     * constructor. Detection overwrites the profile only when it is AUTO, compared
     * case-insensitively, and only when hw is given.
     */
    public static FPSSettings load(HardwareDetector hw) {
        Path path = FabricLoader.getInstance().getConfigDir().resolve(FILE);
        FPSSettings cfg = null;

        // Set only when opening or parsing throws; it keeps the final save from overwriting the
        // unreadable file with defaults.
        boolean broken = false;
        if (path.toFile().exists()) {
            try (Reader r = new FileReader(path.toFile())) {
                cfg = GSON.fromJson(r, FPSSettings.class);
            } catch (Exception e) {
                LOGGER.warn("[LanbeLia] Config error: {}", e.getMessage());
                broken = true;
            }
        }

        // Covers both an absent file and a null parse result, so the steps below always have an
        // instance.
        if (cfg == null) cfg = new FPSSettings();

        // Example: profile "auto" with a detector reporting LOW runs the LOW preset and leaves
        // profile as "LOW". With hw null the values stay as loaded and profile keeps its AUTO
        // text.
        if ("AUTO".equalsIgnoreCase(cfg.profile) && hw != null) {
            cfg.applyProfile(hw.getProfile());
        }

        // Otherwise the file is rewritten even when it already existed, which adds any keys it
        // lacked, using their current values.
        if (!broken) cfg.save(); // a broken file is kept for the user to mend
        return cfg;
    }

    /**
     * Overwrites only the fields each case names; all others keep what the instance already held,
     * so the result depends on prior state. For instance, HIGH leaves weatherRadius unchanged and
     * PHONE leaves immediateOpt unchanged. The switch covers every Profile constant, and p.name()
     * throws on null. Nothing is written to disk here, so callers must call save to persist the
     * change.
     */
    public void applyProfile(HardwareDetector.Profile p) {
        this.profile = p.name();
        switch (p) {
            // This is the most reduced preset: the lowest distances, mipmap level 0, 64 particles
            // and an adaptive target of 30. ultraRenderer is the one toggle in the optimization
            // group that it turns off.
            case PHONE -> {
                renderDistance=4; simulationDistance=4;
                fastClouds=true; fastLeaves=true; noAO=true; mipmapLevel=0;
                maxChunkBuilds=1; entityCullDist=16; entitySkipFactor=8;
                entityRenderDist=20; blockEntityDist=16;
                maxParticles=64; aggressivePrune=true;
                dynamicLights=false; adaptiveEnabled=true; adaptiveTargetFps=30;
                weatherOptimization=true; weatherRadius=8.0;
                graphOcclusion=true; ultraRenderer=false;
                c2meLike=true; kryptonLike=true; moreCulling=true;
                lazyDFU=true; cullLessLeaves=true; networkThrottle=true;
                memoryOptimizer=true;
                lithiumAI=true; mobtimizations=true; dynamicTick=true;
                asyncChunkPrep=true;
            }
            case ULTRA_LOW -> {
                renderDistance=5; simulationDistance=5;
                fastClouds=true; fastLeaves=true; noAO=true; mipmapLevel=1;
                maxChunkBuilds=1; entityCullDist=20; entitySkipFactor=8;
                entityRenderDist=28; blockEntityDist=28;
                maxParticles=128; aggressivePrune=true;
                dynamicLights=false; adaptiveEnabled=true; adaptiveTargetFps=30;
                graphOcclusion=true; lithiumAI=true;
                asyncChunkPrep=true; mobtimizations=true;
                immediateOpt=true; dynamicTick=true; lazyDFU=true;
                cullLessLeaves=true; networkThrottle=true;
                c2meLike=true; kryptonLike=true; moreCulling=true;
                ultraRenderer=true; weatherOptimization=true; weatherRadius=12.0;
            }
            case LOW -> {
                renderDistance=8; simulationDistance=7;
                fastClouds=true; fastLeaves=true; noAO=false; mipmapLevel=2;
                maxChunkBuilds=2; entityCullDist=32; entitySkipFactor=4;
                entityRenderDist=48; blockEntityDist=40; maxParticles=512;
                aggressivePrune=false;
                dynamicLights=true; adaptiveEnabled=true; adaptiveTargetFps=45;
                graphOcclusion=true; lithiumAI=true;
                asyncChunkPrep=true; mobtimizations=true;
                immediateOpt=true; dynamicTick=true; lazyDFU=true;
                cullLessLeaves=true; networkThrottle=true;
                c2meLike=true; kryptonLike=true; moreCulling=true;
                ultraRenderer=true; weatherOptimization=true; weatherRadius=16.0;
            }
            case MEDIUM -> {
                // MEDIUM and HIGH put renderDistance, simulationDistance and mipmapLevel back to
                // their field defaults.
                renderDistance=-1; simulationDistance=-1; mipmapLevel=4;
                fastClouds=false; fastLeaves=false; noAO=false; aggressivePrune=false;
                maxChunkBuilds=3; entityCullDist=48; entitySkipFactor=3;
                entityRenderDist=64; blockEntityDist=56; maxParticles=2048;
                dynamicLights=true; adaptiveEnabled=true; adaptiveTargetFps=60;
                graphOcclusion=true; lithiumAI=true;
                asyncChunkPrep=true; mobtimizations=true;
                immediateOpt=true; dynamicTick=true; lazyDFU=true;
                cullLessLeaves=true; networkThrottle=true;
                c2meLike=true; kryptonLike=true; moreCulling=true;
                ultraRenderer=true; weatherOptimization=true; weatherRadius=20.0;
            }
            case HIGH -> {
                renderDistance=-1; simulationDistance=-1; mipmapLevel=4;
                fastClouds=false; fastLeaves=false; noAO=false; aggressivePrune=false;
                maxChunkBuilds=5; entityCullDist=64; entitySkipFactor=2;
                entityRenderDist=96; blockEntityDist=80; maxParticles=4096;
                // HIGH is the only preset that turns adaptive adjustment off; weather optimization
                // is also disabled just below.
                dynamicLights=true; adaptiveEnabled=false; adaptiveTargetFps=60;
                graphOcclusion=true; lithiumAI=true;
                asyncChunkPrep=true; mobtimizations=true;
                immediateOpt=true; dynamicTick=true; lazyDFU=true;
                cullLessLeaves=true; networkThrottle=true;
                c2meLike=true; kryptonLike=true; moreCulling=true;
                ultraRenderer=true; weatherOptimization=false;
            }
        }
    }

    /**
     * Serializes the whole object and replaces the file. A failure is logged and swallowed, so
     * callers get no signal that the write did not happen.
     */
    public void save() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve(FILE);
        try (Writer w = new FileWriter(path.toFile())) {
            GSON.toJson(this, w);
        } catch (Exception e) {
            LOGGER.error("[LanbeLia] Save failed: {}", e.getMessage());
        }
    }

    /**
     * Builds a one-line status string from six fields, e.g. "profile=LOW rd=8 sim=7 ...
     * particles=512 adaptive=true@45" after the LOW preset. The cull part is fixed text and does
     * not read the culling flags.
     */
    public String summary() {
        return String.format("profile=%s rd=%d sim=%d cull=frustum+fog+cave+chunk particles=%d adaptive=%b@%d",
            profile, renderDistance, simulationDistance, maxParticles, adaptiveEnabled, adaptiveTargetFps);
    }
}
