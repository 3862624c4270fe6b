// Plain stand-in of the host's Blocks: the block constants the mod names (ids from their use), plus a few the host needs.
package net.minecraft.world.level.block;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluids;

/**
 * Plain blocks here drop one of their own item with no tool check unless marked noDrops, so host
 * blocks that need a tool, drop something else or drop nothing still drop themselves.
 */
public class Blocks
{
    public static final Block f_50016_ = new Block("minecraft:air").air();
    public static final Block f_49990_ = new Block("minecraft:water").fluid(Fluids.f_76193_);
    public static final Block f_49991_ = new Block("minecraft:lava").fluid(Fluids.f_76195_);
    public static final Block f_50083_ = new BaseFireBlock("minecraft:fire");
    public static final Block f_50084_ = new BaseFireBlock("minecraft:soul_fire");
    public static final Block f_50126_ = new Block("minecraft:ice").noDrops();
    public static final Block f_50080_ = new Block("minecraft:obsidian");

    // Logs by wood type, and their saplings.
    public static final Block f_49999_ = new Block("minecraft:oak_log").flammable();
    public static final Block f_50000_ = new Block("minecraft:spruce_log").flammable();
    public static final Block f_50001_ = new Block("minecraft:birch_log").flammable();
    public static final Block f_50002_ = new Block("minecraft:jungle_log").flammable();
    public static final Block f_50003_ = new Block("minecraft:acacia_log").flammable();
    public static final Block f_50004_ = new Block("minecraft:dark_oak_log").flammable();
    public static final Block f_220832_ = new Block("minecraft:mangrove_log").flammable();
    public static final Block f_271170_ = new Block("minecraft:cherry_log").flammable();
    public static final Block f_50746_ = new SaplingBlock("minecraft:oak_sapling");
    public static final Block f_50747_ = new SaplingBlock("minecraft:spruce_sapling");
    public static final Block f_50748_ = new SaplingBlock("minecraft:birch_sapling");
    public static final Block f_50749_ = new SaplingBlock("minecraft:jungle_sapling");
    public static final Block f_50750_ = new SaplingBlock("minecraft:acacia_sapling");
    public static final Block f_50751_ = new SaplingBlock("minecraft:dark_oak_sapling");
    public static final Block f_220831_ = new SaplingBlock("minecraft:mangrove_propagule");
    public static final Block f_271334_ = new SaplingBlock("minecraft:cherry_sapling");

    // Ground that saplings and trees stand on.
    public static final Block f_50440_ = new FarmBlock("minecraft:farmland");
    /**
     * Podzol and mycelium drop themselves here, where the host's drop dirt.
     */
    public static final Block f_50599_ = new Block("minecraft:podzol");
    public static final Block f_50195_ = new Block("minecraft:mycelium");
    public static final Block f_152544_ = new Block("minecraft:rooted_dirt");
    public static final Block f_152549_ = new Block("minecraft:moss_block");
    public static final Block f_220864_ = new Block("minecraft:mud");
    public static final Block f_220834_ = new Block("minecraft:muddy_mangrove_roots");

    // Crops of the six built-in seeds (seed -> crop as HayGolemEntity.getCropForSeed pairs them).
    // Ripe wheat and beetroots give their own item, carrots and potatoes more of the seed, stems their fruit.
    public static final Block f_50186_ = new Block("minecraft:melon");
    public static final Block f_50133_ = new Block("minecraft:pumpkin");
    public static final Block f_50092_ = new CropBlock("minecraft:wheat", 7, () -> Items.f_42404_, null);
    public static final Block f_50444_ = new CropBlock("minecraft:beetroots", 3, () -> Items.f_42733_, null);
    public static final Block f_50249_ = new CropBlock("minecraft:carrots", 7, () -> Items.f_42619_, () -> Items.f_42619_);
    public static final Block f_50250_ = new CropBlock("minecraft:potatoes", 7, () -> Items.f_42620_, () -> Items.f_42620_);
    public static final Block f_50190_ = new CropBlock("minecraft:melon_stem", 7, () -> Items.f_42578_, f_50186_::m_5456_);
    public static final Block f_50189_ = new CropBlock("minecraft:pumpkin_stem", 7, () -> Items.f_42577_, f_50133_::m_5456_);
    public static final Block f_50685_ = new SweetBerryBushBlock("minecraft:sweet_berry_bush");

