// Stand-in for Minecraft 1.20.1's GameOptions (class_315): the options the mod sets, with vanilla defaults;
// write() saves them to options.txt in the run directory. getMaxFps is the stand-in game's own (yarn name).
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

public class class_315 {
    public boolean field_1866; // debugEnabled (F3)
    private final Path file;
    private final class_7172<Boolean> ao = new class_7172<>("ao", true), entityShadows = new class_7172<>("entityShadows", true);
    private final class_7172<Integer> biomeBlend = new class_7172<>("biomeBlendRadius", 2), viewDistance = new class_7172<>("renderDistance", 12),
            simulationDistance = new class_7172<>("simulationDistance", 12), mipmaps = new class_7172<>("mipmapLevels", 4),
            maxFps = new class_7172<>("maxFps", 120);
    private final class_7172<Double> entityDistance = new class_7172<>("entityDistanceScaling", 1.0);
    private final class_7172<class_4066> particles = new class_7172<>("particles", class_4066.field_18197);
    private final class_7172<class_4063> clouds = new class_7172<>("renderClouds", class_4063.field_18164);
    private final class_7172<class_5365> graphics = new class_7172<>("graphicsMode", class_5365.field_25428);

    public class_315(Path runDir) { file = runDir.resolve("options.txt"); }

    public class_7172<Boolean> method_41792() { return ao; }
    public class_7172<Integer> method_41805() { return biomeBlend; }
    public class_7172<Boolean> method_42435() { return entityShadows; }
    public class_7172<class_4066> method_42475() { return particles; }
    public class_7172<Integer> method_42503() { return viewDistance; }
    public class_7172<Integer> method_42510() { return simulationDistance; }
    public class_7172<Double> method_42517() { return entityDistance; }
    public class_7172<class_4063> method_42528() { return clouds; }
    public class_7172<class_5365> method_42534() { return graphics; }
    public class_7172<Integer> method_42563() { return mipmaps; }
    public class_7172<Integer> getMaxFps() { return maxFps; }

    private List<class_7172<?>> all() {
        return List.of(ao, entityShadows, biomeBlend, viewDistance, simulationDistance, mipmaps, maxFps, entityDistance, particles, clouds, graphics);
    }

    /**
     * Only these eleven options go into options.txt, replacing its contents; the game's write
     * saves every option it has.
     */
    public void method_1640() { // write
        try {
            Files.writeString(file, all().stream().map(o -> o.key + ":" + o.method_41753()).collect(Collectors.joining("\n", "", "\n")));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
