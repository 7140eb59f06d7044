/*
 * Each update refreshes the camera position and frustum. Every third call rebuilds
 * RenderSection.isVisible with a breadth-first flood from the camera's section through the regions
 * map. A neighbour is queued only if it exists, is unvisited and intersects the frustum, and only
 * if the current section allows passage from its entry face to that exit face. Between rebuilds,
 * the flags from the last rebuild stay in place, and counters from the rebuild are exposed as
 * stats.
 */
package com.lanbelia.render.occlusion;

import com.lanbelia.render.region.RenderRegion;
import com.lanbelia.render.section.RenderSection;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_4184;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

/**
 * Section-level occlusion culling using BFS from camera + face direction.
 * 
 * Only traverses to sections the camera can reach through connected
 * faces, skipping sections outside the frustum.
 */
public class SectionOcclusionGraph {

    /**
     * Keys must use the packRegion layout, because findSection looks regions up by it.
     */
    private final Map<Long, RenderRegion> regions;
    private final FrustumIntersection frustum = new FrustumIntersection();
    private double camX, camY, camZ;

    // BFS state
    private final ArrayDeque<TraversalNode> queue = new ArrayDeque<>(2048);
    private final Set<RenderSection> visited = new HashSet<>(4096);
    private int visibleSections = 0;
    private int totalSections = 0;
    private int culledByGraph = 0;
    private int frameCounter = 0;
    private static final int BFS_INTERVAL = 3; // re-run BFS every 3 frames

    public SectionOcclusionGraph(Map<Long, RenderRegion> regions) {
        this.regions = regions;
    }

    /**
     * Updates frustum and refreshes occlusion data.
     */
    public void update(Matrix4f projection, Matrix4f view,
                        class_4184 camera,
                        int renderDistChunks) {
        frameCounter++;
        camX = camera.method_19326().field_1352;
        camY = camera.method_19326().field_1351;
        camZ = camera.method_19326().field_1350;
        // JOML's mul changes the matrix it is called on, so projection is copied first and the
        // caller's matrix stays unchanged.
        frustum.set(new Matrix4f(projection).mul(view));

        // Skip BFS on most frames (reuse previous visibility)
        if (frameCounter % BFS_INTERVAL != 0) return;

        // Reset all sections
        resetVisibility();

        int startSX = (int) Math.floor(camX) >> 4;
        int startSY = (int) Math.floor(camY) >> 4;
        int startSZ = (int) Math.floor(camZ) >> 4;

        visited.clear();
        queue.clear();
        visibleSections = 0;
        culledByGraph = 0;

        RenderSection startSection = findSection(startSX, startSY, startSZ);
        if (startSection == null) {
            // If the camera is outside every loaded region, all sections are shown instead of
            // none.
            markAllVisible();
            return;
        }

        // Caps sections processed per rebuild: render distance 8 gives 8*8*16 = 1024, and 16 or
        // more hits the 4096 cap.
        int limit = Math.min(renderDistChunks * renderDistChunks * 16, 4096);
        int processed = 0;

        queue.add(new TraversalNode(startSection, -1));
        // Sections are marked when queued, not when polled, so each one enters the queue at most
        // once per rebuild.
        markVisited(startSection);

        while (!queue.isEmpty() && processed < limit) {
            TraversalNode node = queue.poll();
            RenderSection section = node.section;
            section.isVisible = true;
            visibleSections++;
            processed++;

            for (int face = 0; face < 6; face++) {
                if (node.fromFace >= 0 && !section.canPassThrough(node.fromFace, face)) continue;

                RenderSection neighbor = getNeighbor(section, face);
                if (neighbor == null || isVisited(neighbor)) continue;
                if (!isInFrustum(neighbor)) continue;

                markVisited(neighbor);
                // The neighbour is entered through the face opposite the exit; leaving through
                // east arrives at its west face.
                queue.add(new TraversalNode(neighbor, RenderSection.OPPOSITE[face]));
            }
        }

        // Count culled
        for (RenderRegion region : regions.values()) {
            for (RenderSection s : region.getSections()) {
                // Every section not reached counts as culled, whether it was blocked, outside the
                // frustum or beyond the processing limit.
                if (!s.isVisible) culledByGraph++;
            }
        }
        totalSections = visibleSections + culledByGraph;
    }

    private boolean isInFrustum(RenderSection s) {
        // The box is given relative to the camera, 16 units on each side from the section origin.
        float ox = (float)(s.originX - camX);
        float oy = (float)(s.originY - camY);
        float oz = (float)(s.originZ - camZ);
        return frustum.testAab(ox, oy, oz, ox + 16, oy + 16, oz + 16);
    }

    private void resetVisibility() {
        for (RenderRegion r : regions.values()) {
            for (RenderSection s : r.getSections()) {
                s.isVisible = false;
            }
        }
    }

    private void markAllVisible() {
        totalSections = 0;
        for (RenderRegion r : regions.values()) {
            for (RenderSection s : r.getSections()) {
                s.isVisible = true;
                totalSections++;
            }
        }
        visibleSections = totalSections;
    }

    private RenderSection findSection(int sx, int sy, int sz) {
        // floorDiv keeps negative sections in the correct region, where plain division would round
        // toward zero.
        int rx = Math.floorDiv(sx, RenderRegion.REGION_SIZE_X);
        int ry = Math.floorDiv(sy, RenderRegion.REGION_SIZE_Y);
        int rz = Math.floorDiv(sz, RenderRegion.REGION_SIZE_Z);

        RenderRegion region = regions.get(packRegion(rx, ry, rz));
        return region != null ? region.getSectionGlobal(sx, sy, sz) : null;
    }

    private RenderSection getNeighbor(RenderSection s, int face) {
        return findSection(
            s.sectionX + RenderSection.DX[face],
            s.sectionY + RenderSection.DY[face],
            s.sectionZ + RenderSection.DZ[face]
        );
    }

    private boolean isVisited(RenderSection s) {
        return visited.contains(s);
    }

    private void markVisited(RenderSection s) {
        visited.add(s);
    }

    private long packRegion(int rx, int ry, int rz) {
        return ((long)(rx & 0xFFFFF))
             | ((long)(ry & 0xFFF) << 20)
             | ((long)(rz & 0xFFFFF) << 32);
    }

    // -------------------------------------------------------
    // Stats
    // -------------------------------------------------------

    public int getVisibleSections() { return visibleSections; }
    public int getCulledByGraph() { return culledByGraph; }
    public int getTotalSections() { return totalSections; }

    // -------------------------------------------------------
    // Inner class for BFS traversal
    // -------------------------------------------------------

    static class TraversalNode {
        final RenderSection section;
        /**
         * The face this section was entered through, or -1 for the starting section.
         */
        final int fromFace;

        TraversalNode(RenderSection s, int f) { section = s; fromFace = f; }
    }
}
