// Stand-in for Fabric API's KeyBindingHelper: the key binding works once made; this hands it back.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    /**
     * Only hands the binding back; Fabric API also adds it to the game's key binding list.
     */
    public static class_304 registerKeyBinding(class_304 keyBinding) { return keyBinding; }
}
