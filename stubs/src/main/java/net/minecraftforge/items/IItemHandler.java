// Plain stand-in of the host's IItemHandler: slots of item stacks that can be read, inserted into and extracted from.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler
{
    int getSlots();

    /** The live stack in the slot (empty stack when none); callers must not change it. */
    ItemStack getStackInSlot(int slot);

    /** Returns what did not fit; with simulate nothing changes. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    /** Returns what was (or, with simulate, would be) taken. */
    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);
}
