// Plain stand-in of the host's BlockTags: block tags as fixed sets of Blocks constants.
package net.minecraft.tags;

import java.util.Collection;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockTags
{
    public static final TagKey<Block> f_13106_ = tag("logs", List.of(Blocks.f_49999_, Blocks.f_50000_, Blocks.f_50001_,
            Blocks.f_50002_, Blocks.f_50003_, Blocks.f_50004_, Blocks.f_220832_, Blocks.f_271170_,
            Blocks.CRIMSON_STEM, Blocks.WARPED_STEM));
    public static final TagKey<Block> f_13035_ = tag("leaves", Blocks.LEAVES.values());
    public static final TagKey<Block> f_13089_ = tag("wool", Blocks.WOOL.values());
    public static final TagKey<Block> f_13104_ = tag("saplings", List.of(Blocks.f_50746_, Blocks.f_50747_, Blocks.f_50748_,
            Blocks.f_50749_, Blocks.f_50750_, Blocks.f_50751_, Blocks.f_271334_));
    public static final TagKey<Block> f_144274_ = tag("dirt", List.of(Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.f_50599_,
            Blocks.f_152544_, Blocks.f_152549_, Blocks.f_220864_));

    /**
     * Members are fixed in code here, while the game's tag keys get their members from loaded
     * data.
     */
    private static TagKey<Block> tag(String path, Collection<Block> blocks)
    {
        return new TagKey<>(new ResourceLocation("minecraft", path), blocks);
    }
}
