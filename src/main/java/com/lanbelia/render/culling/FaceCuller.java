/*
 * Builds and caches per-section face masks. computeSection finds or creates a FaceCullData under
 * the packSection key. When that entry is dirty and the per-frame budget allows, it clears the
 * mask, reads each block of the 16x16x16 section and its six neighbours from the world, and hides
 * faces as shouldHideFace decides. The camera section set by updateCamera drives both the LOD
 * choice and evictDistant. computedThisFrame only rises until resetFrameCounter is called, and
 * markDirty flags a block's section and its six neighbours for recomputation.
 */
package com.lanbelia.render.culling;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;

/**
 * Pre-computes face visibility for every block in a 16x16x16 section.
 * 
 * For each block, determines which of its 6 faces are occluded by
 * adjacent blocks.
 * 
 * LOD: For sections far from camera, decorative blocks get all
 * their faces hidden.
 */
public class FaceCuller {

    /** Cache: section key -> face cull data */
    private final Map<Long, FaceCullData> sectionCache = new HashMap<>(256);

    /** Camera position and camera section */
    private double camX, camY, camZ;
    /**
     * Camera position in section units; only camSX and camSZ are read, by isLODSection and
     * evictDistant.
     */
    private int camSX, camSY, camSZ;

    // LOD configuration
    private static final int LOD_DISTANCE_CHUNKS = 12;
    /**
     * Once two dirty sections have been recomputed, later dirty sections come back with their old
     * mask, or an all-zero mask if new, and stay dirty until a later call after resetFrameCounter.
     */
    private static final int MAX_COMPUTE_PER_FRAME = 2;

    public void updateCamera(double cx, double cy, double cz) {
        camX = cx; camY = cy; camZ = cz;
        // The cast binds before >>, and flooring first makes negative positions round down: cx =
        // -0.5 floors to -1, and -1 >> 4 gives section -1 rather than 0.
        camSX = (int) Math.floor(cx) >> 4;
        camSY = (int) Math.floor(cy) >> 4;
        camSZ = (int) Math.floor(cz) >> 4;
    }

    private int computedThisFrame = 0;

    public void resetFrameCounter() {
        computedThisFrame = 0;
    }

    /**
     * Always returns the cached entry, recomputed or not. New entries start dirty, so the first
     * call recomputes them if the budget allows.
     */
    public FaceCullData computeSection(int sectionX, int sectionY, int sectionZ) {
        long key = packSection(sectionX, sectionY, sectionZ);
        FaceCullData data = sectionCache.computeIfAbsent(key,
                k -> new FaceCullData(sectionX, sectionY, sectionZ));

        // The dirty check comes before the budget check, so clean sections never use up the
        // per-frame allowance.
        if (!data.dirty) return data;
        if (computedThisFrame >= MAX_COMPUTE_PER_FRAME) return data;
        computedThisFrame++;

        class_310 mc = class_310.method_1551();
        // Without a world the entry is marked clean with its current mask. It is not recomputed
        // until markDirty flags it again.
        if (mc.field_1687 == null) {
            data.dirty = false;
            return data;
        }

        class_1937 world = mc.field_1687;
        // reset clears every bit and sets dirty back to true. It only becomes false at the end of
        // the full scan.
        data.reset();

        int originX = sectionX * 16;
        int originY = sectionY * 16;
        int originZ = sectionZ * 16;
        // LOD depends only on horizontal section distance; the camera's section height is ignored.
        boolean isLOD = isLODSection(sectionX, sectionZ);

        // Both mutable positions are reset with method_10103 for every lookup instead of
        // allocating new positions per block.
        class_2338.class_2339 pos = new class_2338.class_2339();
        class_2338.class_2339 neighPos = new class_2338.class_2339();

        for (int lx = 0; lx < 16; lx++) {
            for (int ly = 0; ly < 16; ly++) {
                for (int lz = 0; lz < 16; lz++) {
                    int wx = originX + lx;
                    int wy = originY + ly;
                    int wz = originZ + lz;

                    pos.method_10103(wx, wy, wz);
                    class_2680 state = world.method_8320(pos);

                    // Blocks for which method_26215 holds are skipped and keep mask 0.
                    if (state.method_26215()) continue;

                    // LOD: skip decorative blocks for distant sections
                    if (isLOD && isDecorativeBlock(state)) {
                        // Hide ALL faces -> this block will not be rendered
                        for (int f = 0; f < 6; f++) {
                            data.hideFace(lx, ly, lz, f);
                        }
                        continue;
                    }

                    // Check each face to see if it's occluded by neighbor
                    for (int face = 0; face < 6; face++) {
                        // The neighbour is read from the world, so at a section border it may lie
                        // in the next section. For example, lx = 15 facing east reads wx + 1. This
                        // is why markDirty also flags adjacent sections.
                        int nx = wx + FaceCullData.NEIGHBOR_DX[face];
                        int ny = wy + FaceCullData.NEIGHBOR_DY[face];
                        int nz = wz + FaceCullData.NEIGHBOR_DZ[face];

                        neighPos.method_10103(nx, ny, nz);
                        class_2680 neighbor = world.method_8320(neighPos);

                        // The face index is passed along, but shouldHideFace decides from the two
                        // states alone.
                        if (shouldHideFace(state, neighbor, face)) {
                            data.hideFace(lx, ly, lz, face);
                        }
                    }
                }
            }
        }

        data.dirty = false;
        return data;
    }

