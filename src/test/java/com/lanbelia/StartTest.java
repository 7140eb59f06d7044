/*
 * Starts a game with no inputs and checks that the mod came up. The mixin methods exist on
 * class_638 and class_761, the config file was written and LazyDFU is active. One tick brings
 * LanbeLia's tick counter to 1 and prints a HUD line naming the current profile. The overlay
 * starts on, since the first /fps overlay turns it OFF.
 */
package com.lanbelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbelia.optimizer.LazyDFU;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_638;
import net.minecraft.class_761;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** Job 1 (and 18): the stand-in loader applies the mixins and runs the entrypoint, which wires the mod in. */
class StartTest {

    @Test
    void theGameLoadsTheMod() {
        Main game = Game.start();
        assertTrue(Arrays.stream(class_638.class.getDeclaredMethods()).anyMatch(m -> m.getName().contains("onTickEntity")));
        assertTrue(Arrays.stream(class_761.class.getDeclaredMethods()).anyMatch(m -> m.getName().contains("onSectionVisible")));
        assertTrue(Files.exists(Game.configFile()));
        assertTrue(LazyDFU.isActive());

        List<String> out = game.run("tick");
        assertEquals(1, LanbeLia.getTick());
        assertTrue(Game.line(out, "hud: FPS:").contains("[" + LanbeLia.settings.profile + "]"));
        assertEquals(List.of("chat: [LanbeLia] Overlay: OFF"), game.run("/fps overlay"));
    }
}
