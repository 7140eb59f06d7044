/*
 * Predicts chunks ahead of the moving position and marks those the world already returns, using
 * one low-priority daemon worker. onTick runs on the caller's thread: every 5 ticks it samples the
 * position, derives the displacement, prunes the shared prepared set and queues up to four
 * predicted chunk coordinates. processQueue runs on the worker for the builder's lifetime, takes
 * tasks from the bounded queue and records a packed key for each chunk the world lookup returns.
 * The prepared set and the counters are concurrent types because both threads touch them.
 */
package com.lanbelia.optimizer;

import com.lanbelia.config.FPSSettings;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * پریفچ کردن چانک‌های در راه با ترد پس‌زمینه
 */
public class AsyncChunkBuilder {

    private final FPSSettings settings;
    private final ExecutorService executor;
    /**
     * Capacity is 64, though schedulePrep stops offering at 32.
     */
    private final BlockingQueue<PrepTask> taskQueue = new LinkedBlockingQueue<>(64);
    private final ConcurrentHashMap<Long, Boolean> preparedChunks = new ConcurrentHashMap<>(128);
    private final AtomicInteger preparedCount = new AtomicInteger(0);
    private final AtomicInteger cacheHits = new AtomicInteger(0);

    /**
     * Written only by onTick; velX and velZ are block displacement over the 5-tick sampling gap,
     * not per tick.
     */
    private double lastX = 0, lastZ = 0, velX = 0, velZ = 0;
    private net.minecraft.class_638 lastWorld;

    public AsyncChunkBuilder(FPSSettings settings) {
        this.settings = settings;
        // فقط 1 ترد برای ساخت
        this.executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "UltraFPS-AsyncChunk");
            t.setDaemon(true);
            t.setPriority(Thread.MIN_PRIORITY);
            return t;
        });

        // Submits the single long-running loop, which occupies the executor's only thread until
        // shutdown interrupts it.
        executor.submit(this::processQueue);
    }

    public void onTick(net.minecraft.class_310 mc, long tick) {
        if (!settings.asyncChunkPrep || mc.field_1724 == null) return;
        if (tick % 5 != 0) return;

        double px = mc.field_1724.method_23317();
        double pz = mc.field_1724.method_23321();
        velX = px - lastX;
        velZ = pz - lastZ;
        lastX = px;
        lastZ = pz;

        // پاک کردن چانک‌های دنیای دیگر یا دورتر از فاصله دید (ممکن است unload شده باشند)
        if (mc.field_1687 != lastWorld) { preparedChunks.clear(); lastWorld = mc.field_1687; }
        int range = mc.field_1690.method_42503().method_41753() + 2, pcx = (int)Math.floor(px) >> 4, pcz = (int)Math.floor(pz) >> 4;
        // Keys decode with the low 32 bits as x and the arithmetic high shift as z. An entry is
        // dropped when either axis lies more than range chunks away; for example, range 12 keeps
        // chunk x from pcx-12 to pcx+12.
        preparedChunks.keySet().removeIf(k -> Math.abs((int)(long)k - pcx) > range || Math.abs((int)(k >> 32) - pcz) > range);

        // فقط اگر حرکت معقول دارد
        if (Math.abs(velX) < 0.1 && Math.abs(velZ) < 0.1) return;

        // پیش‌بینی موقعیت آینده در 4 گام
        for (int i = 1; i <= 4; i++) {
            // Each step projects eight sampling intervals further: with velX 2, step 1 lands 16
            // blocks ahead (one chunk) and step 4 lands 64 blocks ahead (four chunks).
            int futureX = (int)Math.floor(px + velX * i * 8) >> 4;
            int futureZ = (int)Math.floor(pz + velZ * i * 8) >> 4;
            schedulePrep(mc, futureX, futureZ, i);
        }
    }

    private void schedulePrep(net.minecraft.class_310 mc, int cx, int cz, int priority) {
        long key = packChunk(cx, cz);
        // Only prepared keys are checked, so a chunk already waiting in the queue can be offered
        // again until the worker marks it.
        if (preparedChunks.containsKey(key)) return;
        if (taskQueue.size() >= 32) return;

        taskQueue.offer(new PrepTask(mc, cx, cz, priority));
    }

    private void processQueue() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                // The 100 ms timeout lets the loop recheck the interrupt flag while the queue is
                // empty.
                PrepTask task = taskQueue.poll(100, TimeUnit.MILLISECONDS);
                if (task == null) continue;

                // چانک پیش‌بینی‌شده رو بگیر — Minecraft خودش می‌سازه
                // ما فقط نگه می‌داریم کدوم‌ها آماده‌ان
                if (task.mc.field_1687 != null) {
                    try {
                        // The lookup runs on the worker thread; any exception it throws is
                        // swallowed and the chunk is left unmarked.
                        net.minecraft.class_2818 chunk =
                            task.mc.field_1687.method_8497(task.cx, task.cz);
                        if (chunk != null) {
                            preparedChunks.put(packChunk(task.cx, task.cz), true);
                            preparedCount.incrementAndGet();
                        }
                    } catch (Exception ignored) {}
                }
            } catch (InterruptedException e) {
                // Restores the flag cleared by poll and leaves the loop; shutdownNow is what
                // delivers this interrupt.
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    public boolean isPrepared(int cx, int cz) {
        boolean prepared = preparedChunks.containsKey(packChunk(cx, cz));
        if (prepared) cacheHits.incrementAndGet();
        return prepared;
    }

    public void shutdown() { executor.shutdownNow(); }

    private long packChunk(int x, int z) {
        // Masking keeps a negative x from filling the high half: x=-1, z=2 packs to
        // 0x00000002FFFFFFFF.
        return (x & 0xFFFFFFFFL) | ((z & 0xFFFFFFFFL) << 32);
    }

    public int getPreparedCount() { return preparedCount.get(); }
    public int getCacheHits()     { return cacheHits.get(); }
    public int getQueueSize()     { return taskQueue.size(); }

    private static class PrepTask {
        final net.minecraft.class_310 mc;
        final int cx, cz, priority;
        PrepTask(net.minecraft.class_310 mc, int cx, int cz, int p) {
            this.mc = mc; this.cx = cx; this.cz = cz; this.priority = p;
        }
    }
}
