// Plain stand-in of the host's PathfinderMob: a mob that walks to places (the golems' base).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class PathfinderMob extends Mob
{
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level)
    {
        super(type, level);
    }
}
