// Stand-in for Minecraft 1.20.1's World (class_1937): a small flat world (bedrock at y 0, dirt, grass at y 3,
// air up to y 63) with the blocks set since, and its chunk columns, made as they are asked for.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_1937 implements class_1920 {
    public static final int HEIGHT = 64;
    private final Map<Long, class_2680> changed = new ConcurrentHashMap<>();
    private final Map<Long, class_2818> chunks = new ConcurrentHashMap<>();

    public class_2680 method_8320(class_2338 pos) { // getBlockState
        int y = pos.method_10264();
        class_2680 state = changed.get(key(pos.method_10263(), y, pos.method_10260()));
        if (state != null) return state;
        class_2248 b = y == 0 ? class_2246.field_9987 : y == 1 || y == 2 ? class_2246.field_10566
                : y == 3 ? class_2246.field_10219 : class_2246.field_10124;
        return b.method_9564();
    }

    public void setBlockState(class_2338 pos, class_2680 state) {
        changed.put(key(pos.method_10263(), pos.method_10264(), pos.method_10260()), state);
    }

    public class_2818 method_8497(int chunkX, int chunkZ) { // getChunk
        return chunks.computeIfAbsent(key(chunkX, 0, chunkZ), k -> new class_2818());
    }

    public int loadedChunks() { return chunks.size(); }

    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
    }
}
