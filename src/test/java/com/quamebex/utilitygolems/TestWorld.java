package com.quamebex.utilitygolems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fml.StandInLoader;
import net.minecraftforge.items.IItemHandler;

/** A level with one player in it, on the mod loaded as the client host loads it. */
public class TestWorld
{
    public final StandInLoader loader = StandInLoader.load(Dist.CLIENT);
    public final ServerLevel level = new ServerLevel();
    public final ServerPlayer player = new ServerPlayer(level, "Tester");

    public TestWorld()
    {
        player.setPos(0.5, 1, 8.5);
        level.m_7967_(player);
    }

    public void set(int x, int y, int z, Block block)
    {
        level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
    }

    /** The player places the blocks from the bottom up at x, z, the carved pumpkin last, and the new entities are returned. */
    public List<Entity> build(int x, int z, Block... column)
    {
        List<Entity> before = List.copyOf(level.getEntities());
        for (int i = 0; i < column.length; i++)
        {
            player.placeBlock(new BlockPos(x, 1 + i, z), column[i]);
        }
        player.placeBlock(new BlockPos(x, 1 + column.length, z), Blocks.CARVED_PUMPKIN);
        return level.getEntities().stream().filter(e -> !before.contains(e)).toList();
    }

    public <T extends Entity> T buildGolem(Class<T> type, int x, int z, Block... column)
    {
        return type.cast(build(x, z, column).stream().filter(type::isInstance).findFirst().orElseThrow());
    }

    public IItemHandler chest(int x, int y, int z)
    {
        set(x, y, z, Blocks.CHEST);
        return level.m_7702_(new BlockPos(x, y, z)).getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElse(null);
    }

    /** How many of the item the handler holds, over all its slots. */
    public static int count(IItemHandler handler, ItemLike item)
    {
        int n = 0;
        for (int i = 0; i < handler.getSlots(); i++)
        {
            if (handler.getStackInSlot(i).m_41720_() == item.m_5456_()) n += handler.getStackInSlot(i).m_41613_();
        }
        return n;
    }

    /** How many of each item the handler holds, over all its slots. */
    public static Map<Item, Integer> counts(IItemHandler handler)
    {
        Map<Item, Integer> counts = new HashMap<>();
        for (int i = 0; i < handler.getSlots(); i++)
        {
            ItemStack stack = handler.getStackInSlot(i);
            if (!stack.m_41619_()) counts.merge(stack.m_41720_(), stack.m_41613_(), Integer::sum);
        }
        return counts;
    }

    /** How many of the item lie on the ground. */
    public int dropped(ItemLike item)
    {
        return level.m_6443_(ItemEntity.class, null, e -> e.m_32055_().m_41720_() == item.m_5456_()).stream()
                .mapToInt(e -> e.m_32055_().m_41613_()).sum();
    }

    public void tick(int ticks)
    {
        for (int i = 0; i < ticks; i++)
        {
            level.tick();
        }
    }
}
