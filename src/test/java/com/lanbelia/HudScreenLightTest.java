/*
 * Checks the HUD lines, the settings screen opened with L, and the held-item dynamic light. One
 * game shared by the class runs on MEDIUM, whose 60 FPS target the HUD colours are judged against.
 * The hud helper caps the frame rate and runs 40 ticks, keeping only the hud: lines, so each check
 * reads the HUD at that cap. The overlay, F3 and particle toggles are put back, but the mob and
 * render distances the screen test saves are not.
 */
package com.lanbelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** Jobs 6, 7 and 10: the HUD overlay, the settings screen and the dynamic light. */
class HudScreenLightTest {
    static final Main game = Game.start("/fps profile medium"); // target 60 FPS, dynamic lights on

    private static List<String> hud(String fps) {
        game.run("maxfps " + fps);
        return game.run("tick 40").stream().filter(l -> l.startsWith("hud: ")).toList();
    }

    @Test
    void hudColoursTheFpsAgainstTheTargetAndHidesWhenOffOrF3() {
        List<String> hud = hud("120");
        // Against the 60 target, 120 gives green #55FF55, 50 yellow #FFFF55 and 40 red #FF5555, so
        // one band edge lies above 50 and another between 40 and 50.
        assertEquals("hud: FPS:120 [MEDIUM] Q:FULL #55FF55", hud.get(0));
        assertTrue(hud.get(1).matches("hud: Cull: graph=\\d+% sect=\\d+ ent=\\d+ #888888"), hud.get(1));
        assertEquals("hud: FPS:50 [MEDIUM] Q:FULL #FFFF55", hud("50").get(0));
        assertEquals("hud: FPS:40 [MEDIUM] Q:FULL #FF5555", hud("40").get(0));

        game.run("/fps overlay");
        assertEquals(List.of(), hud("120"));
        game.run("/fps overlay");
        game.run("key f3");
        // F3 hides the HUD as well, with the overlay setting itself on.
        assertEquals(List.of(), hud("120"));
        game.run("key f3");
        // Both lines, the FPS one and the Cull one, come back.
        assertEquals(2, hud("120").size());
    }

    @Test
    void heldTorchGivesLightAndAnEmptyHandNone() {
        game.run("hold torch");
        assertTrue(game.run("tick 2").contains("hud: Light:14 #FFFF55"));
        assertEquals(14, LanbeLia.gpuOpt.getDynLightLevel());
        // The light's block x and z match the player's own block position.
        assertEquals(game.client.field_1724.method_24515().method_10263(), LanbeLia.gpuOpt.getDynLightPos().method_10263());
        assertEquals(game.client.field_1724.method_24515().method_10260(), LanbeLia.gpuOpt.getDynLightPos().method_10260());
        assertTrue(Game.line(game.run("/fps info"), "chat: Dynamic light:").contains("ON level=14"));

        game.run("hold");
        assertFalse(game.run("tick 2").stream().anyMatch(l -> l.startsWith("hud: Light")));
        assertEquals(0, LanbeLia.gpuOpt.getDynLightLevel());
        // With an empty hand the level falls to 0 and the position is cleared to null, not left
        // where the torch was.
        assertNull(LanbeLia.gpuOpt.getDynLightPos());
    }

    @Test
    void keyLOpensAndClosesTheScreenAndSaveAppliesIt() throws Exception {
        List<String> screen = game.run("key l");
        assertEquals("screen: LanbeLia Settings #FFFFAA", screen.get(0));
        assertEquals("screen: Press L to toggle this screen #AAAAAA", screen.get(1));
        assertEquals(List.of("screen: none"), game.run("key l"));

        game.run("key l");
        // Slider 0.5 gives 55 blocks; with 0.2 giving 28 and 0 giving 10 below, this fits 10 + 90
        // × p, so 1 gives 100.
        assertTrue(game.run("slide Mob 0.5").contains("screen: Mob render dist: 55 blocks #FFFFFF"));
        game.run("slide Render 0.5");
        assertEquals(List.of("screen: none"), game.run("click Save & Close"));
        assertEquals(55.0, LanbeLia.settings.mobRenderDist);
        assertEquals(18, LanbeLia.settings.renderDistance);
        assertTrue(Files.readString(Game.configFile()).contains("\"mobRenderDist\": 55.0"));
        // Save & Close sends the render slider's 18 into the game's option as well as into the
        // settings and the file.
        assertEquals(18, game.client.field_1690.method_42503().method_41753());
    }

    @Test
    void particleLimitAndMobDistanceChangeWhatIsCulled() {
        game.run("key l");
        game.run("click Particle Limit");
        // The click alone turns throttling off; no save is needed before the particle test below.
        assertFalse(LanbeLia.settings.particleThrottle);
        assertEquals(List.of("particle: added"), game.run("particle 8.5 5 20"));
        game.run("click Particle Limit");
        assertEquals(List.of("particle: dropped"), game.run("particle 8.5 5 20"));

        game.run("slide Mob 0.2"); // 28 blocks
        game.run("click Save");
        game.run("spawn zombie 8.5 4 33.5");
        // The zombie is drawn under the 28-block limit and culled at 10, so its distance from the
        // player lies between the two.
        assertTrue(Game.line(game.run("tick"), "frame:").contains("entities 1/1"));
        game.run("key l");
        game.run("slide Mob 0"); // 10 blocks
        game.run("click Save");
        assertTrue(Game.line(game.run("tick"), "frame:").contains("entities 0/1"));
        // Removes the zombie so that the shared world holds only the player again.
        game.client.field_1687.entities.remove(Game.last(game));
    }
}
