// Plain stand-in of the host's AvoidEntityGoal: flees from the nearest entity of a class within range (walk speed, sprint when close).
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal
{
    protected final PathfinderMob mob;
    private final Class<T> avoidClass;
    private final float maxDist;
    private final double walkSpeed;
    private final double sprintSpeed;
    @Nullable protected T toAvoid;
    @Nullable private Vec3 fleeTo;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeed, double sprintSpeed)
    {
        this.mob = mob;
        this.avoidClass = avoidClass;
        this.maxDist = maxDist;
        this.walkSpeed = walkSpeed;
        this.sprintSpeed = sprintSpeed;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_()
    {
        this.toAvoid = this.mob.m_9236_().m_6443_(this.avoidClass, this.mob.m_20191_().m_82400_(this.maxDist),
                e -> e != this.mob && e.m_6084_() && this.mob.m_20280_(e) <= this.maxDist * this.maxDist)
                .stream().min(Comparator.comparingDouble(this.mob::m_20280_)).orElse(null);
        if (this.toAvoid == null) return false;
        Vec3 away = this.mob.m_20182_().m_82546_(this.toAvoid.m_20182_()).m_82541_();
        Vec3 aim = new Vec3(this.mob.m_20185_() + away.f_82479_ * 16, this.mob.m_20186_(), this.mob.m_20189_() + away.f_82481_ * 16);
        this.fleeTo = DefaultRandomPos.m_148412_(this.mob, 16, 7, aim, Math.PI / 2);
        // Accepts any spot that was found, where the game also requires a path to it to be built.
        return this.fleeTo != null && this.toAvoid.m_20238_(this.fleeTo) > this.toAvoid.m_20280_(this.mob);
    }

    @Override
    public boolean m_8045_()
    {
        return !this.mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_()
    {
        this.mob.m_21573_().m_26519_(this.fleeTo.f_82479_, this.fleeTo.f_82480_, this.fleeTo.f_82481_, this.walkSpeed);
    }

    @Override
    public void m_8041_()
    {
        this.toAvoid = null;
    }

    @Override
    public void m_8037_()
    {
        if (this.toAvoid == null || this.fleeTo == null) return;
        double speed = this.mob.m_20280_(this.toAvoid) < 49.0 ? this.sprintSpeed : this.walkSpeed;
        this.mob.m_21573_().m_26519_(this.fleeTo.f_82479_, this.fleeTo.f_82480_, this.fleeTo.f_82481_, speed);
    }
}
