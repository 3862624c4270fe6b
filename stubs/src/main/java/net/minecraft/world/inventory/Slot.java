// Plain stand-in of the host's Slot: one menu slot that reads and writes a container's slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    /** The slot's index in its container. */
    public final int index;
    public final int x;
    public final int y;
    /** The slot's index in its menu (set when the menu adds it). */
    public int menuIndex = -1;
    /** How often the slot was marked changed. */
    public int changes;

    public Slot(Container container, int index, int x, int y) {
        this.container = container;
        this.index = index;
        this.x = x;
        this.y = y;
    }

    public ItemStack m_7993_() {
        return this.container.getItem(this.index);
    }

    public boolean m_6657_() {
        return !this.m_7993_().m_41619_();
    }

    public void m_269060_(ItemStack stack) {
        this.container.setItem(this.index, stack);
        this.m_6654_();
    }

    public void m_6654_() {
        this.changes++;
    }

    /** The most of this stack's item the slot holds. */
    public int getMaxStackSize(ItemStack stack) {
        return Math.min(64, stack.m_41741_());
    }
}
