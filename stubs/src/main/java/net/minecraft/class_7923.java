// Stand-in for Minecraft 1.20.1's Registries (class_7923): the item registry, an item made for each id named.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_7923 {
    private static final Map<String, class_1792> ITEMS = new ConcurrentHashMap<>();
    private static final Map<class_1792, class_2960> IDS = new ConcurrentHashMap<>();
    public static final class_7922<class_1792> field_41178 = IDS::get; // ITEM

    public static class_1792 item(String path) {
        return ITEMS.computeIfAbsent(path, p -> {
            class_1792 item = new class_1792();
            IDS.put(item, new class_2960("minecraft", p));
            return item;
        });
    }
}
