// Plain stand-in of the host's AbstractFurnaceBlock: a furnace whose block entity holds its slots.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;

public class AbstractFurnaceBlock extends Block
{
    public AbstractFurnaceBlock(String id)
    {
        super(id);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos)
    {
        return new AbstractFurnaceBlockEntity(pos);
    }
}