    // Flowers.
    public static final Block f_50111_ = flower("dandelion");
    public static final Block f_50112_ = flower("poppy");
    public static final Block f_50113_ = flower("blue_orchid");
    public static final Block f_50114_ = flower("allium");
    public static final Block f_50115_ = flower("azure_bluet");
    public static final Block f_50116_ = flower("red_tulip");
    public static final Block f_50117_ = flower("orange_tulip");
    public static final Block f_50118_ = flower("white_tulip");
    public static final Block f_50119_ = flower("pink_tulip");
    public static final Block f_50120_ = flower("oxeye_daisy");
    public static final Block f_50121_ = flower("cornflower");
    public static final Block f_50071_ = flower("lily_of_the_valley");
    public static final Block f_50070_ = flower("wither_rose");
    public static final Block f_50355_ = flower("sunflower");
    public static final Block f_50356_ = flower("lilac");
    public static final Block f_50357_ = flower("rose_bush");
    public static final Block f_50358_ = flower("peony");
    public static final Block f_271329_ = flower("torchflower");

    // Golem body blocks.
    public static final Block f_50450_ = new Block("minecraft:magma_block");
    public static final Block f_50652_ = new Block("minecraft:cobblestone");
    public static final Block f_50618_ = container("minecraft:barrel");
    public static final Block f_50335_ = new Block("minecraft:hay_block").flammable();
    public static final Block f_50453_ = new Block("minecraft:bone_block");
    /**
     * Drops itself here, where the host's blue ice drops nothing without silk touch.
     */
    public static final Block f_50568_ = new Block("minecraft:blue_ice");
    public static final Block f_50718_ = new Block("minecraft:beehive").flammable();
    public static final Block f_50353_ = new Block("minecraft:honeycomb_block");
    public static final Block f_152504_ = new Block("minecraft:copper_block");
    public static final Block f_152503_ = new Block("minecraft:exposed_copper");
    public static final Block f_152502_ = new Block("minecraft:weathered_copper");
    public static final Block f_152501_ = new Block("minecraft:oxidized_copper");
    public static final Block f_152571_ = new Block("minecraft:waxed_copper_block");
    public static final Block f_152573_ = new Block("minecraft:waxed_exposed_copper");
    public static final Block f_152572_ = new Block("minecraft:waxed_weathered_copper");
    public static final Block f_152574_ = new Block("minecraft:waxed_oxidized_copper");

    // Host blocks the mod never names, for building test worlds.
    public static final Block CARVED_PUMPKIN = new CarvedPumpkinBlock("minecraft:carved_pumpkin");
    public static final Block CHEST = container("minecraft:chest");
    public static final Block FURNACE = new AbstractFurnaceBlock("minecraft:furnace");
    /**
     * Drops stone here, where the host's stone drops cobblestone.
     */
    public static final Block STONE = new Block("minecraft:stone");
    public static final Block DIRT = new Block("minecraft:dirt");
    /**
     * Drops itself here, where the host's grass block drops dirt.
     */
    public static final Block GRASS_BLOCK = new Block("minecraft:grass_block");
    public static final Block CRIMSON_STEM = new Block("minecraft:crimson_stem");
    public static final Block WARPED_STEM = new Block("minecraft:warped_stem");
    public static final Block NETHER_WART = new NetherWartBlock("minecraft:nether_wart");
    public static final Block COCOA = new CocoaBlock("minecraft:cocoa");
    /** Leaves by wood type ("oak", "dark_oak", ...). */
    public static final Map<String, Block> LEAVES = new LinkedHashMap<>();
    /** Wool by colour. */
    public static final Map<DyeColor, Block> WOOL = new EnumMap<>(DyeColor.class);

    static
    {
        for (String wood : new String[] {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry"})
        {
            // Leaves drop nothing here, where the host's leaves can drop saplings and sticks.
            LEAVES.put(wood, new Block("minecraft:" + wood + "_leaves").flammable().noDrops());
        }
        for (DyeColor color : DyeColor.values())
        {
            WOOL.put(color, new Block("minecraft:" + color.m_41065_() + "_wool").flammable());
        }
    }

    private static Block flower(String name)
    {
        return new Block("minecraft:" + name).noCollision().flammable();
    }

    /** A wooden container whose block entity holds 27 slots. */
    private static Block container(String id)
    {
        return new Block(id)
        {
            @Override
            public BlockEntity newBlockEntity(BlockPos pos)
            {
                return new BlockEntity(pos, 27);
            }
        }.flammable();
    }
}
