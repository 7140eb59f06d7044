/*
 * Client-side entry point: it detects the hardware once, loads settings using that result, and
 * builds every optimizer module around one shared settings instance, kept in static fields so
 * commands and screens can reach them. After setup, an end-of-tick hook advances a tick counter
 * and calls most modules' onTick in a fixed order. The same hook opens the settings screen when
 * its key fires and passes the player position to ImmediateRenderOpt. A HUD callback draws FPS and
 * culling figures, and a concurrent map keyed by packed section coordinates holds plant positions
 * waiting per section.
 */
package com.lanbelia;

import com.lanbelia.command.FPSCommand;
import com.lanbelia.config.FPSSettings;
import com.lanbelia.hardware.HardwareDetector;
import com.lanbelia.optimizer.AdaptiveController;
import com.lanbelia.optimizer.AsyncChunkBuilder;
import com.lanbelia.optimizer.C2MELike;
import com.lanbelia.optimizer.ChunkCuller;
import com.lanbelia.optimizer.CullLessLeaves;
import com.lanbelia.optimizer.DynamicTickScheduler;
import com.lanbelia.optimizer.EntityCuller;
import com.lanbelia.optimizer.GpuOptimizer;
import com.lanbelia.optimizer.GraphOcclusionCuller;
import com.lanbelia.optimizer.ImmediateRenderOpt;
import com.lanbelia.optimizer.KryptonLike;
import com.lanbelia.optimizer.LazyDFU;
import com.lanbelia.optimizer.LithiumMobAI;
import com.lanbelia.optimizer.MemoryOptimizer;
import com.lanbelia.optimizer.MobtimizationsAI;
import com.lanbelia.optimizer.MoreCullingOpt;
import com.lanbelia.optimizer.NetworkThrottle;
import com.lanbelia.optimizer.PhoneOptimizer;
import com.lanbelia.render.UltraRenderSectionManager;
import com.lanbelia.render.culling.FaceCuller;
import com.lanbelia.screen.UltraFPSScreen;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2338;
import net.minecraft.class_304;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class LanbeLia implements ClientModInitializer {

    public static final String MOD_ID      = "lanbelia";
    public static final String MOD_VERSION = "9.0.0";
    public static final Logger LOGGER      = LoggerFactory.getLogger(MOD_ID);

    // ── Global camera state ──────────────────────────────────────────────────
    public static double camX, camY, camZ;

    // Plants left out of their section's mesh (beyond 5 blocks), by section: rebuilt when the camera nears one
    public static final Map<Long, Queue<class_2338>> plantsLeftOut = new ConcurrentHashMap<>();

    // ── Singletons ─────────────────────────────────────────────────────────────
    public static FPSSettings          settings;
    public static HardwareDetector     hardware;
    public static ChunkCuller          chunkCuller;
    public static EntityCuller         entityCuller;
    public static AdaptiveController   adaptive;
    public static GpuOptimizer         gpuOpt;
    public static GraphOcclusionCuller graphCuller;
    public static LithiumMobAI         lithiumAI;
    public static MemoryOptimizer      memOpt;
    public static AsyncChunkBuilder    asyncChunks;
    public static MobtimizationsAI     mobtimAI;
    public static ImmediateRenderOpt   immediateOpt;
    public static DynamicTickScheduler tickScheduler;
    public static CullLessLeaves       cullLeaves;
    public static NetworkThrottle      netThrottle;
    public static C2MELike             c2me;
    public static KryptonLike          krypton;
    public static MoreCullingOpt       moreCulling;
    public static UltraRenderSectionManager sectionManager;
    public static PhoneOptimizer       phoneOpt;
    public static FaceCuller     faceCuller;
    /**
     * Assigned only in step 8, after the tick hook that polls it has been registered; the hook
     * reads it without a null check.
     */
    public static class_304            settingsKey;
    /**
     * Counts END_CLIENT_TICK callbacks since startup and serves as the shared clock that is passed
     * to the modules; it is read through getTick.
     */
    private static long                tick = 0;

    @Override
    public void onInitializeClient() {
        LOGGER.info("[LanbeLia] Starting v{}", MOD_VERSION);

        // ── 1. Hardware detection (one-time at startup) ──────────────────────
        hardware = new HardwareDetector();
        // Must run before FPSSettings.load, which takes the detector as input to choose its
        // defaults.
        hardware.detect();

        // ── 2. Load / create settings ────────────────────────────────────────
        settings = FPSSettings.load(hardware);
        LOGGER.info("[LanbeLia] Config: {}", settings.summary());

        // ── 3. Init modules ──────────────────────────────────────────────────
        chunkCuller  = new ChunkCuller(settings);
        // Every module receives the same settings object, and /fps reload overwrites that object's
        // fields in place, so modules built here see reloaded values without being rebuilt.
        entityCuller = new EntityCuller(settings);
        adaptive     = new AdaptiveController(settings);
        gpuOpt       = new GpuOptimizer(settings, hardware);
        graphCuller  = new GraphOcclusionCuller(settings);
        lithiumAI    = new LithiumMobAI(settings);
        memOpt       = new MemoryOptimizer(settings);
        asyncChunks   = new AsyncChunkBuilder(settings);
        mobtimAI      = new MobtimizationsAI(settings);
        immediateOpt  = new ImmediateRenderOpt(settings);
        tickScheduler = new DynamicTickScheduler(settings);
        cullLeaves    = new CullLessLeaves(settings);
        netThrottle   = new NetworkThrottle(settings);
        c2me          = new C2MELike(settings);
        krypton       = new KryptonLike(settings);
        moreCulling   = new MoreCullingOpt(settings);
        sectionManager= new UltraRenderSectionManager(settings);
        phoneOpt      = new PhoneOptimizer(settings, hardware);
        faceCuller          = new FaceCuller();

        // ── 4. Apply static optimizations ────────────────────────────────────
        LazyDFU.apply();

        // ── 5. Global tick hook ───────────────────────────────────────────────
        ClientTickEvents.END_CLIENT_TICK.register(client -> {

            // Incremented before any module runs, so the first value the modules see is 1.
            tick++;

            // Update adaptive quality, net throttle, memory manager
            adaptive.onTick(client, tick);
            gpuOpt.onTick(client, tick);
            memOpt.onTick(client, tick);
            netThrottle.onTick();
            c2me.onTick(client, tick);
            krypton.onTick(client, tick);
            moreCulling.onTick(client, tick);
            phoneOpt.onTick(client, tick);
            // The AI modules get only the counter, and netThrottle gets no arguments, so they do
            // not depend on the client instance.
            lithiumAI.onTick(tick);
            mobtimAI.onTick(tick);
            asyncChunks.onTick(client, tick);

            // Settings screen key, over the current screen
            while (settingsKey.method_1436()) {
                client.method_1507(new UltraFPSScreen(client.field_1755));
            }

            // Update camera position for ImmediateRenderOpt
            if (client.field_1724 != null) {
                immediateOpt.updateCamera(
                    client.field_1724.method_23317(),
                    client.field_1724.method_23318(),
                    client.field_1724.method_23321()
                );
            }
        });

        // ── 6. Commands ───────────────────────────────────────────────────────
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
            FPSCommand.register(dispatcher)
        );

        // ── 7. HUD overlay ────────────────────────────────────────────────────
        HudRenderCallback.EVENT.register((ctx, delta) -> {
            // Checked every frame, so toggling with /fps overlay takes effect on the next frame
            // without re-registering.
            if (!settings.showOverlay) return;
            class_310 mc = class_310.method_1551();
            // Draws nothing when there is no client instance or when the field_1866 option flag is
            // set.
            if (mc == null || mc.field_1690.field_1866) return;

            int fps = mc.method_47599();
            // Green at or above the target, yellow at or above 75% of it, and red below that; with
            // a target of 60, 60 and up is green, 45 to 59 is yellow, and 44 and below is red,
            // because 60×0.75 is truncated to the int 45.
            int col = fps >= settings.adaptiveTargetFps       ? 0x55FF55
                    : fps >= (int) (settings.adaptiveTargetFps * 0.75) ? 0xFFFF55
                    :                                            0xFF5555;

            ctx.method_25303(mc.field_1772,
                String.format("FPS:%d [%s] Q:%s", fps, settings.profile, adaptive.getLevel()),
                2, 2, col);

            // The lines sit at y=2, 12 and 22, ten pixels apart; %.0f%% shows that getSkipRate
            // already returns a percentage rather than a fraction.
            ctx.method_25303(mc.field_1772,
                String.format("Cull: graph=%.0f%% sect=%d ent=%d",
                    graphCuller.getSkipRate(),
                    graphCuller.getVisibleCount(),
                    entityCuller.getCulledRender()),
                2, 12, 0x888888);

            // The third line appears only while dynamic light is active, so the overlay is two
            // lines tall otherwise.
            if (gpuOpt.isDynLightActive()) {
                ctx.method_25303(mc.field_1772,
                    "Light:" + gpuOpt.getDynLightLevel(),
                    2, 22, 0xFFFF55);
            }
        });

        // ── 8. Settings screen key (L) ────────────────────────────────────────
        settingsKey = KeyBindingHelper.registerKeyBinding(
            new class_304("key.lanbelia.settings", GLFW.GLFW_KEY_L, "category.lanbelia"));

        LOGGER.info("[LanbeLia] Ready v{}. Profile={}", MOD_VERSION, settings.profile);
    }

    /**
     * Gives other classes read access to the counter without letting them change it.
     */
    public static long getTick() { return tick; }

    /**
     * computeIfAbsent on the concurrent map creates at most one queue per section, even with
     * concurrent callers. A fresh position is built from the three coordinates instead of storing
     * the passed object. Duplicates are not filtered, so adding the same block twice queues it
     * twice.
     */
    public static void leaveOutPlant(class_2338 pos) {
        plantsLeftOut.computeIfAbsent(sectionKey(pos), k -> new ConcurrentLinkedQueue<>())
            .add(new class_2338(pos.method_10263(), pos.method_10264(), pos.method_10260()));
    }

    /**
     * An arithmetic shift by 4 is floor division by 16, so negative coordinates land in the
     * correct section: x=-1 gives -1 and x=17 gives 1. The three section indices are then packed
     * by FaceCuller into one long key.
     */
    public static long sectionKey(class_2338 pos) {
        return FaceCuller.packSection(pos.method_10263() >> 4, pos.method_10264() >> 4, pos.method_10260() >> 4);
    }
}
