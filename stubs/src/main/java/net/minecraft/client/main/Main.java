// Stand-in for Minecraft 1.20.1's game start (net.minecraft.client.main.Main), not the game: starts the
// client, then plays the player's input, a line each, from standard input (see README), and prints what
// the player would see: chat lines, suggestions, the HUD with its colours, the open screen, and what the
// last frame rendered and the last tick ticked.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.*;

import org.lwjgl.glfw.GLFW;

/**
 * Drives a client built from the run directory by text input instead of a game window: run clears
 * the output list, dispatches one line on its first word, and returns a copy of what the command
 * source, frame and screen printers added. A RuntimeException becomes a "? line: message" entry
 * rather than ending the input loop.
 */
public final class Main {
    public final class_310 client = new class_310(FabricLoaderImpl.getRunDir());
    private final List<String> out = new ArrayList<>();
    private final FabricClientCommandSource source = new FabricClientCommandSource() {
        @Override public void sendFeedback(class_2561 message) { out.add("chat: " + strip(message.getString())); }
        @Override public void sendError(class_2561 message) { out.add("error: " + strip(message.getString())); }
    };

    /**
     * The arguments are ignored; input comes line by line from standard input until it ends, then
     * the process exits. The game's own Main instead parses launch options from its arguments and
     * starts the windowed client.
     */
    public static void main(String[] args) throws IOException {
        Main game = new Main();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) game.run(line).forEach(System.out::println);
        System.exit(0);
    }

    /** Plays one input line; returns what it printed. */
    public List<String> run(String line) {
        out.clear();
        String[] a = line.trim().split(" +");
        class_746 player = client.field_1724;
        try {
            switch (a[0]) {
                case "tick" -> {
                    client.field_1769.rebuilt = client.field_1769.blockRenderManager.modelRenderer.meshed = 0;
                    for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) client.tick();
                    printFrame();
                }
                case "tab" -> out.add("suggest: " + String.join(", ", ClientCommandManager.getActiveDispatcher()
                        .getCompletionSuggestions(line.substring(line.indexOf('/') + 1), source).join().getList()));
                case "key" -> {
                    String k = a[1].toLowerCase();
                    client.onKey(k.equals("escape") ? GLFW.GLFW_KEY_ESCAPE : k.equals("f3") ? GLFW.GLFW_KEY_F3 : Character.toUpperCase(k.charAt(0)));
                    client.tick();
                    printScreen();
                }
                case "click" -> {
                    ((class_4185) widget(line.substring(6))).onPress();
                    printScreen();
                }
                case "slide" -> {
                    ((class_357) widget(a[1])).setValue(Double.parseDouble(a[2]));
                    printScreen();
                }
                case "hold" -> player.mainHand = a.length > 1 ? new class_1799(class_7923.item(a[1])) : class_1799.field_8037;
                case "move" -> player.setPosition(d(a[1]), d(a[2]), d(a[3]));
                case "look" -> { player.yaw = (float) d(a[1]); player.pitch = (float) d(a[2]); }
                case "walk" -> player.setVelocity(d(a[1]), 0, d(a[2]));
                case "place" -> {
                    class_2248 block = class_2246.BY_NAME.get(a[4]);
                    if (block == null) throw new IllegalArgumentException("unknown block " + a[4]);
                    client.field_1687.setBlockState(new class_2338(i(a[1]), i(a[2]), i(a[3])), block.method_9564());
                }
                case "spawn" -> spawn(a);
                case "particle" -> out.add("particle: " + (client.particleManager.method_3056(new class_2394() {}, d(a[1]), d(a[2]), d(a[3]), 0, 0, 0) == null ? "dropped" : "added"));
                case "ping" -> client.method_1562().method_2871(player.method_5667()).latency = i(a[1]);
                case "maxfps" -> client.field_1690.getMaxFps().method_41748(i(a[1]));
                default -> {
                    if (!line.startsWith("/")) throw new IllegalArgumentException("unknown input (see README)");
                    try {
                        ClientCommandManager.getActiveDispatcher().execute(line.substring(1), source);
                    } catch (CommandSyntaxException e) {
                        source.sendError(class_2561.method_43470(e.getMessage()));
                    }
                }
            }
        } catch (RuntimeException e) {
            out.add("? " + line + ": " + e.getMessage());
        }
        return List.copyOf(out);
    }

    private void spawn(String[] a) {
        double x = d(a[2]), y = d(a[3]), z = d(a[4]);
        class_2338 pos = class_2338.method_49637(x, y, z);
        switch (a[1]) {
            case "chest" -> client.field_1687.blockEntities.add(new class_2586(pos));
            case "beacon" -> client.field_1687.blockEntities.add(new class_2580(pos));
            default -> {
                class_1297 e = switch (a[1]) {
                    case "zombie" -> new class_1588(x, y, z);
                    case "cow" -> new class_1296(x, y, z);
                    case "item" -> new class_1542(x, y, z);
                    case "arrow" -> new class_1676(x, y, z);
                    default -> throw new IllegalArgumentException("unknown kind " + a[1]);
                };
                if (a.length > 5 && e instanceof class_1308 mob) mob.target = client.field_1724;
                client.field_1687.entities.add(e);
            }
        }
    }

    private class_339 widget(String label) {
        if (client.field_1755 == null) throw new IllegalStateException("no screen open");
        for (class_364 c : client.field_1755.children)
            if (c instanceof class_339 w && strip(w.getMessage().getString()).toLowerCase().startsWith(label.toLowerCase())) return w;
        throw new IllegalArgumentException("no widget " + label);
    }

    private void printFrame() {
        class_761 r = client.field_1769;
        out.add(String.format("frame: fps %d, sections %d/%d kept, %d rebuilt (%d blocks meshed) since the input, entities %d/%d, block entities %d/%d",
                client.method_47599(), r.kept.size(), r.sectionCount(), r.rebuilt, r.blockRenderManager.modelRenderer.meshed,
                r.entityRenderer.rendered, r.entities, r.blockEntityRenderDispatcher.rendered, r.blockEntities));
        out.add(String.format("tick: %d/%d entities ticked", client.field_1687.ticked, client.field_1687.entities.size()));
        client.gameRenderer.hud.forEach(l -> out.add("hud: " + strip(l)));
        if (client.field_1755 != null) printScreen();
    }

    /** The open screen as it draws now. */
    private void printScreen() {
        if (client.field_1755 == null) { out.add("screen: none"); return; }
        class_332 ctx = new class_332();
        client.field_1755.method_25394(ctx, 0, 0, 1f);
        ctx.lines.forEach(l -> out.add("screen: " + strip(l)));
    }

    private static String strip(String s) { return s.replaceAll("§.", ""); }
    private static double d(String s) { return Double.parseDouble(s); }
    private static int i(String s) { return Integer.parseInt(s); }
}
