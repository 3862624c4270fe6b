// Plain stand-in of the host's GuiGraphics: records what a screen draws (blits, fills, texts, items, tooltips).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record Blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
    }

    public record Fill(int x1, int y1, int x2, int y2, int argb) {
    }

    public record Text(String text, int x, int y) {
    }

    public record Item(int slot, ItemStack stack) {
    }

    public final List<Blit> blits = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    public final List<ItemStack> tooltips = new ArrayList<>();

    /**
     * Unlike the game's blit, which draws the texture region, this and the other methods here only
     * append a record to a list, and nothing is drawn.
     */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        blits.add(new Blit(texture, x, y, u, v, width, height));
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        fills.add(new Fill(x1, y1, x2, y2, argb));
    }

    public void drawString(String text, int x, int y) {
        texts.add(new Text(text, x, y));
    }

    public void renderItem(int slot, ItemStack stack) {
        items.add(new Item(slot, stack));
    }

    public void renderTooltip(ItemStack stack) {
        tooltips.add(stack);
    }
}
