// Plain stand-in of the host's BabyEntitySpawnEvent: two parents are about to have a child (FORGE bus, cancelable).
package net.minecraftforge.event.entity.living;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Mob;
import net.minecraftforge.eventbus.api.Event;

public class BabyEntitySpawnEvent extends Event
{
    private final Mob parentA;
    private final Mob parentB;
    @Nullable
    private final Mob child;

    public BabyEntitySpawnEvent(Mob parentA, Mob parentB, @Nullable Mob child)
    {
        this.parentA = parentA;
        this.parentB = parentB;
        this.child = child;
    }

    public Mob getParentA()
    {
        return this.parentA;
    }

    @Nullable
    public Mob getChild()
    {
        return this.child;
    }

    @Override
    public boolean isCancelable()
    {
        return true;
    }
}
