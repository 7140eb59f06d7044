/*
 * Keeps a map of render regions around the player, keyed by packed region coordinates, and answers
 * whether a section is visible. initialize fills the map and rebuilds it only when the render
 * distance changes, not when the player moves. update runs the occlusion graph, refreshes the
 * visible lists of dirty regions, and collects the regions that have visible sections along with
 * the counts. isSectionVisible and markDirty turn a block origin into section and region
 * coordinates and use the same key packing. Until initialize succeeds, or while ultraRenderer is
 * off, update does nothing and every query answers visible.
 */
package com.lanbelia.render;

import com.lanbelia.LanbeLia;
import com.lanbelia.config.FPSSettings;
import com.lanbelia.render.occlusion.SectionOcclusionGraph;
import com.lanbelia.render.region.RenderRegion;
import com.lanbelia.render.section.RenderSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_310;
import net.minecraft.class_4184;

import org.joml.Matrix4f;

/**
 * UltraRenderSectionManager — Gestion des sections de rendu par régions.
 *
 *   - Grid de RenderRegions (groupes de 8×4×8 sections)
 *   - SectionOcclusionGraph
 *   - Statistiques de visibilité
 */
public class UltraRenderSectionManager {

    private final FPSSettings settings;
    /**
     * The occlusion graph receives this same map instance at construction, so clearing or
     * refilling it here changes the map the graph was given.
     */
    private final Map<Long, RenderRegion> regions = new HashMap<>(64);
    private final SectionOcclusionGraph occlusionGraph;

    // Régions visibles ce frame (liste plate, évite le tree-walking)
    private final List<RenderRegion> visibleRegions = new ArrayList<>(32);
    private int visibleRegionCount = 0;
    private int visibleSectionCount = 0;
    private int totalSectionCount  = 0;

    private boolean initialized = false;
    /**
     * Together with initialized, this lets initialize skip rebuilding while the render distance
     * equals the last value it built for.
     */
    private int lastRD = -1;

    public UltraRenderSectionManager(FPSSettings settings) {
        this.settings = settings;
        this.occlusionGraph = new SectionOcclusionGraph(regions);
    }

    /**
     * Initialise les régions autour du joueur.
     * Ne reconstruit que si la view distance a changé.
     */
    public void initialize(class_310 mc) {
        if (mc.field_1724 == null || mc.field_1690 == null) return;

        int rd = mc.field_1690.method_42503().method_41753();
        if (rd == lastRD && initialized) return;
        lastRD = rd;
        initialized = true;

        regions.clear();

        // Flooring before the cast keeps negative positions correct: x = -0.5 floors to -1, and -1
        // >> 4 is section -1, where a plain cast would give section 0.
        int playerSX = (int) Math.floor(mc.field_1724.method_23317()) >> 4;
        int playerSY = (int) Math.floor(mc.field_1724.method_23318()) >> 4;
        int playerSZ = (int) Math.floor(mc.field_1724.method_23321()) >> 4;

        // Créer seulement les régions dans la distance de rendu
        int regionRD = (rd / 8) + 2;

        // For example, rd 12 gives a region radius of 12 / 8 + 2 = 3, so 7 × 5 × 7 = 245 regions
        // are built. The vertical span is always ±2 regions.
        for (int rx = -regionRD; rx <= regionRD; rx++) {
            for (int ry = -2; ry <= 2; ry++) {
                for (int rz = -regionRD; rz <= regionRD; rz++) {
                    // Arithmetic shifts act as floor division by 8 and by 4, so negative section
                    // indices still map to the lower region.
                    int arx = (playerSX >> 3) + rx;
                    int ary = (playerSY >> 2) + ry;
                    int arz = (playerSZ >> 3) + rz;
                    long key = packRegion(arx, ary, arz);
                    regions.put(key, new RenderRegion(arx, ary, arz));
                }
            }
        }

        // This assumes every region holds exactly REGION_SIZE sections.
        totalSectionCount = regions.size() * RenderRegion.REGION_SIZE;
        LanbeLia.LOGGER.info("[LanbeLia] SectionManager: {} regions ({} sections)",
                regions.size(), totalSectionCount);
    }

