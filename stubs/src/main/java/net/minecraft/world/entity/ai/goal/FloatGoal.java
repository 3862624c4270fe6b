// Plain stand-in of the host's FloatGoal: a mob sunk in water or lava rises until its lower part is at the surface.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FloatGoal extends Goal
{
    private final Mob mob;

    public FloatGoal(Mob mob)
    {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean m_8036_()
    {
        BlockPos chest = new BlockPos((int) Math.floor(this.mob.m_20185_()),
                (int) Math.floor(this.mob.m_20186_() + this.mob.m_20206_() * 0.4), (int) Math.floor(this.mob.m_20189_()));
        BlockState state = this.mob.m_9236_().m_8055_(chest);
        return state.m_60713_(Blocks.f_49990_) || state.m_60713_(Blocks.f_49991_);
    }

    @Override
    public void m_8037_()
    {
        this.mob.setPos(this.mob.m_20185_(), this.mob.m_20186_() + 0.04, this.mob.m_20189_());
    }
}
