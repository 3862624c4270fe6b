// Plain stand-in of the host's FarmBlock: farmland that crops are planted on.
package net.minecraft.world.level.block;

public class FarmBlock extends Block
{
    public FarmBlock(String id)
    {
        super(id);
    }
}
