/*
 * Runs a fixed pool of worker loops that look up chunks predicted ahead of the moving position and
 * record which ones the world returned. onTick samples the position every 3 ticks, scales the
 * displacement by 1.5 and clears the ready cache once it passes 128 entries. It then offers a 3×3
 * block of chunks around each of six projected centres, tagging each task with step d as its
 * priority. Workers poll the shared priority queue, so nearer steps (smaller d) are taken first,
 * and on success put a ChunkData under the packed key. isChunkReady checks that cache and counts
 * hits.
 */
package com.lanbelia.optimizer;

import com.lanbelia.LanbeLia;
import com.lanbelia.config.FPSSettings;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * C2ME-like — آماده‌سازی چندتردی چانک‌ها
 *
 * - Thread Pool مستقل از ترد اصلی Minecraft
 * - Task Queue اولویت‌دار بر اساس فاصله پیش‌بینی
 * - چانک‌های جلو حرکت بازیکن از قبل گرفته می‌شن
 */
public class C2MELike {

    private final FPSSettings settings;
    private final ExecutorService pool;
    private final int threadCount;

    // Task queues — اولویت‌دار بر اساس مسافت
    private final PriorityBlockingQueue<ChunkTask> taskQueue =
        new PriorityBlockingQueue<>(64, (a, b) -> Integer.compare(a.priority, b.priority));

    // Chunk cache — بیش از 128 شد کامل خالی می‌شه
    private final ConcurrentHashMap<Long, ChunkData> readyChunks = new ConcurrentHashMap<>(256);
    private final AtomicInteger processed = new AtomicInteger(0);
    private final AtomicInteger cacheHits = new AtomicInteger(0);

    private double lastX = 0, lastZ = 0;
    private double velX = 0, velZ = 0;

    public C2MELike(FPSSettings settings) {
        this.settings = settings;
        // تعداد ترد بر اساس CPU cores — ncores/2 - 1، حداقل 1
        this.threadCount = Math.max(1, Runtime.getRuntime().availableProcessors() / 2 - 1);

        this.pool = Executors.newFixedThreadPool(threadCount, r -> {
            Thread t = new Thread(r, "UltraFPS-C2ME-" + processed.get());
            t.setDaemon(true);
            t.setPriority(Thread.NORM_PRIORITY - 1);
            return t;
        });

        // One endless worker per pool thread, so the pool has no free thread left for other
        // submissions.
        for (int i = 0; i < threadCount; i++) {
            pool.submit(this::worker);
        }

        LanbeLia.LOGGER.info("[LanbeLia] C2ME-like: {} worker threads", threadCount);
    }

    public void onTick(net.minecraft.class_310 mc, long tick) {
        if (!settings.c2meLike || mc.field_1724 == null) return;
        if (tick % 3 != 0) return;

        // محاسبه موقعیت و جهت حرکت
        double px = mc.field_1724.method_23317();
        double pz = mc.field_1724.method_23321();
        // Displacement in blocks over the 3-tick gap, multiplied by 1.5.
        velX = (px - lastX) * 1.5;
        velZ = (pz - lastZ) * 1.5;
        lastX = px;
        lastZ = pz;

        // Cache cleanup — اگه خیلی شد بریز دور
        if (readyChunks.size() > 128) {
            readyChunks.clear();
        }

        // Pre-generate چانک‌های جلو حرکت
        int playerCX = (int)Math.floor(px) >> 4;
        int playerCZ = (int)Math.floor(pz) >> 4;

        for (int d = 1; d <= 6; d++) {
            // The velocity in blocks is added straight to the chunk coordinate, truncated toward
            // zero. velX 1.5 moves the centre 1 chunk at d=1, 3 at d=2 and 9 at d=6; with zero
            // velocity all six steps reuse the player's own chunk.
            int cx = playerCX + (int)(velX * d);
            int cz = playerCZ + (int)(velZ * d);

            // شامل 3×3 اطراف
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    long key = packChunk(cx + dx, cz + dz);
                    // The 32 limit is checked per offer against a queue the workers drain
                    // concurrently, so it is approximate; PriorityBlockingQueue itself is
                    // unbounded. Queued-but-unfinished keys are not tracked, so repeats are
                    // possible.
                    if (!readyChunks.containsKey(key) && taskQueue.size() < 32) {
                        taskQueue.offer(new ChunkTask(mc, cx + dx, cz + dz, d));
                    }
                }
            }
        }
    }

    private void worker() {
        while (!Thread.currentThread().isInterrupted()) {
            // Any exception other than interruption, including one from the lookup, is discarded,
            // and the loop moves on to the next task.
            try {
                // The 50 ms timeout keeps the interrupt check live while the queue is idle.
                ChunkTask task = taskQueue.poll(50, TimeUnit.MILLISECONDS);
                if (task == null) continue;
                // A task is dropped, not retried, when field_1687 is null.
                if (task.mc.field_1687 == null) continue;

                // Load chunk
                net.minecraft.class_2818 chunk =
                    task.mc.field_1687.method_8497(task.cx, task.cz);

                if (chunk != null) {
                    readyChunks.put(packChunk(task.cx, task.cz), new ChunkData(task.cx, task.cz));
                    processed.incrementAndGet();
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag and exits; shutdownNow interrupts all pool threads
                // this way.
                Thread.currentThread().interrupt();
                break;
            } catch (Exception ignored) {}
        }
    }

    public boolean isChunkReady(int cx, int cz) {
        boolean ready = readyChunks.containsKey(packChunk(cx, cz));
        if (ready) cacheHits.incrementAndGet();
        return ready;
    }

    public void shutdown() { pool.shutdownNow(); }

    private long packChunk(int x, int z) {
        // Same packing as the other builder: x in the low 32 bits, z in the high 32.
        return (x & 0xFFFFFFFFL) | ((z & 0xFFFFFFFFL) << 32);
    }

    public int getThreadCount() { return threadCount; }
    public int getProcessed()   { return processed.get(); }
    public int getCacheHits()   { return cacheHits.get(); }
    public int getQueueSize()   { return taskQueue.size(); }

    private static class ChunkTask {
        final net.minecraft.class_310 mc;
        final int cx, cz, priority;
        ChunkTask(net.minecraft.class_310 mc, int cx, int cz, int p) {
            this.mc = mc; this.cx = cx; this.cz = cz; this.priority = p;
        }
    }

    private static class ChunkData {
        final int cx, cz;
        ChunkData(int cx, int cz) { this.cx = cx; this.cz = cz; }
    }
}