    /**
     * Determines if the face of 'block' in the given direction
     * should be hidden because the 'neighbor' covers it.
     */
    private boolean shouldHideFace(class_2680 block,
                                    class_2680 neighbor,
                                    int face) {
        // Air never covers a face
        if (neighbor.method_26215()) return false;

        // Solid opaque neighbor covers the face completely
        if (isFullOpaque(neighbor)) return true;

        // Same transparent type (glass next to glass) -> cull
        if (block.method_26204() == neighbor.method_26204() && isGlass(block)) return true;

        // Same leaf type -> cull
        if (block.method_26204() == neighbor.method_26204() && isLeaves(block)) return true;

        // Water next to water -> cull
        if (isWater(block) && isWater(neighbor)) return true;

        // Checks run in order: an empty neighbour, then a fully opaque one, then same-block glass
        // or leaves, then water touching water. Any other pair leaves the face visible.
        return false;
    }

    // -------------------------------------------------------
    // Block classification
    // -------------------------------------------------------

    private boolean isFullOpaque(class_2680 s) {
        // Even when method_26225 holds, the two listed blocks and any leaves count as not opaque,
        // so they only cull through the same-block rules.
        return s.method_26225() &&
               s.method_26204() != class_2246.field_10033 &&
               s.method_26204() != class_2246.field_10285 &&
               !isLeaves(s);
    }

    /**
     * shouldHideFace also requires the same block, so two different entries in this list never
     * cull each other.
     */
    private boolean isGlass(class_2680 s) {
        class_2248 b = s.method_26204();
        return b == class_2246.field_10033 ||
               b == class_2246.field_10285 ||
               b == class_2246.field_10087 ||
               b == class_2246.field_10227 ||
               b == class_2246.field_10574 ||
               b == class_2246.field_10271 ||
               b == class_2246.field_10049 ||
               b == class_2246.field_10157 ||
               b == class_2246.field_10317 ||
               b == class_2246.field_10555 ||
               b == class_2246.field_9996 ||
               b == class_2246.field_10248 ||
               b == class_2246.field_10399 ||
               b == class_2246.field_10060 ||
               b == class_2246.field_10073 ||
               b == class_2246.field_10357 ||
               b == class_2246.field_10272 ||
               b == class_2246.field_9997;
    }

    /**
     * As with glass, only identical leaf blocks cull each other's faces.
     */
    private boolean isLeaves(class_2680 s) {
        class_2248 b = s.method_26204();
        return b == class_2246.field_10503 ||
               b == class_2246.field_10539 ||
               b == class_2246.field_9988 ||
               b == class_2246.field_10335 ||
               b == class_2246.field_10098 ||
               b == class_2246.field_10035 ||
               b == class_2246.field_28673 ||
               b == class_2246.field_28674 ||
               b == class_2246.field_37551;
    }

