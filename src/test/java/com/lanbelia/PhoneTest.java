/*
 * Sets pojav.environ so that HardwareDetector takes the machine for a phone. It then starts a game
 * on the PHONE profile and steps the frame cap through 10, 20 and 60 FPS, expecting throttle
 * levels 2, 1 and 0. System.err is captured meanwhile, so the log can be checked for the thermal
 * throttle message and for no critical-memory one.
 */
package com.lanbelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** Job 15: on what HardwareDetector takes for a phone, the thermal throttle level follows the FPS. */
class PhoneTest {

    @Test
    void throttleLevelFromFpsAgainstTheTarget() {
        // Must be set before Game.start, as the assert right after the start shows detection has
        // already read it.
        System.setProperty("pojav.environ", "1");
        Main game = Game.start();
        assertTrue(LanbeLia.hardware.isPhone());
        assertEquals("PHONE", LanbeLia.settings.profile); // target 30 FPS
        // Against the 30 FPS target: a third of it gives level 2, two thirds level 1, and double
        // the target level 0.
        int[][] fpsToLevel = {{10, 2}, {20, 1}, {60, 0}};
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            for (int[] c : fpsToLevel) {
                game.run("maxfps " + c[0]);
                game.run("tick 100");
                assertEquals(c[1], LanbeLia.phoneOpt.getThrottleLevel(), "at " + c[0] + " FPS");
            }
        } finally {
            // Restored in finally, so a failed assert does not leave System.err captured for later
            // tests.
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Thermal throttle detected"));
        assertFalse(log.toString().contains("Critical memory"), log.toString()); // the heap may still grow to -Xmx
    }
}
