/*
 * Checks the modules the client tick drives: GPU detection on tick 10, adaptive quality, memory
 * figures, chunk prefetch while walking, and ping sampling, all in one shared game on MEDIUM. The
 * GPU test is ordered first because it counts ticks from the game's start. The other tests align
 * their waits to tick multiples by reading LanbeLia.getTick, so they hold wherever the counter
 * stands.
 */
package com.lanbelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbelia.optimizer.AdaptiveController.QLevel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_315;
import net.minecraft.class_4063;
import net.minecraft.class_4066;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.opengl.GL11;

/** Jobs 8, 9, 15, 16 and 17: the modules the client tick drives. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TickModulesTest {
    static final Main game = Game.start("/fps profile medium"); // target 60 FPS, adaptive quality on

    @Test
    @Order(1)
    void gpuDetectedAtTick10AndOptionsApplied() {
        // Nine ticks leave the GPU undetected and the tenth detects it; this count is only right
        // on the game's first ticks, hence Order(1).
        game.run("tick 9");
        assertFalse(LanbeLia.hardware.isGpuDetected());
        game.run("tick");
        String renderer = GL11.glGetString(GL11.GL_RENDERER);
        assertEquals(renderer, LanbeLia.hardware.getRenderer());
        // The info line shows the renderer exactly as GL reports it, followed by more detail in
        // parentheses.
        assertTrue(Game.line(game.run("/fps info"), "chat: GPU: ").startsWith("chat: GPU: " + renderer + " ("));
        class_315 options = game.client.field_1690;
        assertEquals(class_4063.field_18164, options.method_42528().method_41753()); // no fast clouds on MEDIUM: the game's own
        assertEquals(class_4066.field_18199, options.method_42475().method_41753());
        assertEquals(5, options.method_42510().method_41753());
        assertEquals(0, game.client.mipmapLevels);
    }

    /** The quality level at the end of each 60-tick average, at this frame limit. */
    private static List<QLevel> averages(int maxFps, int count) {
        game.run("maxfps " + maxFps);
        List<QLevel> levels = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Runs to the next multiple of 60: at tick 75, 75 % 60 is 15, so 45 ticks run and the
            // loop stops on 120, where an average ends.
            game.run("tick " + (60 - LanbeLia.getTick() % 60));
            levels.add(LanbeLia.adaptive.getLevel());
        }
        return levels;
    }

    @Test
    void adaptiveQualityStepsDownAfterTwoLowAveragesAndUpAfterFiveHighOnes() {
        game.client.field_1690.method_42503().method_41748(2); // small frames
        assertEquals(List.of(QLevel.FULL, QLevel.FULL, QLevel.FULL, QLevel.FULL, QLevel.FULL, QLevel.FULL), averages(260, 6));

        // the first average still holds the last second at 260 FPS
        assertEquals(List.of(QLevel.FULL, QLevel.FULL, QLevel.REDUCED, QLevel.REDUCED, QLevel.LOW, QLevel.LOW,
                QLevel.MINIMAL, QLevel.MINIMAL, QLevel.MINIMAL), averages(20, 9));
        // At MINIMAL the particle budget is 256, and the last average equals the 20 FPS cap.
        assertEquals(256, LanbeLia.adaptive.getParticles());
        assertEquals(20, LanbeLia.adaptive.getLastAvgFps());

        // Stepping up is slower than stepping down: MINIMAL holds through four high averages, and
        // LOW comes on the fifth.
        assertEquals(List.of(QLevel.MINIMAL, QLevel.MINIMAL, QLevel.MINIMAL, QLevel.MINIMAL, QLevel.LOW, QLevel.LOW),
                averages(260, 6));
        // LOW's budget, 512, is double MINIMAL's 256.
        assertEquals(512, LanbeLia.adaptive.getParticles());
        game.client.field_1690.method_42503().method_41748(12);
        // Puts back render distance 12 and a 120 FPS cap for the tests that follow.
        game.run("maxfps 120");
    }

    @Test
    void memoryFiguresWithoutAGcWhileThereIsNoPressure() {
        game.run("tick 40");
        assertTrue(LanbeLia.memOpt.getUsedMB() > 0 && LanbeLia.memOpt.getUsedMB() <= LanbeLia.memOpt.getMaxMB());
        assertTrue(Game.line(game.run("/fps info"), "chat: AI skip: ").contains(
                String.format("Mem: %dMB/%dMB", LanbeLia.memOpt.getUsedMB(), LanbeLia.memOpt.getMaxMB())));
        assertFalse(LanbeLia.memOpt.isHighPressure());
        // Without pressure, no garbage collection has been counted.
        assertEquals(0, LanbeLia.memOpt.getGcCount());
    }

    @Test
    void walkingPrefetchesTheChunksAhead() throws InterruptedException {
        int prepared = LanbeLia.asyncChunks.getPreparedCount(), processed = LanbeLia.c2me.getProcessed();
        game.run("walk 1 0");
        game.run("tick 15");
        game.run("walk 0 0");
        for (int i = 0; i < 200 && (LanbeLia.asyncChunks.getPreparedCount() <= prepared || LanbeLia.c2me.getProcessed() <= processed); i++)
            Thread.sleep(50); // the worker threads load them
        assertTrue(LanbeLia.asyncChunks.getPreparedCount() > prepared);
        assertTrue(LanbeLia.c2me.getProcessed() > processed);
        assertTrue(game.client.field_1687.loadedChunks() > 0); // through World.getChunk
        assertTrue(Game.line(game.run("/fps info"), "chat: Async chunks: ").startsWith(
                "chat: Async chunks: prepared=" + LanbeLia.asyncChunks.getPreparedCount()));
    }

    @Test
    void pingReadFromThePlayerListEvery40Ticks() {
        game.run("ping 85");
        // Runs up to the next multiple of 40, where the ping is read, so 85 is in place after at
        // most 40 ticks.
        game.run("tick " + (40 - LanbeLia.getTick() % 40));
        assertEquals(85, LanbeLia.krypton.getPingMs());
    }
}
