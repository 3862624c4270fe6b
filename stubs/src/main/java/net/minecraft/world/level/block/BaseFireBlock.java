// Plain stand-in of the host's BaseFireBlock: fire; says where fire may be lit and gives its state.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BaseFireBlock extends Block
{
    public BaseFireBlock(String id)
    {
        super(id);
        noCollision();
        noDrops();
    }

    /** Fire may be lit in air that stands on a solid block or touches a flammable one. */
    public static boolean m_49255_(Level level, BlockPos pos, Direction direction)
    {
        if (!level.m_8055_(pos).m_60795_()) return false;
        BlockPos below = pos.m_7495_();
        if (level.m_8055_(below).m_60804_(level, below)) return true;
        for (Direction side : Direction.values())
        {
            if (level.m_8055_(pos.m_121945_(side)).m_278200_()) return true;
        }
        return false;
    }

    public static BlockState m_49245_(Level level, BlockPos pos)
    {
        return Blocks.f_50083_.m_49966_();
    }
}
