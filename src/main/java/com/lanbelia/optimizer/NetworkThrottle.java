package com.lanbelia.optimizer;

import com.lanbelia.config.FPSSettings;

/**
 * Server Sync Optimization — limits how many network packets
 * per tick we process to prevent lag spikes from server floods.
 */
public class NetworkThrottle {

    private final FPSSettings settings;

    /**
     * Reset only by onTick. If it is not called every tick, each kind stops being accepted once
     * its limit is reached.
     */
    private int chunkPacketsThisTick   = 0;
    private int entityPacketsThisTick  = 0;
    private int blockPacketsThisTick   = 0;

    private long throttledChunks = 0;
    private long throttledEntities = 0;
    private long throttledBlocks = 0;

    // Max packets processed per game tick
    private static final int MAX_CHUNK_PACKETS   = 4;
    private static final int MAX_ENTITY_PACKETS  = 32;
    private static final int MAX_BLOCK_PACKETS   = 64;

    public NetworkThrottle(FPSSettings settings) {
        this.settings = settings;
    }

    public void onTick() {
        chunkPacketsThisTick  = 0;
        entityPacketsThisTick = 0;
        blockPacketsThisTick  = 0;
    }

    /**
     * Should this chunk data packet be processed?
     * Returns false if we've exceeded the per-tick limit.
     */
    public boolean canProcessChunkPacket() {
        // While networkThrottle is off, the per-tick counters are not touched.
        if (!settings.networkThrottle) return true;
        if (chunkPacketsThisTick >= MAX_CHUNK_PACKETS) {
            throttledChunks++;
            return false;
        }
        // Only accepted packets use up a slot: with 10 chunk packets in one tick, 4 pass and 6 are
        // added to throttledChunks. A false result is only counted here; nothing is queued.
        chunkPacketsThisTick++;
        return true;
    }

    /**
     * Should this entity packet be processed?
     */
    public boolean canProcessEntityPacket() {
        if (!settings.networkThrottle) return true;
        if (entityPacketsThisTick >= MAX_ENTITY_PACKETS) {
            throttledEntities++;
            return false;
        }
        entityPacketsThisTick++;
        return true;
    }

    /**
     * Should this block update packet be processed?
     */
    public boolean canProcessBlockPacket() {
        if (!settings.networkThrottle) return true;
        if (blockPacketsThisTick >= MAX_BLOCK_PACKETS) {
            throttledBlocks++;
            return false;
        }
        blockPacketsThisTick++;
        return true;
    }

    // ── Metrics ───────────────────────────────────────────────────────────────
    public long getThrottledChunks()   { return throttledChunks; }
    public long getThrottledEntities() { return throttledEntities; }
    public long getThrottledBlocks()   { return throttledBlocks; }
}
