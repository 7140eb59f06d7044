package com.lanbelia;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.client.main.Main;

/** Starts the stand-in game in a temporary run folder, as the README command does; one game a test class. */
final class Game {

    static Main start(String... inputs) {
        try {
            // The property is JVM-wide, so configFile() follows whichever start() or test set it
            // last.
            System.setProperty("fabric.runDir", Files.createTempDirectory("lanbelia-run").toString());
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        Main game = new Main();
        for (String input : inputs) game.run(input);
        return game;
    }

    static Path configFile() {
        return Path.of(System.getProperty("fabric.runDir"), "config", "lanbelia.json");
    }

    /** The line that starts with the prefix, from what an input printed. */
    static String line(List<String> out, String prefix) {
        // Only the first match is returned. If nothing matches, the test fails and shows the whole
        // output.
        return out.stream().filter(l -> l.startsWith(prefix)).findFirst().orElseThrow(() -> new AssertionError(prefix + " not in " + out));
    }

    /** The entity last spawned. */
    static class_1297 last(Main game) {
        // Throws if the world holds no entities.
        List<class_1297> all = game.client.field_1687.entities;
        return all.get(all.size() - 1);
    }
}
