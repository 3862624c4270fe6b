// Plain stand-in of the host's SlotItemHandler: a menu slot that reads and writes one slot of an item handler.
package net.minecraftforge.items;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot
{
    private final IItemHandler itemHandler;
    private final int handlerSlot;

    public SlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition)
    {
        super(new HandlerContainer(itemHandler), index, xPosition, yPosition);
        this.itemHandler = itemHandler;
        this.handlerSlot = index;
    }

    public IItemHandler getItemHandler()
    {
        return this.itemHandler;
    }

    /** The stack may have been changed in place; the handler hears of it. */
    @Override
    public void m_6654_()
    {
        super.m_6654_();
        if (this.itemHandler instanceof ItemStackHandler handler) handler.onContentsChanged(this.handlerSlot);
    }

    /** The Slot reads and writes the handler through this view. */
    private record HandlerContainer(IItemHandler handler) implements Container
    {
        @Override
        public int getContainerSize()
        {
            return this.handler.getSlots();
        }

        @Override
        public ItemStack getItem(int slot)
        {
            return this.handler.getStackInSlot(slot);
        }

        @Override
        public void setItem(int slot, ItemStack stack)
        {
            if (this.handler instanceof ItemStackHandler h)
            {
                h.setStackInSlot(slot, stack);
                return;
            }
            ItemStack old = this.handler.getStackInSlot(slot);
            this.handler.extractItem(slot, old.m_41613_(), false);
            this.handler.insertItem(slot, stack, false);
        }
    }
}
