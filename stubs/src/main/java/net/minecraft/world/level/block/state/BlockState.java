// Plain stand-in of the host's BlockState: a block plus its property values (value equality).
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public final class BlockState
{
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values)
    {
        this.block = block;
        this.values = new LinkedHashMap<>(values);
    }

    public Block m_60734_()
    {
        return this.block;
    }

    public boolean m_60713_(Block block)
    {
        return this.block == block;
    }

    public boolean m_204336_(TagKey<Block> tag)
    {
        return tag.contains(this.block);
    }

    public boolean m_60795_()
    {
        return this.block.isAir();
    }

    public FluidState m_60819_()
    {
        return this.block.fluidState();
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property)
    {
        Comparable<?> value = this.values.get(property);
        if (value == null) throw new IllegalArgumentException("No property " + property + " on " + this.block);
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value)
    {
        if (!this.values.containsKey(property) || !property.m_6908_().contains(value))
        {
            throw new IllegalArgumentException("Cannot set " + property + "=" + value + " on " + this.block);
        }
        // A new state is made on every call here; the real game shares one instance per set of
        // values, so == matches states there but not here.
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(this.values);
        copy.put(property, value);
        return new BlockState(this.block, copy);
    }

    public Collection<Property<?>> m_61147_()
    {
        return this.values.keySet();
    }

    /** A solid block that fire may stand on. */
    public boolean m_60804_(Level level, BlockPos pos)
    {
        return this.block.isSolid();
    }

    /** The block burns: fire may be lit above it. */
    public boolean m_278200_()
    {
        return this.block.isFlammable();
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof BlockState s && s.block == this.block && s.values.equals(this.values);
    }

    @Override
    public int hashCode()
    {
        return this.block.hashCode() * 31 + this.values.hashCode();
    }

    @Override
    public String toString()
    {
        return this.values.isEmpty() ? this.block.toString() : this.block + "" + this.values;
    }
}
