/*
 * Exercises the culling modules in one shared game on MEDIUM. It covers per-tick entity
 * throttling; entity, block-entity, plant and particle culling; chunk-section frustum culling; the
 * occlusion graph; and per-section face data. Before each test the world is cut down to the
 * player, and the camera is put at 8.5 4 8.5 and levelled, so the distances below are measured
 * from there. Most checks read the frame: line a tick prints, or compare counters on LanbeLia's
 * modules before and after. Tests that place blocks or flip settings undo them at the end.
 */
package com.lanbelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbelia.render.culling.FaceCullData;
import com.lanbelia.render.occlusion.SectionOcclusionGraph;
import com.lanbelia.render.region.RenderRegion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2464;
import net.minecraft.class_4184;
import net.minecraft.class_776;
import net.minecraft.class_846;
import net.minecraft.client.main.Main;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 11 to 14: entity tick throttling, entity, block entity, grass and particle culling, chunk sections. */
class CullingTest {
    static final Main game = Game.start("/fps profile medium", "tick 20");

    @BeforeEach
    void emptyWorld() {
        // retainAll with a one-item list drops every entity but the player, so a count such as
        // entities 1/1 covers only what the test spawned.
        game.client.field_1687.entities.retainAll(List.of(game.client.field_1724));
        game.client.field_1687.blockEntities.clear();
        game.run("move 8.5 4 8.5");
        game.run("look 0 0");
    }

    /**
     * Returns the new entity by taking the world's last one, so it relies on spawning appending to
     * that list.
     */
    private static class_1297 spawn(String what) {
        game.run("spawn " + what);
        return Game.last(game);
    }

    private static String frame() { return Game.line(game.run("tick"), "frame:"); }

    @Test
    void farMobsTickOnSomeTicksNearOrTargetingOnesEveryTick() {
        // Seen from 8.5 8.5, near is about 4.9 blocks away, far 40 and hunter 42 but given a
        // target, so only far should skip ticks.
        class_1297 near = spawn("zombie 12 4 12"), far = spawn("zombie 8.5 4 48.5"), hunter = spawn("zombie 8.5 4 50.5 target");
        game.run("tick 24");
        assertEquals(24, near.age);
        assertEquals(24, hunter.age);
        assertTrue(far.age < 12, "far mob ticked " + far.age);
        assertTrue(LanbeLia.entityCuller.getCulledTick() > 0);
    }

    @Test
    void entitiesCulledByDistanceTypeAndWalls() {
        long culled = LanbeLia.entityCuller.getCulledRender();
        spawn("item 8.5 4 22.5");            // 14 blocks: items render to 15
        assertTrue(frame().contains("entities 1/1"));
        spawn("cow 8.5 4 22.5");             // animals only to 12
        assertTrue(frame().contains("entities 1/2"));
        assertEquals(culled, LanbeLia.entityCuller.getCulledRender());
        spawn("arrow 8.5 4 78.5");           // beyond the entity render distance (64)
        assertTrue(frame().contains("entities 1/3"));
        long afterDistance = LanbeLia.entityCuller.getCulledRender();
        assertTrue(afterDistance > culled);

        game.run("key l");
        game.run("slide Mob 1");             // hostile mobs to 100 blocks
        game.run("click Save");
        spawn("zombie 8.5 4 26.5");          // 18 blocks, behind a wall
        // 2/4: the item and the zombie are drawn now that hostile mobs reach 100 blocks, while the
        // cow and the arrow stay culled.
        assertTrue(frame().contains("entities 2/4"));
        for (double t : new double[] {0.25, 0.5, 0.75})
            game.run(String.format("place 8 %d %d stone", (int) Math.floor(5.62 - 1.62 * t), (int) Math.floor(8.5 + 18 * t)));
        assertTrue(frame().contains("entities 1/4"));
        for (double t : new double[] {0.25, 0.5, 0.75})
            game.run(String.format("place 8 %d %d air", (int) Math.floor(5.62 - 1.62 * t), (int) Math.floor(8.5 + 18 * t)));
    }

    @Test
    void farBlockEntitiesSkippedButBeaconsKept() {
        game.run("spawn chest 8 4 12");
        assertTrue(frame().contains("block entities 1/1"));
        game.run("spawn chest 8 4 20");
        game.run("spawn beacon 8 4 21");
        // Of the three, only the chest at z 20, about 11.5 blocks away, is skipped; the beacon one
        // block further is still drawn.
        assertTrue(frame().contains("block entities 2/3"));
    }

    @Test
    void plantsInvisibleOnTheLowestProfileAndLeftOutOfFarMeshesUntilTheCameraNears() {
        game.run("place 9 4 12 poppy");
        assertEquals(class_2464.field_11458, class_2246.field_10449.method_9564().method_26217());
        assertEquals(1025, meshedSection0()); // the flat ground's four layers and the near poppy
        game.run("/fps profile ultra");       // prunes aggressively
        assertEquals(class_2464.field_11455, class_2246.field_10479.method_9564().method_26217());
        assertEquals(class_2464.field_11455, class_2246.field_10449.method_9564().method_26217());
        assertEquals(class_2464.field_11458, class_2246.field_10340.method_9564().method_26217());
        // The 1025 to 1024 drop is the poppy alone, left out of the mesh once ultra is applied.
        assertEquals(1024, meshedSection0());
        game.run("/fps profile medium");
        game.run("place 9 4 12 air");

        game.run("place 8 4 14 poppy");       // 6 blocks from the camera
        assertTrue(frame().contains("1 rebuilt (1024 blocks meshed)"));
        game.run("move 8.5 4 11.5");
        // Moving to z 11.5 brings the camera 2.5 blocks from the poppy, and the rebuild now meshes
        // it.
        assertTrue(frame().contains("1 rebuilt (1025 blocks meshed)"));
        game.run("place 8 4 14 air");
    }

