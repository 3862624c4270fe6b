// Plain stand-in of the host's ServerPlayer: the player on the server side of the host.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player
{
    public ServerPlayer(ServerLevel level, String name)
    {
        super(level, name);
    }
}
