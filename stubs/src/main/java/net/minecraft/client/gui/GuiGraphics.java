// Plain stand-in for Minecraft's GuiGraphics (stubs/, not the game's code): nothing is drawn; the
// text, items and tooltips are recorded with their place so the launcher can print the screen.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record Drawn(int x, int y, String what) {}

    private final PoseStack pose = new PoseStack();
    public final List<Drawn> texts = new ArrayList<>();
    public final List<Drawn> items = new ArrayList<>();
    public final List<String> tooltip = new ArrayList<>();

    public PoseStack pose() { return pose; }

    /**
     * Draws nothing, unlike the game's fill, which paints the rectangle in the given colour.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {}

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(new Drawn(pose.x(x), pose.y(y), text));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) items.add(new Drawn(pose.x(x), pose.y(y), stack.toString()));
    }

    public void renderTooltip(Font font, List<Component> lines, Optional<?> image, int x, int y) {
        lines.forEach(line -> tooltip.add(line.getString()));
    }

    /**
     * Records only the item type's description, where the game draws the stack's full tooltip
     * lines at the given position.
     */
    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        tooltip.add(stack.getItem().getDescription().getString());
    }
}
