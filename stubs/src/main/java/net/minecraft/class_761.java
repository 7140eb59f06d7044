// Stand-in for Minecraft 1.20.1's WorldRenderer (class_761), in vanilla order: the chunk sections within
// the view distance, applyFrustum keeping those whose box the frustum sees, rebuilds of the kept ones that
// need it, then entities and block entities through their renderers. Its figures are kept.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;

public class class_761 {
    private final class_310 client;
    private Map<Long, class_846.class_851> chunks = new HashMap<>();
    public final List<class_846.class_851> kept = new ArrayList<>();
    public final class_776 blockRenderManager = new class_776();
    public final class_897<class_1297> entityRenderer = new class_897<>();
    public final class_824 blockEntityRenderDispatcher = new class_824();
    private boolean terrainUpdate = true;
    private int viewDistance, centerX, centerZ;
    public int rebuilt, entities, blockEntities; // sections rebuilt (counted on), entities of the last frame

    public class_761(class_310 client) { this.client = client; }

    public void method_22710(class_4587 matrices, float tickDelta, long limitTime, boolean renderBlockOutline,
            class_4184 camera, class_757 gameRenderer, class_765 lightmap, Matrix4f projection) { // render
        class_243 pos = camera.method_19326();
        setupTerrain();
        method_38551(new class_4604(matrices.method_23760().method_23761(), projection, pos.field_1352, pos.field_1351, pos.field_1350));

        for (class_846.class_851 c : kept) if (c.needsRebuild) { c.rebuild(client.field_1687, blockRenderManager); rebuilt++; }

        entityRenderer.rendered = 0;
        entities = 0;
        for (class_1297 e : client.field_1687.entities) {
            if (e == client.field_1724) continue;
            entities++;
            entityRenderer.method_3936(e, 0, tickDelta, matrices, null, 0xF000F0);
        }
        blockEntityRenderDispatcher.rendered = 0;
        blockEntities = client.field_1687.blockEntities.size();
        for (class_2586 be : client.field_1687.blockEntities) blockEntityRenderDispatcher.method_3555(be, tickDelta, matrices, null);
    }

    private void method_38551(class_4604 frustum) { // applyFrustum
        kept.clear();
        for (class_846.class_851 c : chunks.values()) if (frustum.method_23093(c.method_40051())) kept.add(c);
    }

    public void method_3292() { terrainUpdate = true; } // scheduleTerrainUpdate

    public int sectionCount() { return chunks.size(); }

    /** The sections of the chunks within the view distance of the player, kept while it stays in its chunk. */
    private void setupTerrain() {
        int rd = client.field_1690.method_42503().method_41753();
        class_2338 p = client.field_1724.method_24515();
        int cx = p.method_10263() >> 4, cz = p.method_10260() >> 4;
        if (!terrainUpdate && rd == viewDistance && cx == centerX && cz == centerZ) return;
        terrainUpdate = false;
        viewDistance = rd; centerX = cx; centerZ = cz;
        Map<Long, class_846.class_851> next = new HashMap<>();
        for (int x = cx - rd; x <= cx + rd; x++) for (int z = cz - rd; z <= cz + rd; z++)
            for (int y = 0; y < class_1937.HEIGHT >> 4; y++) {
                long key = key(x, y, z);
                class_846.class_851 c = chunks.get(key);
                next.put(key, c != null ? c : new class_846.class_851(new class_2338(x << 4, y << 4, z << 4)));
            }
        chunks = next;
    }

    /** A changed block schedules the rebuild of its section. */
    void scheduleRebuild(class_2338 pos) {
        class_846.class_851 c = chunks.get(key(pos.method_10263() >> 4, pos.method_10264() >> 4, pos.method_10260() >> 4));
        if (c != null) c.method_3654(true);
    }

    private static long key(int x, int y, int z) { return ((long) x & 0xFFFFFF) << 32 | ((long) z & 0xFFFFFF) << 8 | (y & 0xFF); }
}
