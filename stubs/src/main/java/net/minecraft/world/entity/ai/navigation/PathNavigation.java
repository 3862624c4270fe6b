// Plain stand-in of the host's PathNavigation: moves the mob in a straight line toward a point or an entity at its speed each tick.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation
{
    private final Mob mob;
    @Nullable private Vec3 targetPos;
    @Nullable private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob)
    {
        this.mob = mob;
    }

    /** Starts moving to the point; false only when it cannot be reached (bad coordinates, or a block kind the mob refuses). */
    public boolean m_26519_(double x, double y, double z, double speed)
    {
        // Checks only the block at the goal, where the game builds a full path around obstacles
        // and fails when none exists.
        if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z) || this.mob.isRemoved()) return false;
        BlockPos pos = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        BlockPathTypes kind = pathType(this.mob.m_9236_().m_8055_(pos));
        if (kind != null && this.mob.m_21439_(kind) < 0.0F) return false;
        this.targetPos = new Vec3(x, y, z);
        this.targetEntity = null;
        this.speedModifier = speed;
        return true;
    }

    public boolean m_5624_(Entity entity, double speed)
    {
        if (entity == null || entity.isRemoved() || this.mob.isRemoved()) return false;
        this.targetEntity = entity;
        this.targetPos = null;
        this.speedModifier = speed;
        return true;
    }

    public void m_26573_()
    {
        this.targetPos = null;
        this.targetEntity = null;
    }

    public boolean m_26571_()
    {
        return this.targetPos == null && this.targetEntity == null;
    }

    @Nullable
    public Vec3 getTarget()
    {
        return this.targetEntity != null ? this.targetEntity.m_20182_() : this.targetPos;
    }

    /** One step: straight toward the target at movement speed x modifier; arriving ends the navigation. */
    public void tick()
    {
        // Moves through blocks by setting the position, with no collision or gravity; the game
        // follows a found path through the mob's move control.
        if (this.targetEntity != null && this.targetEntity.isRemoved()) this.m_26573_();
        Vec3 dest = this.getTarget();
        if (dest == null) return;
        double dx = dest.f_82479_ - this.mob.m_20185_();
        double dy = dest.f_82480_ - this.mob.m_20186_();
        double dz = dest.f_82481_ - this.mob.m_20189_();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double step = this.mob.movementSpeed() * this.speedModifier;
        if (dx != 0 || dz != 0) {
            float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
            // Turns body and head at once; the game's move control turns them gradually.
            this.mob.m_146922_(yaw);
            this.mob.f_20883_ = yaw;
            this.mob.f_20885_ = yaw;
        }
        if (dist <= step) {
            this.mob.setPos(dest.f_82479_, dest.f_82480_, dest.f_82481_);
            this.m_26573_();
        } else {
            double f = step / dist;
            this.mob.setPos(this.mob.m_20185_() + dx * f, this.mob.m_20186_() + dy * f, this.mob.m_20189_() + dz * f);
        }
    }

    @Nullable
    private static BlockPathTypes pathType(BlockState state)
    {
        if (state.m_60713_(Blocks.f_49991_)) return BlockPathTypes.LAVA;
        if (state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50084_)) return BlockPathTypes.DAMAGE_FIRE;
        if (state.m_60713_(Blocks.f_49990_)) return BlockPathTypes.WATER;
        return null;
    }
}
