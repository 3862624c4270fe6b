// Plain stand-in of the host's AbstractFurnaceBlockEntity: slots 0 input, 1 fuel, 2 result.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

public class AbstractFurnaceBlockEntity extends BlockEntity
{
    private final ItemStack[] slots = new ItemStack[3];

    public AbstractFurnaceBlockEntity(BlockPos pos)
    {
        // No item capability or cooking here, unlike the real furnace.
        super(pos, 0);
        Arrays.fill(this.slots, ItemStack.f_41583_);
    }

    public ItemStack m_8020_(int slot)
    {
        return this.slots[slot];
    }

    public void m_6836_(int slot, ItemStack stack)
    {
        this.slots[slot] = stack;
    }
}
