// Stand-in for Minecraft 1.20.1's ClientPlayNetworkHandler (class_634): the player list.
package net.minecraft;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class class_634 {
    public final Map<UUID, class_640> playerList = new ConcurrentHashMap<>();

    public class_640 method_2871(UUID uuid) { return playerList.get(uuid); } // getPlayerListEntry
}
