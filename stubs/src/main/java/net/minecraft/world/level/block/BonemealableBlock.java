// Plain stand-in of the host's BonemealableBlock: a block bone meal can grow.
package net.minecraft.world.level.block;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface BonemealableBlock
{
    /** Still able to grow. */
    boolean m_7370_(Level level, BlockPos pos, BlockState state, boolean isClientSide);

    /** Whether this use of bone meal takes effect. */
    boolean m_214167_(Level level, Random random, BlockPos pos, BlockState state);

    /** Grows the block. */
    void m_214148_(ServerLevel level, Random random, BlockPos pos, BlockState state);
}
