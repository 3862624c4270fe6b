// Plain stand-in of the host's Inventory: a player's 36 slots (0-8 hotbar) plus the offhand (slot 36) and the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container
{
    public static final int MAIN_SIZE = 36;
    public static final int OFFHAND_SLOT = 36;

    public final Player f_35978_;
    private final ItemStack[] slots = new ItemStack[MAIN_SIZE + 1];
    public int selected;

    public Inventory(Player player)
    {
        this.f_35978_ = player;
        Arrays.fill(this.slots, ItemStack.f_41583_);
    }

    @Override
    public int getContainerSize()
    {
        return this.slots.length;
    }

    @Override
    public ItemStack getItem(int slot)
    {
        return slot >= 0 && slot < this.slots.length ? this.slots[slot] : ItemStack.f_41583_;
    }

    @Override
    public void setItem(int slot, ItemStack stack)
    {
        this.slots[slot] = stack;
    }

    /** Adds the stack to matching stacks, then to empty main slots; the stack shrinks by what fit. True when all of it fit. */
    public boolean m_36054_(ItemStack stack)
    {
        for (int i = 0; i < MAIN_SIZE && !stack.m_41619_(); i++) {
            ItemStack in = this.slots[i];
            if (!in.m_41619_() && ItemStack.m_150942_(in, stack) && in.m_41613_() < in.m_41741_()) {
                int moved = Math.min(stack.m_41613_(), in.m_41741_() - in.m_41613_());
                in.m_41764_(in.m_41613_() + moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < MAIN_SIZE && !stack.m_41619_(); i++) {
            if (this.slots[i].m_41619_()) {
                this.slots[i] = stack.m_41777_();
                stack.m_41764_(0);
            }
        }
        return stack.m_41619_();
    }
}