    private boolean isWater(class_2680 s) {
        // Compares the block only, so every state of that block counts as water.
        return s.method_26204() == class_2246.field_10382;
    }

    /**
     * Consulted only for LOD sections, where a match gets all six face bits set.
     */
    private boolean isDecorativeBlock(class_2680 s) {
        class_2248 b = s.method_26204();
        // Blocks hidden entirely in distant sections
        return b == class_2246.field_10479 ||
               b == class_2246.field_10214 ||
               b == class_2246.field_10112 ||
               b == class_2246.field_10313 ||
               b == class_2246.field_10428 ||
               b == class_2246.field_10182 ||
               b == class_2246.field_10449 ||
               b == class_2246.field_10086 ||
               b == class_2246.field_10226 ||
               b == class_2246.field_10573 ||
               b == class_2246.field_9995 ||
               b == class_2246.field_10554 ||
               b == class_2246.field_28680 ||
               b == class_2246.field_10597 ||
               b == class_2246.field_28686 ||
               b == class_2246.field_28411 ||
               b == class_2246.field_10424 ||
               b == class_2246.field_10211;
    }

    private boolean isLODSection(int sx, int sz) {
        int dx = sx - camSX;
        int dz = sz - camSZ;
        // Compares squared distances, so no square root is needed. For dx = dz = 9, 162 > 144 is
        // LOD. For dx = 12, dz = 0, 144 is not greater, so not LOD.
        return dx * dx + dz * dz > LOD_DISTANCE_CHUNKS * LOD_DISTANCE_CHUNKS;
    }

    // -------------------------------------------------------
    // Public queries
    // -------------------------------------------------------

    /** Gets cull data for a section (or null if not computed) */
    public FaceCullData getSection(int sx, int sy, int sz) {
        // Returns null both for sections never computed and for sections removed by evictDistant.
        return sectionCache.get(packSection(sx, sy, sz));
    }

    /** Marks a section dirty for recomputation */
    public void markDirty(int wx, int wy, int wz) {
        // An arithmetic shift floors negative coordinates too: wx = -1 gives section -1.
        int sx = wx >> 4, sy = wy >> 4, sz = wz >> 4;
        FaceCullData d = sectionCache.get(packSection(sx, sy, sz));
        // Only cached entries are flagged; sections not yet cached are created dirty anyway.
        if (d != null) d.dirty = true;
        // Also mark neighbors
        for (int f = 0; f < 6; f++) {
            int nsx = sx + FaceCullData.NEIGHBOR_DX[f];
            int nsy = sy + FaceCullData.NEIGHBOR_DY[f];
            int nsz = sz + FaceCullData.NEIGHBOR_DZ[f];
            FaceCullData nd = sectionCache.get(packSection(nsx, nsy, nsz));
            if (nd != null) nd.dirty = true;
        }
    }

    /** Evict cache for sections far from camera */
    public void evictDistant() {
        // Removes entries more than 40 sections away horizontally; any later computeSection
        // recreates them dirty.
        sectionCache.entrySet().removeIf(e -> {
            FaceCullData d = e.getValue();
            int dx = d.sectionX - camSX;
            int dz = d.sectionZ - camSZ;
            return (dx * dx + dz * dz) > (40 * 40); // beyond 40 sections
        });
    }

    public static long packSection(int sx, int sy, int sz) {
        // x fills bits 0-19, y bits 20-31 and z bits 32-51. The masks stop negative values from
        // spreading into other fields, for example sx = -1 packs as 0xFFFFF. Keys are unique only
        // within those widths.
        return ((long)(sx & 0xFFFFF))
             | ((long)(sy & 0xFFF) << 20)
             | ((long)(sz & 0xFFFFF) << 32);
    }

    public int getCacheSize() { return sectionCache.size(); }
}
