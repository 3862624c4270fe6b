// Plain stand-in of the host's SaplingBlock: a sapling; drops itself.
package net.minecraft.world.level.block;

public class SaplingBlock extends Block
{
    public SaplingBlock(String id)
    {
        super(id);
        noCollision();
        flammable();
    }
}
