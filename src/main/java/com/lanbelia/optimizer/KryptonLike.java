/*
 * Tracks the local player's ping and counts packets against a per-tick allowance. onTick resets
 * the allowance and refreshes the ping every 40 ticks; the count in canProcessPacket only returns
 * to zero there, so onTick must run each tick.
 */
package com.lanbelia.optimizer;

import com.lanbelia.config.FPSSettings;

import net.minecraft.class_310;
import net.minecraft.class_640;

/**
 * KryptonLike:
 *  - Measures real ping via the player list entry every 2 seconds
 *  - Packet rate limiting to avoid flooding
 *  - Stats available for HUD
 */
public class KryptonLike {

    private final FPSSettings settings;

    private long packetsThisTick = 0;
    private long totalPackets    = 0;
    private long droppedPackets  = 0;
    private int  currentPingMs   = 0;
    private long lastPingUpdate  = 0;

    private static final int MAX_PACKETS_PER_TICK = 128;

    public KryptonLike(FPSSettings settings) {
        this.settings = settings;
    }

    public void onTick(class_310 mc, long tick) {
        if (!settings.kryptonLike) return;
        packetsThisTick = 0;

        // Measure ping every 2 seconds
        if (tick % 40 == 0 && mc.field_1724 != null && mc.method_1562() != null) {
            try {
                class_640 entry = mc.method_1562().method_2871(mc.field_1724.method_5667());
                // The entry is looked up by the player's own method_5667 value; if none is found,
                // the previous ping is kept.
                if (entry != null) currentPingMs = entry.method_2959();
            } catch (Exception ignored) {}
        }
    }

    public boolean canProcessPacket() {
        if (!settings.kryptonLike) return true;
        totalPackets++;
        // The first 128 calls in a tick pass; each later one is counted as dropped and refused.
        if (packetsThisTick >= MAX_PACKETS_PER_TICK) {
            droppedPackets++;
            return false;
        }
        packetsThisTick++;
        return true;
    }

    public int  getPingMs()         { return currentPingMs; }
    public long getTotalPackets()   { return totalPackets; }
    public long getDroppedPackets() { return droppedPackets; }

    /** Ping color category for HUD */
    public String getPingColor() {
        // Picks a formatting code by threshold: 49 ms gives §a, 50 gives §e, 200 or more gives §c;
        // before the first measurement the ping is 0 and shows §a.
        if (currentPingMs < 50)  return "§a";
        if (currentPingMs < 100) return "§e";
        if (currentPingMs < 200) return "§6";
        return "§c";
    }
}
