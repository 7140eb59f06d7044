/*
 * Computes which chunk sections around the camera should be drawn. update stores the camera
 * position and its section coordinates and builds a frustum from projection times view. It then
 * flood-fills outward from the camera's section through face neighbours, keeping only sections
 * inside a horizontal radius and the frustum. isSectionVisible reads the resulting set of packed
 * keys until the next update, and the counters feed getSkipRate.
 */
package com.lanbelia.optimizer;

import com.lanbelia.config.FPSSettings;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_310;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

/**
 * GraphOcclusionCuller — BFS visibility set + frustum test over chunk sections.
 */
public class GraphOcclusionCuller {

    private final FPSSettings   settings;
    private final Set<Long>     visibleSet   = new HashSet<>(8192);
    private final ArrayDeque<Long> queue     = new ArrayDeque<>(1024);
    private final FrustumIntersection frustum = new FrustumIntersection();

    private double camX, camY, camZ;
    private int    camSX, camSY, camSZ;
    private boolean ready = false;
    private int visibleCount = 0, totalSections = 0;

    public GraphOcclusionCuller(FPSSettings settings) {
        this.settings = settings;
    }

    public void update(Matrix4f proj, Matrix4f view,
                       double cx, double cy, double cz, int renderDistChunks) {
        if (!settings.graphOcclusion) return;
        camX=cx; camY=cy; camZ=cz;
        // Flooring before the shift keeps negative coordinates in the right section: x = -0.5
        // floors to -1, and -1 >> 4 is -1, not 0.
        camSX=(int)Math.floor(cx)>>4; camSY=(int)Math.floor(cy)>>4; camSZ=(int)Math.floor(cz)>>4;
        frustum.set(new Matrix4f(proj).mul(view));
        ready = true;
        runBFS(renderDistChunks);
    }

    private void runBFS(int renderDist) {
        visibleSet.clear(); queue.clear();
        visibleCount = 0; totalSections = 0;
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return;

        long startKey = packSection(camSX, camSY, camSZ);
        queue.add(startKey);
        visibleSet.add(startKey);

        // Caps how many sections are expanded: with a render distance of 12 that is 12*12*16*4 =
        // 9216.
        int maxSections = renderDist * renderDist * 16 * 4;
        int processed = 0;

        while (!queue.isEmpty() && processed < maxSections) {
            long key = queue.poll(); processed++;
            int sx = unpackX(key), sy = unpackY(key), sz = unpackZ(key);

            for (int dir = 0; dir < 6; dir++) {
                int nx=sx+DX[dir], ny=sy+DY[dir], nz=sz+DZ[dir];
                int ddx=nx-camSX, ddz=nz-camSZ;
                // Only horizontal distance is limited, as a circle of radius renderDist sections;
                // height is bounded only by the frustum and the cap.
                if (ddx*ddx + ddz*ddz > renderDist*renderDist) continue;
                long nkey = packSection(nx, ny, nz);
                if (visibleSet.contains(nkey)) continue;
                float minX=(float)(nx*16-camX), minY=(float)(ny*16-camY), minZ=(float)(nz*16-camZ);
                // A neighbour outside the frustum is neither kept nor expanded, so sections
                // reachable only through it are never visited; box corners are relative to the
                // camera position, not world coordinates.
                if (frustum.testAab(minX,minY,minZ,minX+16,minY+16,minZ+16)) {
                    visibleSet.add(nkey); visibleCount++;
                    queue.add(nkey);
                }
            }
            totalSections++;
        }
    }

    /** Returns true if the section is visible (and should be rendered). */
    public boolean isSectionVisible(int sectionX, int sectionY, int sectionZ) {
        // Before the first update, or with the feature off, every section reports visible, so
        // callers draw everything.
        if (!settings.graphOcclusion || !ready) return true;
        return visibleSet.contains(packSection(sectionX, sectionY, sectionZ));
    }

    private static final int[] DX={0,0,0,0,-1,1}, DY={-1,1,0,0,0,0}, DZ={0,0,-1,1,0,0};
    /**
     * Packs x into bits 0-19, y into bits 20-31 and z into bits 32-51, masking each value to its
     * width.
     */
    private long packSection(int x,int y,int z){return((long)(x&0xFFFFF))|((long)(y&0xFFF)<<20)|((long)(z&0xFFFFF)<<32);}
    // Unpacking sign-extends each field so negative section coordinates survive the round trip
    private int unpackX(long k){return(int)((k<<44)>>44);}
    private int unpackY(long k){return(int)((k<<32)>>52);}
    private int unpackZ(long k){return(int)((k<<12)>>44);}

    public int getVisibleCount()  { return visibleCount; }
    public int getTotalSections() { return totalSections; }
    public double getSkipRate()   {
        // Percentage of processed sections not counted as visible: 300 visible of 400 processed
        // gives (1 - 0.75) * 100 = 25.
        return totalSections == 0 ? 0 : (1.0 - (double)visibleCount / totalSections) * 100.0;
    }
}
