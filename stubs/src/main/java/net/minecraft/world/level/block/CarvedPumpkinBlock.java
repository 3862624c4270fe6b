// Plain stand-in of the host's CarvedPumpkinBlock: the golem head, with a horizontal facing.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class CarvedPumpkinBlock extends Block
{
    public static final DirectionProperty f_51367_ =
            new DirectionProperty("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);

    public CarvedPumpkinBlock(String id)
    {
        super(id, f_51367_);
    }
}
