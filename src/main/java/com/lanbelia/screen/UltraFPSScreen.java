/*
 * Builds a settings screen over the shared LanbeLia.settings object, with three sliders for
 * foliage, mob and render distance, four buttons that flip boolean flags, and a Save & Close
 * button. Toggle buttons write to settings at once and relabel themselves. Slider positions are
 * copied back only in applyAndSave, which also calls settings.save() and forwards a positive
 * render distance through field_22787. Pressing L and clicking Save & Close both end in
 * method_25419, but only Save & Close saves.
 */
package com.lanbelia.screen;

import com.lanbelia.LanbeLia;
import com.lanbelia.config.FPSSettings;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Pantalla de configuración in-game (toggle con L).
 */
public class UltraFPSScreen extends class_437 {

    private final class_437 parent;
    /**
     * Holds the LanbeLia.settings reference taken at construction, so toggle clicks change that
     * object directly.
     */
    private final FPSSettings settings;

    private FoliageSlider foliageSlider;
    private MobSlider     mobSlider;
    private RenderSlider renderSlider;

    public UltraFPSScreen(class_437 parent) {
        super(class_2561.method_43470("§6LanbeLia Settings"));
        this.parent   = parent;
        this.settings = LanbeLia.settings;
    }

    @Override
    protected void method_25426() {
        // Widgets are centred on cx: the 300-wide sliders start at cx-150, the 140-wide toggle
        // pairs sit at cx-150 and cx+10 with a 20-pixel gap between them, and y advances 30 per
        // row and 40 before a new group.
        int cx = this.field_22789 / 2;
        int y  = 50;

        // Slider de renderizado de follaje
        foliageSlider = new FoliageSlider(cx - 150, y, 300, 20, settings.foliageRenderDist);
        method_37063(foliageSlider);
        y += 30;

        // Slider de renderizado de mobs
        mobSlider = new MobSlider(cx - 150, y, 300, 20, (int) settings.mobRenderDist);
        method_37063(mobSlider);
        y += 30;

        // Slider de distancia de renderizado
        renderSlider = new RenderSlider(cx - 150, y, 300, 20, settings.renderDistance > 0 ? settings.renderDistance : 12);
        // A renderDistance of zero or less is shown as 12, and saving writes the slider value
        // back, replacing that unset state.
        method_37063(renderSlider);
        y += 40;

        // Botones de toggle
        method_37063(class_4185.method_46430(
            class_2561.method_43470("Entity Culling: " + (settings.entityCulling ? "§aON" : "§cOFF")),
            btn -> {
                // The flag flips first and the label is rebuilt from the new value, keeping text
                // and setting in step; the other toggles repeat this pattern.
                settings.entityCulling = !settings.entityCulling;
                btn.method_25355(class_2561.method_43470("Entity Culling: " + (settings.entityCulling ? "§aON" : "§cOFF")));
            })
            .method_46434(cx - 150, y, 140, 20).method_46431());

        method_37063(class_4185.method_46430(
            class_2561.method_43470("Chunk Culling: " + (settings.chunkFrustumCull ? "§aON" : "§cOFF")),
            btn -> {
                settings.chunkFrustumCull = !settings.chunkFrustumCull;
                btn.method_25355(class_2561.method_43470("Chunk Culling: " + (settings.chunkFrustumCull ? "§aON" : "§cOFF")));
            })
            .method_46434(cx + 10, y, 140, 20).method_46431());
        y += 30;

        method_37063(class_4185.method_46430(
            class_2561.method_43470("BFS Occlusion: " + (settings.graphOcclusion ? "§aON" : "§cOFF")),
            btn -> {
                settings.graphOcclusion = !settings.graphOcclusion;
                btn.method_25355(class_2561.method_43470("BFS Occlusion: " + (settings.graphOcclusion ? "§aON" : "§cOFF")));
            })
            .method_46434(cx - 150, y, 140, 20).method_46431());

        method_37063(class_4185.method_46430(
            class_2561.method_43470("Particle Limit: " + (settings.particleThrottle ? "§aON" : "§cOFF")),
            btn -> {
                settings.particleThrottle = !settings.particleThrottle;
                btn.method_25355(class_2561.method_43470("Particle Limit: " + (settings.particleThrottle ? "§aON" : "§cOFF")));
            })
            .method_46434(cx + 10, y, 140, 20).method_46431());
        y += 40;

        method_37063(class_4185.method_46430(
            class_2561.method_43470("§aSave & Close"),
            btn -> { applyAndSave(); method_25419(); })
            .method_46434(cx - 75, y, 150, 20).method_46431());
    }

