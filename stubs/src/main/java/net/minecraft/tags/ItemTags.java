// Plain stand-in of the host's ItemTags: item tags as sets, built from the block forms the stand-in's Blocks class defines.
package net.minecraft.tags;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SaplingBlock;

public class ItemTags {
    /** Flowers: the items of the flower blocks. */
    public static final TagKey<Item> f_13149_ = new TagKey<>(new ResourceLocation("minecraft", "flowers"), itemsOf(false,
            Blocks.f_50070_, Blocks.f_50071_, Blocks.f_50111_, Blocks.f_50112_, Blocks.f_50113_, Blocks.f_50114_,
            Blocks.f_50115_, Blocks.f_50116_, Blocks.f_50117_, Blocks.f_50118_, Blocks.f_50119_, Blocks.f_50120_,
            Blocks.f_50121_, Blocks.f_50355_, Blocks.f_50356_, Blocks.f_50357_, Blocks.f_50358_, Blocks.f_271329_));

    /** Saplings: the items whose block is a SaplingBlock. */
    public static final TagKey<Item> f_13180_ = new TagKey<>(new ResourceLocation("minecraft", "saplings"), itemsOf(true,
            Blocks.f_50746_, Blocks.f_50747_, Blocks.f_50748_, Blocks.f_50749_, Blocks.f_50750_, Blocks.f_50751_,
            Blocks.f_271334_, Blocks.f_220831_));

    private static List<Item> itemsOf(boolean saplingsOnly, Block... blocks) {
        List<Item> items = new ArrayList<>();
        for (Block block : blocks) {
            if (saplingsOnly && !(block instanceof SaplingBlock)) continue;
            items.add(block.m_5456_());
        }
        return items;
    }
}
