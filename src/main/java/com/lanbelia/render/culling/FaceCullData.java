package com.lanbelia.render.culling;

import java.util.Arrays;

/**
 * Stores per-block face visibility bitmask for a 16x16x16 section.
 * 
 * Bit layout per block: [bit0=down, bit1=up, bit2=north, bit3=south, bit4=west, bit5=east]
 * A set bit means that face is HIDDEN (culled) and should NOT be rendered.
 */
public class FaceCullData {

    /**
     * Byte array: one byte per block, with bits indicating which faces are hidden.
     * Index = ly * 256 + lz * 16 + lx
     */
    private final byte[] faceMask;
    
    public final int sectionX, sectionY, sectionZ;
    
    // Face indices
    public static final int FACE_DOWN  = 0;  // Y-
    public static final int FACE_UP    = 1;  // Y+
    public static final int FACE_NORTH = 2;  // Z-
    public static final int FACE_SOUTH = 3;  // Z+
    public static final int FACE_WEST  = 4;  // X-
    public static final int FACE_EAST  = 5;  // X+
    
    // Direction offsets for neighbor lookup
    public static final int[] NEIGHBOR_DX = {0, 0, 0, 0, -1, 1};
    public static final int[] NEIGHBOR_DY = {-1, 1, 0, 0, 0, 0};
    public static final int[] NEIGHBOR_DZ = {0, 0, -1, 1, 0, 0};

    /**
     * Starts true so the first computeSection call fills the mask.
     */
    public volatile boolean dirty = true;

    public FaceCullData(int sx, int sy, int sz) {
        this.sectionX = sx;
        this.sectionY = sy;
        this.sectionZ = sz;
        this.faceMask = new byte[4096];
        // 0 = all faces visible (not culled)
        Arrays.fill(faceMask, (byte) 0);
    }

    /** Block local index: x + z*16 + y*256 */
    public static int blockIndex(int lx, int ly, int lz) {
        // Packs as y*256 + z*16 + x, valid only for each coordinate in 0..15, since larger values
        // spill into the neighbouring field. Example: (lx=1, ly=2, lz=3) gives 512 + 48 + 1 = 561,
        // and the maximum is 4095.
        return (ly << 8) | (lz << 4) | lx;
    }

    // ─────────────────────────────────────────────────────
    // Face visibility queries
    // ─────────────────────────────────────────────────────

    public void hideFace(int lx, int ly, int lz, int face) {
        // face must be 0..5, so only bits 0..5 are ever set by these methods.
        faceMask[blockIndex(lx, ly, lz)] |= (1 << face);
    }

    public void showFace(int lx, int ly, int lz, int face) {
        faceMask[blockIndex(lx, ly, lz)] &= ~(1 << face);
    }

    public boolean isFaceVisible(int lx, int ly, int lz, int face) {
        return (faceMask[blockIndex(lx, ly, lz)] & (1 << face)) == 0;
    }

    /** Returns true if any face of this block is visible */
    public boolean hasAnyVisible(int lx, int ly, int lz) {
        // Compares the whole byte, so this relies on bits 6 and 7 staying clear. Air is never
        // masked by FaceCuller, so it keeps 0 and reports true here.
        return faceMask[blockIndex(lx, ly, lz)] != 0x3F; // 0b111111 = all 6 hidden
    }

    /** Reset all faces to visible */
    public void reset() {
        Arrays.fill(faceMask, (byte) 0);
        // Sets dirty; FaceCuller clears it only after a full pass over the section.
        dirty = true;
    }
}
