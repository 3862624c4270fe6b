/*
 * Draws the Barrel Golem menu on the client as a panel cut from the vanilla chest texture, with
 * three container rows on top and the player inventory strip below, centered in the window.
 */
package com.quamebex.utilitygolems.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.quamebex.utilitygolems.container.BarrelGolemMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * GUI screen for the Barrel Golem container.
 * Displays a 3x9 grid of slots using the vanilla chest texture.
 */
public class BarrelGolemScreen extends AbstractContainerScreen<BarrelGolemMenu> {
    private static final ResourceLocation CONTAINER_TEXTURE = 
            new ResourceLocation("textures/gui/container/generic_54.png");
    private static final int ROWS = 3;
    
    public BarrelGolemScreen(BarrelGolemMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // With ROWS at 3 the panel height becomes 114 + 54 = 168, and the next line derives 168 -
        // 94 = 74 from it, so both follow ROWS.
        this.f_97727_ = 114 + ROWS * 18;
        this.f_97731_ = this.f_97727_ - 94;
    }
    
    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        
        // Centers the panel, so a 168-high panel in a 240-high window starts at y = 36.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        
        // Draw container slots
        guiGraphics.m_280218_(CONTAINER_TEXTURE, x, y, 0, 0, this.f_97726_, ROWS * 18 + 17);
        
        // Draw player inventory and hotbar
        guiGraphics.m_280218_(CONTAINER_TEXTURE, x, y + ROWS * 18 + 17, 0, 126, this.f_97726_, 96);
    }
    
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // This runs before super so its drawing lies under the slots and items, and the call after
        // super draws over them.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
