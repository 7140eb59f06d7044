package com.lanbelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** Job 15: on what HardwareDetector takes for a phone, the thermal throttle level follows the FPS. */
class PhoneTest {

    @Test
    void throttleLevelFromFpsAgainstTheTarget() {
        System.setProperty("pojav.environ", "1");
        Main game = Game.start();
        assertTrue(LanbeLia.hardware.isPhone());
        assertEquals("PHONE", LanbeLia.settings.profile); // target 30 FPS
        int[][] fpsToLevel = {{10, 2}, {20, 1}, {60, 0}};
        for (int[] c : fpsToLevel) {
            game.run("maxfps " + c[0]);
            game.run("tick 100");
            assertEquals(c[1], LanbeLia.phoneOpt.getThrottleLevel(), "at " + c[0] + " FPS");
        }
    }
}
