// Stand-in for Minecraft 1.20.1's Blocks (class_2246): the blocks the mod compares against, and the flat
// world's own. Blocks whose 1.20.1 name this stand-in does not state go by their intermediary field name.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Only the blocks listed below exist here, unlike Minecraft, whose Blocks declares every block in
 * the game.
 */
public final class class_2246 {
    /**
     * Keys are bare names with no namespace, and some keys are field names, while Minecraft finds
     * blocks through its block registry by identifier.
     */
    public static final Map<String, class_2248> BY_NAME = new HashMap<>();

    public static final class_2248 field_10124 = add("air", false, class_2464.field_11455),
            field_10340 = add("stone", true, class_2464.field_11458),
            field_10566 = add("dirt", true, class_2464.field_11458),
            field_10219 = add("grass_block", true, class_2464.field_11458),
            field_9987 = add("bedrock", true, class_2464.field_11458),
            field_10382 = add("water", false, class_2464.field_11455);

    // grass, flowers and other plants
    public static final class_2248
            field_10479 = see("grass"),
            field_10214 = see("tall_grass"),
            field_10112 = see("fern"),
            field_10313 = see("large_fern"),
            field_10428 = see("dead_bush"),
            field_10182 = see("dandelion"),
            field_10449 = see("poppy"),
            field_10086 = see("blue_orchid"),
            field_10226 = see("allium"),
            field_10573 = see("azure_bluet"),
            field_10270 = see("red_tulip"),
            field_10048 = see("orange_tulip"),
            field_10156 = see("white_tulip"),
            field_10315 = see("pink_tulip"),
            field_10554 = see("oxeye_daisy"),
            field_9995 = see("cornflower"),
            field_10548 = see("lily_of_the_valley"),
            field_10583 = see("sunflower"),
            field_10378 = see("lilac"),
            field_10430 = see("rose_bush"),
            field_10003 = see("peony"),
            field_10424 = see("field_10424"),
            field_10597 = see("field_10597"),
            field_10211 = see("field_10211"),
            field_28411 = see("field_28411"),
            field_28680 = see("field_28680"),
            field_28686 = see("field_28686");

    // leaves
    public static final class_2248
            field_10503 = see("oak_leaves"),
            field_9988 = see("spruce_leaves"),
            field_10539 = see("birch_leaves"),
            field_10335 = see("jungle_leaves"),
            field_10098 = see("acacia_leaves"),
            field_10035 = see("dark_oak_leaves"),
            field_28673 = see("azalea_leaves"),
            field_28674 = see("flowering_azalea_leaves"),
            field_37551 = see("mangrove_leaves");

    // glass and stained glass
    public static final class_2248
            field_10033 = see("glass"),
            field_10285 = see("glass_pane"),
            field_9996 = see("field_9996"),
            field_9997 = see("field_9997"),
            field_10049 = see("field_10049"),
            field_10060 = see("field_10060"),
            field_10073 = see("field_10073"),
            field_10087 = see("field_10087"),
            field_10157 = see("field_10157"),
            field_10227 = see("field_10227"),
            field_10248 = see("field_10248"),
            field_10271 = see("field_10271"),
            field_10272 = see("field_10272"),
            field_10317 = see("field_10317"),
            field_10357 = see("field_10357"),
            field_10399 = see("field_10399"),
            field_10555 = see("field_10555"),
            field_10574 = see("field_10574");

    /**
     * Each block here is only a name, an opacity flag and a render type, not Minecraft's full
     * block settings.
     */
    private static class_2248 add(String name, boolean opaque, class_2464 type) {
        class_2248 b = new class_2248(name, opaque, type);
        BY_NAME.put(name, b);
        return b;
    }

    /** Plants, leaves and glass: rendered as models and seen through. */
    private static class_2248 see(String name) { return add(name, false, class_2464.field_11458); }
}