    @Test
    void skyBlockedByARoofHigherUp() {
        game.run("place 8 8 8 stone");        // three blocks above the head
        game.run("tick 5");
        assertTrue(LanbeLia.moreCulling.isSkyBlocked());
        game.run("place 8 8 8 air");
        game.run("tick 5");
        assertFalse(LanbeLia.moreCulling.isSkyBlocked());
    }

    private static int meshedSection0() {
        // The meshed counter only grows, so the difference before and after rebuilding section 0 0
        // 0 is that rebuild's own count.
        class_776 blocks = game.client.field_1769.blockRenderManager;
        int before = blocks.modelRenderer.meshed;
        new class_846.class_851(new class_2338(0, 0, 0)).rebuild(game.client.field_1687, blocks);
        return blocks.modelRenderer.meshed - before;
    }

    @Test
    void particlesFarFromTheCameraDropped() {
        assertEquals(List.of("particle: added"), game.run("particle 8.5 6 9.5"));
        assertEquals(List.of("particle: dropped"), game.run("particle 8.5 6 12"));
    }

    private static final Pattern KEPT = Pattern.compile("sections (\\d+)/(\\d+) kept");

    /**
     * Asserting kept < total ensures some culling happened, so the comparisons made with the kept
     * number compare real culling.
     */
    private static int kept() {
        Matcher m = KEPT.matcher(frame());
        assertTrue(m.find());
        assertTrue(Integer.parseInt(m.group(1)) < Integer.parseInt(m.group(2)));
        return Integer.parseInt(m.group(1));
    }

    @Test
    void sectionsOutOfViewNotKeptAndTheCullersFollowTheCamera() {
        int ahead = kept();
        long total = LanbeLia.chunkCuller.getTotal(), skipped = LanbeLia.chunkCuller.getSkipped();
        int graph = LanbeLia.graphCuller.getVisibleCount();
        game.run("look 0 90");              // down at the ground
        int down = kept();
        assertTrue(down < ahead, down + " < " + ahead);
        assertTrue(LanbeLia.chunkCuller.getTotal() > total);
        assertTrue(LanbeLia.chunkCuller.getSkipped() > skipped);
        // The graph's visible count must change with the view as well, not only the frustum
        // counters.
        assertNotEquals(graph, LanbeLia.graphCuller.getVisibleCount());

        game.run("look 0 0");
        game.run("key l");
        game.run("click Chunk Culling");
        game.run("key l");
        assertFalse(LanbeLia.settings.chunkFrustumCull);
        // With chunk culling off, more sections are kept than before with the same view, which
        // shows the setting took effect on the click.
        assertTrue(kept() > ahead);          // only the game's own frustum left
        game.run("key l");
        game.run("click Chunk Culling");
        // Turns chunk culling back on for the tests that follow.
        game.run("key l");
    }

    @Test
    void eachSectionInViewMarkedOnceByTheGraphs() {
        frame();
        // The camera at 8.5 4 8.5 is in section 0 0 0, so a cube of ±rd sections around it covers
        // every section in range.
        int rd = game.client.field_1690.method_42503().method_41753(), marked = 0;
        for (int x = -rd; x <= rd; x++) for (int y = -rd; y <= rd; y++) for (int z = -rd; z <= rd; z++)
            if (LanbeLia.graphCuller.isSectionVisible(x, y, z)) marked++;
        assertEquals(LanbeLia.graphCuller.getVisibleCount() + 1, marked); // the camera's section is marked, not counted

        Map<Long, RenderRegion> column = new HashMap<>(); // 8x20x8 sections, all in view
        // Five regions stacked on y, keyed by ry shifted 20 bits with x and z zero; 256 sections
        // each, that is 8 by 4 by 8, make the 8x20x8 column.
        for (int ry = 0; ry < 5; ry++) column.put((long) ry << 20, new RenderRegion(0, ry, 0));
        SectionOcclusionGraph graph = new SectionOcclusionGraph(column);
        // An orthographic box of ±1000 on every axis, with an identity view, holds the whole
        // column, so no section is lost to the frustum.
        Matrix4f all = new Matrix4f().ortho(-1000, 1000, -1000, 1000, -1000, 1000);
        for (int frame = 0; frame < 3; frame++) // the search runs every third frame
            graph.update(all, new Matrix4f(), new class_4184(new class_243(8, 8, 8)), 16);
        // 1280 = 5 × 256: every section in the column is reached after the third update.
        assertEquals(5 * 256, graph.getVisibleSections());
    }

    @Test
    void rebuiltSectionMarksItsFaceCullDataDirty() {
        FaceCullData data = LanbeLia.faceCuller.computeSection(0, 0, 0);
        // Freshly computed data starts clean.
        assertFalse(data.dirty);
        assertFalse(data.isFaceVisible(3, 2, 3, FaceCullData.FACE_UP)); // dirt under grass
        game.run("place 3 5 3 stone");
        // Read through getSection, so the dirty flag comes from the stored copy the placement
        // touched, not from a new computation.
        assertTrue(LanbeLia.faceCuller.getSection(0, 0, 0).dirty);
        game.run("place 3 5 3 air");
    }
}
