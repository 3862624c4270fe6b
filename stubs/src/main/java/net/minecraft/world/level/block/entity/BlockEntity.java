// Plain stand-in of the host's BlockEntity: data at a block; containers offer an item handler.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;

public class BlockEntity
{
    private final BlockPos pos;
    /** The container slots (chest and barrel: 27), or null when the block holds no items. */
    @Nullable
    public final ItemStackHandler items;
    /** How often m_6596_ marked this block entity changed. */
    public int changes;

    public BlockEntity(BlockPos pos, int slots)
    {
        this.pos = pos;
        this.items = slots > 0 ? new ItemStackHandler(slots) : null;
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side)
    {
        if (cap == ForgeCapabilities.ITEM_HANDLER && this.items != null)
        {
            ItemStackHandler handler = this.items;
            return LazyOptional.of(() -> handler).cast();
        }
        return LazyOptional.empty();
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap)
    {
        return getCapability(cap, null);
    }

    public void m_6596_()
    {
        this.changes++;
    }
}
