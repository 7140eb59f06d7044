package com.lanbelia.render.section;

/**
 * Una sección de 16×16×16 bloques dentro de una RenderRegion.
 */
public class RenderSection {

    // ── Posición en grilla ────────────────────────────────────────────────

    /** Índice horizontal de la sección (bloqueX >> 4). */
    public final int sectionX;

    /** Índice vertical de la sección (bloqueY >> 4). */
    public final int sectionY;

    /** Índice profundidad de la sección (bloqueZ >> 4). */
    public final int sectionZ;

    // Coordenadas de bloque (origen de la sección)
    public final int originX;
    /**
     * Set by the constructor as section index × 16.
     */
    public final int originY;
    public final int originZ;

    // ── Estado de culling ─────────────────────────────────────────────────

    /** Índice de esta sección dentro de su RenderRegion (0..255). */
    public int regionIndex = -1;

    /** True si la malla GPU necesita reconstrucción. */
    public boolean isDirty = true;

    /** True si esta sección tiene geometría visible para renderizar. */
    public boolean hasGeometry = false;

    /** True si esta sección supera la prueba de visibilidad de este frame. */
    public boolean isVisible = false;

    /** True si esta sección ha sido compilada al menos una vez. */
    public boolean wasBuilt = false;

    // ── Visibilidad de caras ──────────────────────────────────────────────

    /**
     * Entero de 64 bits: el bit inFace*6+outFace codifica si inFace puede alcanzar
     * outFace dentro de esta sección.
     */
    public long visibilityData = -1L;

    // ── Prioridad ─────────────────────────────────────────────────────────

    /** Menor = más urgente. */
    public int rebuildPriority = Integer.MAX_VALUE;

    // ── Malla ─────────────────────────────────────────────────────────────

    /** Cantidad de vértices en la malla compilada. */
    public int vertexCount = 0;

    // ── Constantes de cara ────────────────────────────────────────────────

    public static final int DOWN  = 0;
    public static final int UP    = 1;
    public static final int NORTH = 2;
    public static final int SOUTH = 3;
    public static final int WEST  = 4;
    public static final int EAST  = 5;

    /**
     * Faces come in pairs 0↔1, 2↔3, 4↔5. DX/DY/DZ give each face's neighbour offset in the same
     * order: DOWN is -Y, NORTH is -Z, WEST is -X.
     */
    public static final int[] OPPOSITE = {1, 0, 3, 2, 5, 4};
    public static final int[] DX       = {0, 0, 0, 0, -1, 1};
    public static final int[] DY       = {-1, 1, 0, 0, 0, 0};
    public static final int[] DZ       = {0, 0, -1, 1, 0, 0};

    // ── Constructor ───────────────────────────────────────────────────────

    public RenderSection(int sx, int sy, int sz) {
        this.sectionX = sx;
        this.sectionY = sy;
        this.sectionZ = sz;
        // The shift equals × 16 and also holds for negatives: -1 gives -16.
        this.originX  = sx << 4;
        this.originY  = sy << 4;
        this.originZ  = sz << 4;
    }

    // ── Consultas de visibilidad ──────────────────────────────────────────

    public boolean canPassThrough(int inFace, int outFace) {
        // Only bits 0..35 are used, 6 faces × 6. Example: NORTH in, EAST out gives bit 2*6+5 = 17.
        int bit = inFace * 6 + outFace;
        // 1L keeps the shift 64-bit. An int shift would wrap for bits 32..35.
        return (this.visibilityData & (1L << bit)) != 0L;
    }

    public void setFaceVisible(int inFace, int outFace, boolean visible) {
        int bit = inFace * 6 + outFace;
        if (visible) {
            this.visibilityData |= (1L << bit);
        } else {
            this.visibilityData &= ~(1L << bit);
        }
    }

    /**
     * -1 sets every bit, so every face pair passes. This matches the field's default.
     */
    public void setAllTransparent() { this.visibilityData = -1L; }
    public void setAllOpaque()      { this.visibilityData =  0L; }

    // ── Distancia ─────────────────────────────────────────────────────────

    public double getDistanceSq(double camX, double camY, double camZ) {
        // +8 measures from the section's centre. The result stays squared, so callers must compare
        // it with a squared radius.
        double dx = originX + 8 - camX;
        double dy = originY + 8 - camY;
        double dz = originZ + 8 - camZ;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public String toString() {
        return String.format("RenderSection[%d,%d,%d dirty=%b visible=%b geom=%b]",
            sectionX, sectionY, sectionZ, isDirty, isVisible, hasGeometry);
    }
}
