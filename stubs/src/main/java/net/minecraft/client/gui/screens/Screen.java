// Plain stand-in of the host's Screen: a titled screen of some width and height, rendered through GuiGraphics.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    public int f_96543_;
    public int f_96544_;
    // What the last render drew.
    public GuiGraphics lastFrame;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    // Sets the size, then lets the screen lay itself out.
    public void init(int width, int height) {
        this.f_96543_ = width;
        this.f_96544_ = height;
        init();
    }

    protected void init() {
    }

    public abstract void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick);

    // Dims the world behind the screen.
    public void m_280273_(GuiGraphics guiGraphics) {
        guiGraphics.fill(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    // One frame: a fresh GuiGraphics, rendered into and kept as lastFrame.
    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        m_88315_(graphics, mouseX, mouseY, 0.0F);
        lastFrame = graphics;
        return graphics;
    }
}
