// Plain stand-in of the host's DirectionProperty: a facing property (first value is the default).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public class DirectionProperty extends Property<Direction>
{
    public DirectionProperty(String name, Direction... values)
    {
        super(name, List.of(values));
    }
}
