// Plain stand-in of the host's Block: a registered block kind with its properties, item and drops.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

public class Block implements ItemLike
{
    private final String id;
    private final BlockState defaultState;
    private boolean air;
    private boolean solid = true;
    private boolean flammable;
    private boolean drops = true;
    private FluidState fluid = Fluids.EMPTY.defaultState();

    /** A block with the id "namespace:path"; each property starts at its first allowed value. */
    public Block(String id, Property<?>... properties)
    {
        this.id = id;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : properties)
        {
            values.put(property, property.defaultValue());
        }
        this.defaultState = new BlockState(this, values);
        ForgeRegistries.BLOCKS.register(new ResourceLocation(id), this);
    }

    // Host set-up: what kind of block this is.
    public Block air()
    {
        this.air = true;
        this.solid = false;
        this.drops = false;
        return this;
    }

    public Block noCollision()
    {
        this.solid = false;
        return this;
    }

    public Block flammable()
    {
        this.flammable = true;
        return this;
    }

    public Block noDrops()
    {
        this.drops = false;
        return this;
    }

    public Block fluid(Fluid fluid)
    {
        this.fluid = fluid.defaultState();
        this.solid = false;
        this.drops = false;
        return this;
    }

    public boolean isAir()
    {
        return this.air;
    }

    public boolean isSolid()
    {
        return this.solid;
    }

    public boolean isFlammable()
    {
        return this.flammable;
    }

    public FluidState fluidState()
    {
        return this.fluid;
    }

    /** The block entity a newly placed block of this kind gets, or null. */
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos)
    {
        return null;
    }

    /** What breaking the block in this state drops: by default one of its own item. */
    public List<ItemStack> getDrops(BlockState state, Random random)
    {
        List<ItemStack> drops = new ArrayList<>();
        if (this.drops) drops.add(new ItemStack(m_5456_()));
        return drops;
    }

    public BlockState m_49966_()
    {
        return this.defaultState;
    }

    /** Description id, e.g. "block.minecraft.oak_log". */
    public String m_7705_()
    {
        return "block." + this.id.replace(':', '.');
    }

    @Override
    public Item m_5456_()
    {
        Item empty = Items.f_41852_; // the item constants are made first, so block items are found
        if (this.air) return empty;
        Item item = Item.byBlock(this);
        return item != null ? item : new Item(this.id, this);
    }

    public static List<ItemStack> m_49869_(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity)
    {
        return state.m_60734_().getDrops(state, level.f_46441_);
    }

    /** Spawns the stack as an item entity at the block's centre (server side, non-empty only). */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack)
    {
        if (level.f_46443_ || stack.m_41619_()) return;
        level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
    }

    public static Block m_49814_(Item item)
    {
        Block block = item.getBlock();
        return block != null ? block : Blocks.f_50016_;
    }

    @Override
    public String toString()
    {
        return this.id;
    }
}
