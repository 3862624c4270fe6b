// Plain stand-in of the host's AbstractContainerScreen: a centred panel with the menu's slots, labels and tooltip.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.StandInClient;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected final T menu;
    protected final Inventory playerInventory;
    protected final Component playerInventoryTitle;
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97731_ = f_97727_ - 94;
    protected int leftPos;
    protected int topPos;
    // Menu index of the slot under the mouse, -1 for none.
    public int hoveredSlot = -1;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
        this.playerInventory = playerInventory;
        this.playerInventoryTitle = Component.m_237115_("container.inventory");
    }

    @Override
    public T getMenu() {
        return menu;
    }

    @Override
    protected void init() {
        leftPos = (f_96543_ - f_97726_) / 2;
        topPos = (f_96544_ - f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);

    // Background panel, then the items in the slots, then the two labels.
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(guiGraphics, partialTick, mouseX, mouseY);
        for (int i = 0; i < menu.f_38839_.size(); i++) {
            Slot slot = menu.f_38839_.get(i);
            // The game also skips inactive slots. This check looks only for an item and records
            // the menu index rather than a screen position.
            if (slot.m_6657_()) {
                guiGraphics.renderItem(i, slot.m_7993_());
            }
        }
        guiGraphics.drawString(StandInClient.translate(title.getString()), leftPos + 8, topPos + 6);
        guiGraphics.drawString(StandInClient.translate(playerInventoryTitle.getString()), leftPos + 8, topPos + f_97731_);
    }

    // The tooltip of the hovered slot's item, if any.
    protected void m_280072_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // The slot comes from the public field, not from the mouse position, which is ignored
        // here.
        if (hoveredSlot >= 0 && hoveredSlot < menu.f_38839_.size() && menu.f_38839_.get(hoveredSlot).m_6657_()) {
            guiGraphics.renderTooltip(menu.f_38839_.get(hoveredSlot).m_7993_());
        }
    }
}
