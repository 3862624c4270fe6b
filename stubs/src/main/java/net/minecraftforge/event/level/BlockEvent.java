// Plain stand-in of the host's BlockEvent: block placed or broken in a level, fired on the FORGE bus.
package net.minecraftforge.event.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event
{
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;

    public BlockEvent(LevelAccessor level, BlockPos pos, BlockState state)
    {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public LevelAccessor getLevel()
    {
        return this.level;
    }

    public BlockPos getPos()
    {
        return this.pos;
    }

    public BlockState getState()
    {
        return this.state;
    }

    /** A player breaks a block; canceling keeps the block. */
    public static class BreakEvent extends BlockEvent
    {
        /**
         * Forge's BreakEvent also carries the experience the block drops, which this stub leaves
         * out.
         */
        private final Player player;

        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player)
        {
            super(level, pos, state);
            this.player = player;
        }

        public Player getPlayer()
        {
            return this.player;
        }

        @Override
        public boolean isCancelable()
        {
            return true;
        }
    }

    /** An entity placed a block; the state is the placed one. */
    public static class EntityPlaceEvent extends BlockEvent
    {
        /**
         * Forge's EntityPlaceEvent is built from a block snapshot and also gives the block placed
         * against; this stub takes only the placed state and has neither.
         */
        @Nullable
        private final Entity entity;

        public EntityPlaceEvent(LevelAccessor level, BlockPos pos, BlockState placed, @Nullable Entity entity)
        {
            super(level, pos, placed);
            this.entity = entity;
        }

        public BlockState getPlacedBlock()
        {
            return getState();
        }

        @Nullable
        public Entity getEntity()
        {
            return this.entity;
        }

        @Override
        public boolean isCancelable()
        {
            return true;
        }
    }
}
