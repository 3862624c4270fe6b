// Plain stand-in of the host's ServerLevel: the server world; tick() is one host tick.
package net.minecraft.server.level;

import java.util.ArrayList;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level
{
    private DamageSources damageSources;

    public ServerLevel()
    {
        super(false);
    }

    /** One tick: game time +1, every live entity ticks once, removed ones leave, then queued tasks run. */
    public void tick()
    {
        this.gameTime++;
        for (Entity entity : new ArrayList<>(this.entities))
        {
            if (!entity.isRemoved()) entity.m_8119_();
        }
        this.entities.removeIf(Entity::isRemoved);
        m_7654_().runTasks();
    }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed)
    {
        this.particles.add(new Particle(type, x, y, z, count));
        return count;
    }

    public DamageSources m_269111_()
    {
        if (this.damageSources == null) this.damageSources = new DamageSources(this);
        return this.damageSources;
    }
}
