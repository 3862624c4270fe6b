// Plain stand-in of the host's Items: the item kinds the mod names, with ids their use implies.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    /** Air: the item of empty stacks and of failed lookups (created first, plain, so Blocks air can return it). */
    public static final Item f_41852_ = new Item("minecraft:air", null);

    // Saplings (block items of the sapling blocks); the quad-capable kinds.
    public static final Item f_41826_ = Blocks.f_50749_.m_5456_(); // jungle sapling
    public static final Item f_41828_ = Blocks.f_50751_.m_5456_(); // dark oak sapling
    public static final Item f_42800_ = Blocks.f_50747_.m_5456_(); // spruce sapling

    // The sixteen wool items in DyeColor order (white first).
    private static final TagKey<Block> WOOL_BLOCKS = BlockTags.f_13089_;
    public static final Item f_41870_ = wool(DyeColor.WHITE);
    public static final Item f_41871_ = wool(DyeColor.ORANGE);
    public static final Item f_41872_ = wool(DyeColor.MAGENTA);
    public static final Item f_41873_ = wool(DyeColor.LIGHT_BLUE);
    public static final Item f_41874_ = wool(DyeColor.YELLOW);
    public static final Item f_41875_ = wool(DyeColor.LIME);
    public static final Item f_41876_ = wool(DyeColor.PINK);
    public static final Item f_41877_ = wool(DyeColor.GRAY);
    public static final Item f_41878_ = wool(DyeColor.LIGHT_GRAY);
    public static final Item f_41932_ = wool(DyeColor.CYAN);
    public static final Item f_41933_ = wool(DyeColor.PURPLE);
    public static final Item f_41934_ = wool(DyeColor.BLUE);
    public static final Item f_41935_ = wool(DyeColor.BROWN);
    public static final Item f_41936_ = wool(DyeColor.GREEN);
    public static final Item f_41937_ = wool(DyeColor.RED);
    public static final Item f_41938_ = wool(DyeColor.BLACK);

    // Golem heal items.
    public static final Item f_41940_ = blockOrPlain("poppy");           // Beehive golem: a flower
    public static final Item f_42201_ = new Item("minecraft:snowball", null).stacksTo(16); // Blue Ice golem
    public static final Item f_42363_ = Blocks.f_50568_.m_5456_();      // Blue Ice golem: its body block
    public static final Item f_42398_ = new Item("minecraft:stick", null); // Timber/Barrel golems; traded for a torch
    public static final Item f_42414_ = new Item("minecraft:charcoal", null);
    public static final Item f_42542_ = new Item("minecraft:magma_cream", null);
    public static final Item f_42594_ = Blocks.f_50652_.m_5456_();      // Cobblestone golem: its body block
    public static final Item f_151052_ = new Item("minecraft:copper_ingot", null);
    public static final Item f_220216_ = Blocks.f_220864_.m_5456_();    // Mud golem: its body block

    public static final Item f_42000_ = blockOrPlain("torch");
    public static final Item f_42200_ = new Item("minecraft:lava_bucket", null).stacksTo(1);
    public static final Item f_42401_ = new Item("minecraft:string", null);
    public static final Item f_42409_ = new Item("minecraft:flint_and_steel", null).durability(64);
    public static final Item f_42413_ = new Item("minecraft:coal", null);
    public static final Item f_42450_ = new Item("minecraft:saddle", null).stacksTo(1);
    public static final Item f_42499_ = new Item("minecraft:bone_meal", null);
    public static final Item f_42500_ = new Item("minecraft:bone", null);
    public static final Item f_42533_ = new Item("minecraft:cocoa_beans", null);
    public static final Item f_42574_ = new Item("minecraft:shears", null).durability(238);
    public static final Item f_42590_ = new Item("minecraft:glass_bottle", null);
    public static final Item f_42784_ = new Item("minecraft:honeycomb", null);
    public static final Item f_42787_ = new Item("minecraft:honey_bottle", null).stacksTo(16);

    // The Hay golem's six built-in seeds (planted as the crops HayGolemEntity maps them to).
    public static final Item f_42404_ = new Item("minecraft:wheat_seeds", null);
    public static final Item f_42733_ = new Item("minecraft:beetroot_seeds", null);
    public static final Item f_42619_ = new Item("minecraft:carrot", null);
    public static final Item f_42620_ = new Item("minecraft:potato", null);
    public static final Item f_42578_ = new Item("minecraft:melon_seeds", null);
    public static final Item f_42577_ = new Item("minecraft:pumpkin_seeds", null);

    /** The item of the wool block of that colour from the wool block tag, else a plain wool item. */
    private static Item wool(DyeColor color) {
        String path = color.m_41065_() + "_wool";
        for (Block block : WOOL_BLOCKS.values()) {
            ResourceLocation key = ForgeRegistries.BLOCKS.getKey(block);
            if (key != null && key.getPath().equals(path)) return block.m_5456_();
        }
        return blockOrPlain(path);
    }

    /** The block item of a registered minecraft block with that path, else a plain item with that id. */
    private static Item blockOrPlain(String path) {
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft", path));
        if (block != null && block != Blocks.f_50016_) return block.m_5456_();
        return new Item("minecraft:" + path, null);
    }
}
