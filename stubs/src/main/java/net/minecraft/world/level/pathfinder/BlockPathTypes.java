// Plain stand-in of the host's BlockPathTypes: kinds of path nodes a mob's malus can be set for.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes
{
    WATER, LAVA, DANGER_FIRE, DAMAGE_FIRE
}
