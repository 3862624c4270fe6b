// Plain stand-in of the host's PlayerRideable: marks an entity that players can ride.
package net.minecraft.world.entity;

public interface PlayerRideable
{
}
