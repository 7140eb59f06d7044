// Stand-in for Minecraft 1.20.1's MinecraftClient (class_310), the host the mod plugs into: not the game.
// Its start runs the client entrypoints (where Fabric Loader hooks in), builds the data fixer, makes the
// game window with its GL context (hidden, under Xvfb), and joins a small flat world, where Fabric API
// gathers the client commands. A tick runs the world's entities and END_CLIENT_TICK, then the frames until
// the next tick as the frame limit allows; the current FPS is the frames of the last second (20 ticks).
package net.minecraft;

import com.mojang.datafixers.DataFixerBuilder;

import java.nio.file.Path;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.impl.FabricLoaderImpl;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

public class class_310 {
    private static class_310 instance;
    public static int field_1738; // currentFps
    public final class_315 field_1690; // options
    public final class_327 field_1772 = new class_327(); // textRenderer
    public final class_761 field_1769; // worldRenderer
    public final class_757 gameRenderer = new class_757(this);
    public final class_702 particleManager = new class_702();
    private final class_634 networkHandler = new class_634();
    public class_638 field_1687; // world
    public class_746 field_1724; // player
    public class_437 field_1755; // currentScreen
    public int mipmapLevels = 4;
    private int frames, frameBudget, ticks;

    public class_310(Path runDir) {
        instance = this;
        field_1690 = new class_315(runDir);
        field_1769 = new class_761(this);
        FabricLoaderImpl.INSTANCE.startClient();
        new DataFixerBuilder(3465).buildUnoptimized(); // the game's data fixer

        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW init failed: no display (run under xvfb-run)");
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwMakeContextCurrent(GLFW.glfwCreateWindow(854, 480, "Minecraft 1.20.1", 0, 0));
        GL.createCapabilities();

        field_1687 = new class_638(field_1769);
        field_1724 = new class_746(8.5, 4, 8.5);
        field_1687.entities.add(field_1724);
        networkHandler.playerList.put(field_1724.method_5667(), new class_640());
        ClientCommandManager.onJoin(new class_7157());
    }

    public static class_310 method_1551() { return instance; } // getInstance

    public void tick() {
        field_1687.tickEntities();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        for (frameBudget += field_1690.getMaxFps().method_41753(); frameBudget >= 20; frameBudget -= 20) {
            gameRenderer.method_3192(1f, System.nanoTime(), true);
            frames++;
        }
        if (++ticks % 20 == 0) { field_1738 = frames; frames = 0; }
    }

    /** A key press: to the open screen, else F3 or the key bindings. */
    public void onKey(int code) {
        if (field_1755 != null) field_1755.method_25404(code, 0, 0);
        else if (code == GLFW.GLFW_KEY_F3) field_1690.field_1866 = !field_1690.field_1866;
        else class_304.onKeyPressed(code);
    }

    public void method_1507(class_437 screen) { // setScreen
        field_1755 = screen;
        if (screen != null) screen.init(this, 427, 240);
    }

    public class_634 method_1562() { return networkHandler; } // getNetworkHandler
    public void method_24041(int levels) { mipmapLevels = levels; } // setMipmapLevels
    public int method_47599() { return field_1738; } // getCurrentFps
}
