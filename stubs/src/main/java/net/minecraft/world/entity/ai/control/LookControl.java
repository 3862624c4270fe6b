// Plain stand-in of the host's LookControl: turns the mob's head toward a point or an entity.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl
{
    private final Mob mob;

    public LookControl(Mob mob)
    {
        this.mob = mob;
    }

    public void m_24946_(double x, double y, double z)
    {
        this.lookAt(x, y, z, 360.0F, 360.0F);
    }

    public void m_24960_(Entity entity, float yawLimit, float pitchLimit)
    {
        this.lookAt(entity.m_20185_(), entity.getEyeY(), entity.m_20189_(), yawLimit, pitchLimit);
    }

    /**
     * Turns the head at once within the call, unlike the game, which stores the point and turns
     * over later ticks.
     */
    private void lookAt(double x, double y, double z, float yawLimit, float pitchLimit)
    {
        double dx = x - this.mob.m_20185_(), dy = y - this.mob.getEyeY(), dz = z - this.mob.m_20189_();
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        this.mob.f_20885_ = approach(this.mob.f_20885_, yaw, yawLimit);
        this.mob.m_146926_(approach(this.mob.m_146909_(), pitch, pitchLimit));
    }

    private static float approach(float from, float to, float limit)
    {
        float diff = (float) Math.IEEEremainder(to - from, 360.0);
        return from + Math.max(-limit, Math.min(limit, diff));
    }
}
