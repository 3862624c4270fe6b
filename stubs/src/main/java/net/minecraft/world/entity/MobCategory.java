// Plain stand-in of the host's MobCategory: the spawn group of an entity type.
package net.minecraft.world.entity;

public enum MobCategory
{
    CREATURE, MONSTER, MISC
}
