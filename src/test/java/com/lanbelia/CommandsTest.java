/*
 * Drives the /fps commands through one game that every test in the class shares, started on the
 * MEDIUM profile and run for 20 ticks. Each test checks the chat or error lines an input prints,
 * and also the state behind them: LanbeLia.settings, the saved config file and the game options.
 * Because the game and its settings are shared, each test that changes something puts it back. It
 * toggles the overlay a second time, removes the spawned cow or re-runs /fps profile medium, so
 * the tests do not depend on their order.
 */
package com.lanbelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbelia.config.FPSSettings;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_4063;
import net.minecraft.class_4066;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** Jobs 2 to 5: the /fps commands, typed as a player types them. */
class CommandsTest {
    /**
     * Static, so every test here works on this one game; MEDIUM, set here, is the state each test
     * starts from and returns to.
     */
    static final Main game = Game.start("/fps profile medium", "tick 20");

    @Test
    void infoReports() {
        List<String> out = game.run("/fps info");
        assertEquals("chat: === LanbeLia v9.0.0 ===", out.get(0));
        for (String head : List.of("GPU: ", "Profile: MEDIUM  Q-Level: FULL", "Chunk culling: ", "Entity culling: render=",
                "Dynamic light: ", "AI skip: ", "Async chunks: prepared=", "Graph occlusion: visible="))
            Game.line(out, "chat: " + head);
        // Nine lines in all: the banner plus the eight headers above, each found by prefix through
        // Game.line in whatever order they come.
        assertEquals(9, out.size());
    }

    @Test
    void overlayFlipsAndSaves() throws Exception {
        boolean before = LanbeLia.settings.showOverlay;
        // The expected text comes from the flag before the toggle: if showOverlay was true, the
        // message must read OFF.
        assertEquals(List.of("chat: [LanbeLia] Overlay: " + (before ? "OFF" : "ON")), game.run("/fps overlay"));
        assertEquals(!before, LanbeLia.settings.showOverlay);
        // The flipped value must also reach the JSON on disk, written as "showOverlay": true or
        // false.
        assertTrue(Files.readString(Game.configFile()).contains("\"showOverlay\": " + !before));
        game.run("/fps overlay");
        assertEquals(before, LanbeLia.settings.showOverlay);
    }

    @Test
    void reloadedValuesReachTheModules() throws Exception {
        // Kept to prove that reload refills this same object rather than replacing it, so modules
        // that hold the reference see the new values.
        FPSSettings held = LanbeLia.settings;
        game.run("spawn cow 8.5 4 14.5");
        assertTrue(Game.line(game.run("tick"), "frame:").contains("entities 1/1"));

        // The pattern [0-9.]+ matches the current number whatever the profile set, so only
        // entityRenderDist changes to 3.0 and the rest of the file stays as saved.
        String edited = Files.readString(Game.configFile()).replaceFirst("\"entityRenderDist\": [0-9.]+", "\"entityRenderDist\": 3.0");
        Files.writeString(Game.configFile(), edited);
        assertEquals(List.of("chat: [LanbeLia] Reloaded"), game.run("/fps reload"));
        assertSame(held, LanbeLia.settings);
        assertEquals(3.0, held.entityRenderDist);
        assertTrue(Game.line(game.run("tick"), "frame:").contains("entities 0/1")); // EntityCuller now culls it
        // Removes the cow and re-applies MEDIUM, undoing both the spawn and the edited render
        // distance.
        game.client.field_1687.entities.remove(Game.last(game));
        game.run("/fps profile medium");
    }

    @Test
    void profileAppliesToSettingsFileAndOptions() throws Exception {
        assertEquals(List.of("chat: [LanbeLia] Profile -> LOW"), game.run("/fps profile low"));
        assertEquals("LOW", LanbeLia.settings.profile);
        assertEquals(512, LanbeLia.settings.maxParticles);
        assertTrue(Files.readString(Game.configFile()).contains("\"profile\": \"LOW\""));
        class_315 options = class_310.method_1551().field_1690;
        assertEquals(class_4063.field_18163, options.method_42528().method_41753());
        assertEquals(class_4066.field_18199, options.method_42475().method_41753());
        assertFalse(options.method_42435().method_41753());

        game.run("/fps profile ultra");
        game.run("/fps profile high");          // nothing of the lowest profile's graphics stays
        FPSSettings s = LanbeLia.settings;
        // After a jump to the lowest profile and back up to HIGH, none of these flags may remain,
        // so applying a profile must reset them, not only set the ones it turns on.
        assertFalse(s.fastClouds || s.fastLeaves || s.noAO || s.aggressivePrune);
        assertEquals(4, s.mipmapLevel);
        game.run("/fps profile medium");
    }

    @Test
    void wrongProfileNameAnswersTheErrorAndTheNameIsSuggested() {
        assertEquals(List.of("error: ultra | low | medium | high"), game.run("/fps profile fast"));
        // A rejected name leaves the profile untouched.
        assertEquals("MEDIUM", LanbeLia.settings.profile);
        // The trailing space leaves an empty last word, so the suggestions come from the profile
        // argument: all four names.
        assertEquals(List.of("suggest: ultra, low, medium, high"), game.run("tab /fps profile "));
        // A partial word completes against the literal children of /fps by prefix, and only info
        // starts with in.
        assertEquals(List.of("suggest: info"), game.run("tab /fps in"));
        // The unknown word fails below /fps rather than at the root, so the error is the argument
        // one, not Unknown command.
        assertEquals(List.of("error: Incorrect argument for command"), game.run("/fps nothing"));
    }
}