    /**
     * Mise à jour par frame.
     * 1. Occlusion graph
     * 2. Rebuild visible lists pour régions dirty
     * 3. Construire la liste des régions visibles ce frame
     */
    public void update(Matrix4f proj, Matrix4f view, class_4184 camera, int rd) {
        // When it returns early, the visible list and the counts keep whatever the last completed
        // update left in them.
        if (!initialized || !settings.ultraRenderer) return;

        occlusionGraph.update(proj, view, camera, rd);

        // Rebuild dirty regions
        visibleRegions.clear();
        visibleRegionCount = 0;
        visibleSectionCount = 0;

        // The counts start again from zero each frame and are summed over every region in the map.
        for (RenderRegion region : regions.values()) {
            if (region.isDirty) {
                region.updateVisibleList();
            }
            if (region.hasVisibleSections()) {
                visibleRegions.add(region);
                visibleRegionCount++;
                visibleSectionCount += region.getVisibleCount();
            }
        }
    }

    /**
     * Teste si une section spécifique est visible.
     * Lookup dans la map des régions.
     */
    public boolean isSectionVisible(int originX, int originY, int originZ) {
        if (!settings.ultraRenderer || !initialized) return true;

        int sx = originX >> 4;
        int sy = originY >> 4;
        int sz = originZ >> 4;
        // floorDiv rounds toward negative infinity, so for any positive region size sx = -1 falls
        // in region -1, not region 0.
        int rx = Math.floorDiv(sx, RenderRegion.REGION_SIZE_X);
        int ry = Math.floorDiv(sy, RenderRegion.REGION_SIZE_Y);
        int rz = Math.floorDiv(sz, RenderRegion.REGION_SIZE_Z);

        RenderRegion region = regions.get(packRegion(rx, ry, rz));
        // Positions outside the map are never culled.
        if (region == null) return true; // Hors map → toujours visible

        RenderSection section = region.getSectionGlobal(sx, sy, sz);
        if (section == null) return true;

        return section.isVisible;
    }

    /**
     * Marque la section contenant cette position comme dirty.
     */
    public void markDirty(int originX, int originY, int originZ) {
        int sx = originX >> 4;
        int sy = originY >> 4;
        int sz = originZ >> 4;
        int rx = Math.floorDiv(sx, RenderRegion.REGION_SIZE_X);
        int ry = Math.floorDiv(sy, RenderRegion.REGION_SIZE_Y);
        int rz = Math.floorDiv(sz, RenderRegion.REGION_SIZE_Z);

        RenderRegion region = regions.get(packRegion(rx, ry, rz));
        // Positions outside the built regions are ignored without effect.
        if (region == null) return;

        RenderSection s = region.getSectionGlobal(sx, sy, sz);
        if (s != null) s.isDirty = true;
    }

    private long packRegion(int rx, int ry, int rz) {
        // rx fills bits 0–19, ry bits 20–31 and rz bits 32–51. Masking keeps the two's-complement
        // low bits, so rx = -1 packs as 0xFFFFF. Coordinates that differ by a multiple of 2^20 (or
        // 2^12 for ry) pack to the same key.
        return (rx & 0xFFFFFL) | ((ry & 0xFFFL) << 20) | ((rz & 0xFFFFFL) << 32);
    }

    // ── API ───────────────────────────────────────────────────────────────────

    public List<RenderRegion> getVisibleRegions()   { return visibleRegions; }
    public int getVisibleRegionCount()              { return visibleRegionCount; }
    public int getVisibleSectionCount()             { return visibleSectionCount; }
    public int getTotalSectionCount()               { return totalSectionCount; }
    public int getRegionCount()                     { return regions.size(); }
    /**
     * Gives the percentage of sections culled. For example, 1000 total and 250 visible gives 75.0.
     * With no sections it returns 0 instead of dividing by zero.
     */
    public double getCullRate()                     { return totalSectionCount == 0 ? 0 : (1.0 - (double)visibleSectionCount / totalSectionCount) * 100.0; }
    public SectionOcclusionGraph getOcclusionGraph(){ return occlusionGraph; }
}
