// Plain stand-in of the host's ItemStackHandler: a fixed number of item slots with insert/extract rules and NBT save/load.
package net.minecraftforge.items;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandler
{
    protected final List<ItemStack> stacks;

    public ItemStackHandler(int size)
    {
        this.stacks = new ArrayList<>(size);
        for (int i = 0; i < size; i++) this.stacks.add(ItemStack.f_41583_);
    }

    @Override
    public int getSlots()
    {
        return this.stacks.size();
    }

    @Override
    public ItemStack getStackInSlot(int slot)
    {
        checkSlot(slot);
        return this.stacks.get(slot);
    }

    public void setStackInSlot(int slot, ItemStack stack)
    {
        checkSlot(slot);
        this.stacks.set(slot, stack);
        onContentsChanged(slot);
    }

    @Override
    public int getSlotLimit(int slot)
    {
        return 64;
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate)
    {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        checkSlot(slot);
        ItemStack existing = this.stacks.get(slot);
        int room = Math.min(getSlotLimit(slot), stack.m_41741_());
        if (!existing.m_41619_())
        {
            if (!ItemStack.m_150942_(stack, existing)) return stack;
            room -= existing.m_41613_();
        }
        if (room <= 0) return stack;
        int moved = Math.min(room, stack.m_41613_());
        if (!simulate)
        {
            // When the whole stack fits, this stores a copy, whereas Forge stores the passed stack
            // itself, so later changes to the caller's stack never reach the slot here.
            if (existing.m_41619_()) this.stacks.set(slot, withCount(stack, moved));
            else existing.m_41764_(existing.m_41613_() + moved);
            onContentsChanged(slot);
        }
        return moved == stack.m_41613_() ? ItemStack.f_41583_ : withCount(stack, stack.m_41613_() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate)
    {
        if (amount <= 0) return ItemStack.f_41583_;
        checkSlot(slot);
        ItemStack existing = this.stacks.get(slot);
        if (existing.m_41619_()) return ItemStack.f_41583_;
        int taken = Math.min(amount, Math.min(existing.m_41613_(), existing.m_41741_()));
        if (!simulate)
        {
            this.stacks.set(slot, taken == existing.m_41613_() ? ItemStack.f_41583_ : withCount(existing, existing.m_41613_() - taken));
            onContentsChanged(slot);
        }
        // This is always a copy; Forge returns the slot's own stack when the whole slot is taken
        // without simulate.
        return withCount(existing, taken);
    }

    private static ItemStack withCount(ItemStack stack, int count)
    {
        ItemStack copy = stack.m_41777_();
        copy.m_41764_(count);
        return copy;
    }

    private void checkSlot(int slot)
    {
        if (slot < 0 || slot >= this.stacks.size())
            throw new IndexOutOfBoundsException("Slot " + slot + " not in [0," + this.stacks.size() + ")");
    }

    /** Every non-empty slot as a compound of "Slot" and the stack, under "Items". */
    public CompoundTag serializeNBT()
    {
        ListTag items = new ListTag();
        for (int i = 0; i < this.stacks.size(); i++)
        {
            if (this.stacks.get(i).m_41619_()) continue;
            CompoundTag entry = new CompoundTag();
            entry.m_128405_("Slot", i);
            this.stacks.get(i).m_41739_(entry);
            items.add(entry);
        }
        CompoundTag nbt = new CompoundTag();
        // No "Size" entry is written, unlike Forge, and deserializeNBT neither resizes the slots
        // from one nor calls onLoad afterwards.
        nbt.m_128365_("Items", items);
        return nbt;
    }

    /** Clears the slots, then loads the saved ones that fit this handler's slot count. */
    public void deserializeNBT(CompoundTag nbt)
    {
        for (int i = 0; i < this.stacks.size(); i++) this.stacks.set(i, ItemStack.f_41583_);
        ListTag items = nbt.m_128437_("Items", 10);
        for (int i = 0; i < items.size(); i++)
        {
            CompoundTag entry = items.m_128728_(i);
            int slot = entry.m_128451_("Slot");
            if (slot >= 0 && slot < this.stacks.size()) this.stacks.set(slot, ItemStack.m_41712_(entry));
        }
    }

    /** Called after a slot's contents changed. */
    protected void onContentsChanged(int slot)
    {
    }
}