    private void applyAndSave() {
        settings.foliageRenderDist = foliageSlider.getIntValue();
        settings.mobRenderDist     = mobSlider.getIntValue();
        settings.renderDistance    = renderSlider.getIntValue();
        settings.save();

        // Aplicar renderDistance al vanilla si se configuró
        if (field_22787 != null && field_22787.field_1690 != null && settings.renderDistance > 0) {
            // The null checks above let saving proceed when field_22787 or field_1690 is absent,
            // in which case only settings.save() takes effect.
            field_22787.field_1690.method_42503().method_41748(settings.renderDistance);
            field_22787.field_1690.method_1640();
            if (field_22787.field_1769 != null) field_22787.field_1769.method_3292();
        }
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx);
        ctx.method_27534(field_22793, field_22785, field_22789 / 2, 20, 0xFFFFAA);
        ctx.method_27534(field_22793,
            class_2561.method_43470("§7Press §fL §7to toggle this screen"),
            field_22789 / 2, field_22790 - 15, 0xAAAAAA);
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // L is consumed and closes without applyAndSave, so slider moves are dropped while toggled
        // flags stay changed in memory but unsaved.
        if (keyCode == GLFW.GLFW_KEY_L) { method_25419(); return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25419() {
        // Hands the constructor's parent to field_22787.method_1507.
        field_22787.method_1507(parent);
    }

    // ── Sliders ───────────────────────────────────────────────────────────

    static class FoliageSlider extends class_357 {
        FoliageSlider(int x, int y, int w, int h, int initial) {
            // The starting block count becomes a fraction over 5..60: 33 gives 28/55 ≈ 0.509, and
            // getIntValue returns 5 + round(28.0) = 33; rounding rather than truncating guards
            // that round trip against floating-point error.
            super(x, y, w, h, class_2561.method_43473(), (initial - 5) / 55.0);
            method_25346();
        }
        int getIntValue() { return 5 + (int)Math.round(field_22753 * 55.0); }
        @Override protected void method_25346() {
            method_25355(class_2561.method_43470("§7Grass/Leaves dist: §f" + getIntValue() + " blocks"));
        }
        /**
         * This override does nothing; the value is read only by applyAndSave through getIntValue.
         */
        @Override protected void method_25344() {}
    }

    static class MobSlider extends class_357 {
        MobSlider(int x, int y, int w, int h, int initial) {
            // Fraction over 10..100 blocks: 55 gives 0.5, and 10 + round(45.0) returns 55.
            super(x, y, w, h, class_2561.method_43473(), (initial - 10) / 90.0);
            method_25346();
        }
        int getIntValue() { return 10 + (int)Math.round(field_22753 * 90.0); }
        @Override protected void method_25346() {
            method_25355(class_2561.method_43470("§7Mob render dist: §f" + getIntValue() + " blocks"));
        }
        @Override protected void method_25344() {}
    }

    static class RenderSlider extends class_357 {
        RenderSlider(int x, int y, int w, int h, int initial) {
            // Fraction over 4..32 chunks: the fallback 12 gives 8/28 ≈ 0.286, and 4 + round(8.0)
            // returns 12.
            super(x, y, w, h, class_2561.method_43473(), (initial - 4) / 28.0);
            method_25346();
        }
        int getIntValue() { return 4 + (int)Math.round(field_22753 * 28.0); }
        @Override protected void method_25346() {
            method_25355(class_2561.method_43470("§7Render distance: §f" + getIntValue() + " chunks"));
        }
        @Override protected void method_25344() {}
    }
}
