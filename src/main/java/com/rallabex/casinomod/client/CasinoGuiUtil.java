package com.rallabex.casinomod.client;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Shared "casino-themed" drawing helpers so every screen reads as part of the
 * same venue - a carpet border, a green felt surface, and an inset
 * "well" look for money/bet readouts.
 */
public final class CasinoGuiUtil {

    private CasinoGuiUtil() {}

    // ---- Palette ----
    public static final int WOOD_DARK = 0xFF3B2412;
    public static final int WOOD_LIGHT = 0xFF6B4423;
    public static final int CARPET_BASE = 0xFF1E5B36;
    public static final int CARPET_WEAVE = 0xFF1A4F2E;
    public static final int CARPET_HIGHLIGHT = 0xFF227A44;
    public static final int FELT_GREEN = 0xFF123A20;
    public static final int FELT_TRIM = 0xFFC9A227;
    public static final int WELL_DARK = 0xFF3F2A16;
    public static final int WELL_LIGHT = 0xFF8B8B8B;
    public static final int TEXT_DARK = 0xFF2A1C0E;
    public static final int LABEL_LIGHT = 0xFFE8DCC0;
    public static final int GOLD = 0xFFFFD700;
    public static final int RED = 0xFFE04040;
    public static final int GREEN = 0xFF40E060;

    /** Outer wooden frame + inner carpet with a subtle checker pattern. */
    public static void drawCarpetPanel(GuiGraphics g, int x, int y, int w, int h) {
        // wooden frame
        g.fill(x, y, x + w, y + h, WOOD_DARK);
        // Each nested fill paints over the previous one. This leaves a 3px dark rim and a 3px
        // light rim, with the carpet starting 6px in, so panels need w and h above 12.
        g.fill(x + 3, y + 3, x + w - 3, y + h - 3, WOOD_LIGHT);
        // inner carpet
        int ix = x + 6, iy = y + 6, iw = w - 12, ih = h - 12;
        g.fill(ix, iy, ix + iw, iy + ih, CARPET_BASE);

        // checker weave - subtle enough not to fight with strong text colors,
        // just enough texture to read as carpet rather than a flat fill
        int tile = 6;
        for (int ty = iy; ty < iy + ih; ty += tile) {
            for (int tx = ix; tx < ix + iw; tx += tile) {
                // Parity is taken from the tile index relative to the carpet origin, so the
                // pattern always starts at the carpet's top-left corner wherever the panel sits.
                if (((tx - ix) / tile + (ty - iy) / tile) % 2 == 0) {
                    // Clamps the last row and column so the weave never spills into the frame. For
                    // example, iw = 100 makes the tile at offset 96 only 4px wide.
                    int tw = Math.min(tile, ix + iw - tx);
                    int th = Math.min(tile, iy + ih - ty);
                    g.fill(tx, ty, tx + tw, ty + th, CARPET_WEAVE);
                }
            }
        }
        // a single brighter sheen band near the top of the carpet, under the frame
        g.fill(ix, iy, ix + iw, iy + 2, CARPET_HIGHLIGHT);
    }

    /** A green felt surface with a gold trim line and a black inner border. */
    public static void drawFeltSurface(GuiGraphics g, int x, int y, int w, int h) {
        // Layered fills give a 2px gold trim, then a 1px black line, then felt from 3px in.
        g.fill(x, y, x + w, y + h, FELT_TRIM);
        g.fill(x + 2, y + 2, x + w - 2, y + h - 2, 0xFF000000);
        g.fill(x + 3, y + 3, x + w - 3, y + h - 3, FELT_GREEN);
    }

    /**
     * An inset "well" like the one used for bet/balance readouts - recessed
     * look via dark border + lighter fill. Caller draws their own text inside
     * it, this just paints the backing so every screen's readout matches.
     */
    public static void drawSlotWell(GuiGraphics g, int x, int y, int w, int h) {
        // A 1px dark border around a lighter fill gives the recessed look.
        g.fill(x, y, x + w, y + h, WELL_DARK);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, WELL_LIGHT);
    }
}
