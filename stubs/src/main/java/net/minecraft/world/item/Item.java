// Plain stand-in of the host's Item: an item kind with an id, an optional block form, stack size and durability.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private static final Map<ResourceLocation, Item> BY_ID = new HashMap<>();

    private final ResourceLocation id;
    @Nullable
    private final Block block;
    private int maxStackSize = 64;
    private int maxDamage;

    /** A new item kind; registers itself in ForgeRegistries.ITEMS and, for a block item, in the block->item map. */
    public Item(String id, @Nullable Block block) {
        this.id = new ResourceLocation(id);
        this.block = block;
        if (block != null) BY_BLOCK.put(block, this);
        BY_ID.put(this.id, this);
        ForgeRegistries.ITEMS.register(this.id, this);
    }

    @Nullable
    public static Item byBlock(Block block) {
        return BY_BLOCK.get(block);
    }

    /** The item registered under an id, or null. */
    @Nullable
    public static Item byId(ResourceLocation id) {
        return BY_ID.get(id);
    }

    @Nullable
    public Block getBlock() {
        return this.block;
    }

    public ResourceLocation getId() {
        return this.id;
    }

    /** Sets how many fit in one stack (64 by default). */
    public Item stacksTo(int size) {
        this.maxStackSize = size;
        return this;
    }

    /** Makes the item a tool that breaks after this much damage; tools stack to 1. */
    public Item durability(int maxDamage) {
        this.maxDamage = maxDamage;
        this.maxStackSize = 1;
        return this;
    }

    public int getMaxStackSize() {
        return this.maxStackSize;
    }

    public int getMaxDamage() {
        return this.maxDamage;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    @Override
    public String toString() {
        return this.id.toString();
    }
}
