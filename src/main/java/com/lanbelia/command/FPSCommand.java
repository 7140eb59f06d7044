/*
 * Registers the client-side /fps command tree. info prints status read from the static modules on
 * LanbeLia; overlay flips and saves the HUD flag; reload reads the config again and copies it into
 * the live settings object; profile <name> switches the hardware profile, applies it to the
 * settings, saves, and reapplies GPU options. Every handler depends on onInitializeClient having
 * filled those static fields first.
 */
package com.lanbelia.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.lanbelia.LanbeLia;
import com.lanbelia.config.FPSSettings;
import com.lanbelia.hardware.HardwareDetector;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * /fps info | /fps overlay | /fps reload | /fps profile <name>
 */
public class FPSCommand {

    /**
     * The suggestions list four names, but word() accepts any single token, so unknown names reach
     * setProfile and are rejected there; "ultra_low" is accepted there even though it is not
     * suggested.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(
            ClientCommandManager.literal("fps")
                .then(ClientCommandManager.literal("info")
                    .executes(FPSCommand::info))
                .then(ClientCommandManager.literal("overlay")
                    .executes(FPSCommand::overlay))
                .then(ClientCommandManager.literal("reload")
                    .executes(FPSCommand::reload))
                .then(ClientCommandManager.literal("profile")
                    .then(ClientCommandManager.argument("name", StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            builder.suggest("ultra");
                            builder.suggest("low");
                            builder.suggest("medium");
                            builder.suggest("high");
                            return builder.buildFuture();
                        })
                        .executes(FPSCommand::setProfile)
                    )
                )
        );
    }

    /**
     * The § pairs are Minecraft formatting codes. Memory usage is a fraction scaled by 100, so
     * 0.42 prints as 42%, while the chunk, AI and graph skip rates are printed as they are, as
     * percentages.
     */
    private static int info(CommandContext<FabricClientCommandSource> ctx) {
        FabricClientCommandSource src = ctx.getSource();
        src.sendFeedback(class_2561.method_43470("§6=== LanbeLia v" + LanbeLia.MOD_VERSION + " ==="));
        src.sendFeedback(class_2561.method_43470("§7GPU: §f" + LanbeLia.hardware.getRenderer()
            + " §8(" + LanbeLia.hardware.getVramMB() + "MB " + LanbeLia.hardware.getGpuTier() + ")"));
        src.sendFeedback(class_2561.method_43470("§7Profile: §a" + LanbeLia.settings.profile
            + "  §7Q-Level: §f" + LanbeLia.adaptive.getLevel()
            + "  §7Avg FPS: §f" + LanbeLia.adaptive.getLastAvgFps()));
        src.sendFeedback(class_2561.method_43470(String.format("§7Chunk culling: §f%.1f%% skipped (%d/%d sections)",
            LanbeLia.chunkCuller.getSkipRate(),
            LanbeLia.chunkCuller.getSkipped(),
            LanbeLia.chunkCuller.getTotal())));
        src.sendFeedback(class_2561.method_43470(String.format("§7Entity culling: §frender=%d tick=%d",
            LanbeLia.entityCuller.getCulledRender(),
            LanbeLia.entityCuller.getCulledTick())));
        src.sendFeedback(class_2561.method_43470(String.format("§7Dynamic light: §f%s level=%d",
            LanbeLia.gpuOpt.isDynLightActive() ? "§aON" : "OFF",
            LanbeLia.gpuOpt.getDynLightLevel())));
        src.sendFeedback(class_2561.method_43470(String.format("§7AI skip: §f%.1f%% (%d/%d)  §7Mem: §f%dMB/%dMB (%.0f%%)",
            LanbeLia.lithiumAI.getSkipRate(),
            LanbeLia.lithiumAI.getSkippedAI(),
            LanbeLia.lithiumAI.getTotalAI(),
            LanbeLia.memOpt.getUsedMB(),
            LanbeLia.memOpt.getMaxMB(),
            LanbeLia.memOpt.getUsage() * 100.0)));
        src.sendFeedback(class_2561.method_43470(String.format("§7Async chunks: §fprepared=%d hits=%d queue=%d",
            LanbeLia.asyncChunks.getPreparedCount(),
            LanbeLia.asyncChunks.getCacheHits(),
            LanbeLia.asyncChunks.getQueueSize())));
        src.sendFeedback(class_2561.method_43470(String.format("§7Graph occlusion: §fvisible=%d skip=%.1f%%",
            LanbeLia.graphCuller.getVisibleCount(),
            LanbeLia.graphCuller.getSkipRate())));
        // Brigadier treats the returned int as the command's result count; 1 marks success.
        return 1;
    }

    private static int setProfile(CommandContext<FabricClientCommandSource> ctx) {
        // Lower-casing makes the match case-insensitive: "HIGH" selects HIGH, and both "ultra" and
        // "ultra_low" select ULTRA_LOW.
        String name = StringArgumentType.getString(ctx, "name").toLowerCase();
        HardwareDetector.Profile p = switch (name) {
            case "ultra", "ultra_low"   -> HardwareDetector.Profile.ULTRA_LOW;
            case "low"                  -> HardwareDetector.Profile.LOW;
            case "medium"               -> HardwareDetector.Profile.MEDIUM;
            case "high"                 -> HardwareDetector.Profile.HIGH;
            default                     -> null;
        };
        // Returns 0 with a usage message for an unknown name and changes nothing.
        if (p == null) {
            ctx.getSource().sendError(class_2561.method_43470("ultra | low | medium | high"));
            return 0;
        }
        // The detector is forced to the new profile before the settings apply it, the result is
        // saved so it survives a restart, and GPU options are reapplied to the running client so
        // they take effect at once.
        LanbeLia.hardware.forceProfile(p);
        LanbeLia.settings.applyProfile(p);
        LanbeLia.settings.save();
        LanbeLia.gpuOpt.applyOptions(class_310.method_1551());
        ctx.getSource().sendFeedback(class_2561.method_43470("§a[LanbeLia] Profile -> " + p));
        return 1;
    }

    private static int overlay(CommandContext<FabricClientCommandSource> ctx) {
        // Flips the flag that the HUD callback reads every frame and persists it, so the choice
        // outlasts a restart.
        LanbeLia.settings.showOverlay = !LanbeLia.settings.showOverlay;
        LanbeLia.settings.save();
        ctx.getSource().sendFeedback(class_2561.method_43470("§a[LanbeLia] Overlay: "
            + (LanbeLia.settings.showOverlay ? "ON" : "OFF")));
        return 1;
    }

    private static int reload(CommandContext<FabricClientCommandSource> ctx) {
        // Loads with the same detector as at startup, so any defaults derived from the hardware
        // match the values loaded then.
        FPSSettings loaded = FPSSettings.load(LanbeLia.hardware);
        // Copy into the settings object every module holds, so the reloaded values take effect
        try {
            // getFields returns only public fields, so non-public state in the live object keeps
            // its old values. An IllegalAccessException, such as one from a public final field, is
            // rethrown unchecked and stops the command before any feedback is sent.
            for (java.lang.reflect.Field f : FPSSettings.class.getFields()) f.set(LanbeLia.settings, f.get(loaded));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        ctx.getSource().sendFeedback(class_2561.method_43470("§a[LanbeLia] Reloaded"));
        return 1;
    }
}
