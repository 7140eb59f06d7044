/*
 * Checks that FPSSettings.load creates lanbelia.json from the detected hardware profile when no
 * file exists. It also checks that saved changes are read back, and that a malformed file is left
 * as it was while defaults are used. Each test points fabric.runDir at a new JUnit temporary
 * folder before detection, so no test sees another's file.
 */
package com.lanbelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbelia.config.FPSSettings;
import com.lanbelia.hardware.HardwareDetector;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 19: lanbelia.json loaded, created and saved in the loader's config folder. */
class ConfigTest {
    @TempDir Path run;
    private final HardwareDetector hw = new HardwareDetector();

    @BeforeEach
    void setUp() {
        // Game.configFile builds its path from this property, so the file the asserts read is the
        // one in this test's folder.
        System.setProperty("fabric.runDir", run.toString());
        hw.detect();
    }

    @Test
    void firstLoadWritesTheDetectedProfileAndSavedChangesComeBack() throws Exception {
        FPSSettings first = FPSSettings.load(hw);
        assertEquals(hw.getProfile().name(), first.profile);
        assertTrue(Files.readString(Game.configFile()).contains("\"profile\": \"" + hw.getProfile().name() + "\""));

        first.applyProfile(HardwareDetector.Profile.HIGH);
        first.maxParticles = 777;
        // 777 is set by hand after the profile, so reading it back shows load takes values from
        // the file, not from the profile alone.
        first.save();
        FPSSettings again = FPSSettings.load(hw);
        assertEquals("HIGH", again.profile);
        assertEquals(777, again.maxParticles);
    }

    @Test
    void brokenFileFallsBackToDefaults() throws Exception {
        Files.createDirectories(Game.configFile().getParent());
        String broken = "{ \"maxParticles\": 5, broken";
        Files.writeString(Game.configFile(), broken);
        FPSSettings cfg = FPSSettings.load(hw);
        // The expected result: a fresh FPSSettings with the detected profile applied, compared
        // field by field with what load returned.
        FPSSettings defaults = new FPSSettings();
        defaults.applyProfile(hw.getProfile());
        assertEquals(defaults.maxParticles, cfg.maxParticles);
        assertEquals(hw.getProfile().name(), cfg.profile);
        assertEquals(broken, Files.readString(Game.configFile())); // kept for the user to mend
    }
}
