/*
 * Groups an 8×4×8 block of RenderSections, creating all 256 at construction with global section
 * coordinates derived from the region position, and maps local or global section coordinates to
 * one flat index. markSectionVisible changes a section's visibility and marks the region dirty.
 * updateVisibleList then rebuilds a compact array holding the indices of sections that are both
 * visible and have geometry, which callers read together with its count.
 */
package com.lanbelia.render.region;

import com.lanbelia.render.section.RenderSection;

/**
 * Gestiona un grupo de {@value REGION_SIZE} RenderSections en una matriz 8×4×8.
 */
public class RenderRegion {

    public static final int REGION_SIZE_X = 8;
    public static final int REGION_SIZE_Y = 4;
    public static final int REGION_SIZE_Z = 8;
    public static final int REGION_SIZE   = REGION_SIZE_X * REGION_SIZE_Y * REGION_SIZE_Z; // 256

    /** Posición de la región en coordenadas de región (no de bloques). */
    public final int regionX, regionY, regionZ;

    // ── Secciones ─────────────────────────────────────────────────────────
    private final RenderSection[] sections = new RenderSection[REGION_SIZE];
    private int visibleCount = 0;

    // ── Estado de la región ───────────────────────────────────────────────
    /** True si la lista de secciones visibles debe recalcularse. */
    public boolean isDirty = true;

    // ── Lista compacta de índices visibles ────────────────────────────────
    private final int[] visibleIndices = new int[REGION_SIZE];
    private int visibleIndicesCount = 0;

    public RenderRegion(int rx, int ry, int rz) {
        this.regionX = rx;
        this.regionY = ry;
        this.regionZ = rz;

        // The flat index runs x fastest, then y, then z: i = lx + ly*8 + lz*32, so i = 45 decodes
        // to lx 5, ly 1, lz 1.
        for (int i = 0; i < REGION_SIZE; i++) {
            int lx = i % REGION_SIZE_X;
            int ly = (i / REGION_SIZE_X) % REGION_SIZE_Y;
            int lz = i / (REGION_SIZE_X * REGION_SIZE_Y);
            int sx = rx * REGION_SIZE_X + lx;
            int sy = ry * REGION_SIZE_Y + ly;
            int sz = rz * REGION_SIZE_Z + lz;
            sections[i] = new RenderSection(sx, sy, sz);
            sections[i].regionIndex = i;
        }
    }

    // ── Accesores ─────────────────────────────────────────────────────────

    public RenderSection getSection(int localX, int localY, int localZ) {
        int idx = localX + localY * REGION_SIZE_X + localZ * REGION_SIZE_X * REGION_SIZE_Y;
        // Any local coordinate outside 0..7, 0..3, 0..7 yields null instead of an array exception.
        if (localX < 0 || localX >= REGION_SIZE_X || localY < 0 || localY >= REGION_SIZE_Y
                || localZ < 0 || localZ >= REGION_SIZE_Z) return null;
        return sections[idx];
    }

    public RenderSection getSectionGlobal(int sx, int sy, int sz) {
        // For region (1,0,-1), sx 10 gives lx 2 and sz -5 gives lz 3; sections of other regions
        // land out of range and return null.
        int lx = sx - regionX * REGION_SIZE_X;
        int ly = sy - regionY * REGION_SIZE_Y;
        int lz = sz - regionZ * REGION_SIZE_Z;
        return getSection(lx, ly, lz);
    }

    // ── Visibilidad ───────────────────────────────────────────────────────

    /**
     * Reconstruye la lista compacta de secciones visibles con geometría.
     */
    public void updateVisibleList() {
        // Both counters advance together, so they end equal; entries past the count keep stale
        // indices from earlier rebuilds.
        visibleIndicesCount = 0;
        visibleCount = 0;
        for (int i = 0; i < REGION_SIZE; i++) {
            RenderSection s = sections[i];
            if (s.isVisible && s.hasGeometry) {
                visibleIndices[visibleIndicesCount++] = i;
                visibleCount++;
            }
        }
        isDirty = false;
    }

    public boolean hasVisibleSections() { return visibleCount > 0; }

    public void markSectionVisible(int index, boolean visible) {
        // Only a real change sets isDirty; an index outside 0..255 throws
        // ArrayIndexOutOfBoundsException.
        if (sections[index].isVisible != visible) {
            sections[index].isVisible = visible;
            isDirty = true;
        }
    }

    // ── Iteración ─────────────────────────────────────────────────────────

    public RenderSection[] getSections()      { return sections; }
    /**
     * Returns the internal array; only the first getVisibleIndicesCount entries are current.
     */
    public int[]           getVisibleIndices(){ return visibleIndices; }
    public int             getVisibleIndicesCount() { return visibleIndicesCount; }
    public int             getVisibleCount()  { return visibleCount; }

    /** Centro de la región en coordenadas de mundo. */
    public float getCenterX() { return regionX * REGION_SIZE_X * 16 + REGION_SIZE_X * 8; }
    /**
     * With 16-block sections a region spans 128×64×128 blocks, so X is regionX*128 + 64 (-64 for
     * regionX -1) and Y is regionY*64 + 32.
     */
    public float getCenterY() { return regionY * REGION_SIZE_Y * 16 + REGION_SIZE_Y * 8; }
    public float getCenterZ() { return regionZ * REGION_SIZE_Z * 16 + REGION_SIZE_Z * 8; }

    @Override
    public String toString() {
        return String.format("RenderRegion[%d,%d,%d visible=%d/%d]",
            regionX, regionY, regionZ, visibleCount, REGION_SIZE);
    }
}
