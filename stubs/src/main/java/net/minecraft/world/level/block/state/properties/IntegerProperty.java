// Plain stand-in of the host's IntegerProperty: an int property such as a crop's age (min..max).
package net.minecraft.world.level.block.state.properties;

import java.util.stream.IntStream;

public class IntegerProperty extends Property<Integer>
{
    public IntegerProperty(String name, int min, int max)
    {
        super(name, IntStream.rangeClosed(min, max).boxed().toList());
    }
}
