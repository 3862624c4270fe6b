// Plain stand-in of the host's Sheep: a wool colour and a sheared flag; f_29800_ maps each colour to its wool item.
package net.minecraft.world.entity.animal;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Sheep.f_29800_ is built at class load from the wool block tag, so a colour whose wool block is
 * missing from the tag gets no entry; the host's map lists each colour's wool block directly.
 */
public class Sheep extends Animal
{
    public static final EntityType<Sheep> TYPE =
            EntityType.Builder.m_20704_(Sheep::new, MobCategory.CREATURE).m_20699_(0.9F, 1.3F).m_20712_("minecraft:sheep");

    /** Wool item per colour: the item of the wool-tagged block named "minecraft:<colour>_wool". */
    public static final Map<DyeColor, Item> f_29800_ = new EnumMap<>(DyeColor.class);

    static {
        for (Block wool : BlockTags.f_13089_.values()) {
            ResourceLocation id = ForgeRegistries.BLOCKS.getKey(wool);
            for (DyeColor color : DyeColor.values()) {
                if (id != null && id.toString().equals("minecraft:" + color.m_41065_() + "_wool")) {
                    f_29800_.put(color, wool.m_5456_());
                }
            }
        }
    }

    private DyeColor color = DyeColor.WHITE;
    private boolean sheared;

    public Sheep(EntityType<? extends Sheep> type, Level level)
    {
        super(type, level);
    }

    public DyeColor m_29874_() { return this.color; }
    public void setColor(DyeColor color) { this.color = color; }
    public boolean m_29875_() { return this.sheared; }
    public void m_29878_(boolean sheared) { this.sheared = sheared; }

    /** Can be sheared: alive, grown up and still woolly. */
    public boolean m_6220_()
    {
        return this.m_6084_() && !this.sheared && !this.m_6162_();
    }

    @Override
    public void m_7380_(CompoundTag tag)
    {
        super.m_7380_(tag);
        // Colour is written as an int tag here, while the host's Sheep writes it as a byte.
        tag.m_128405_("Color", this.color.m_41060_());
        tag.m_128379_("Sheared", this.sheared);
    }

    @Override
    public void m_7378_(CompoundTag tag)
    {
        super.m_7378_(tag);
        this.color = DyeColor.m_41053_(tag.m_128451_("Color"));
        this.sheared = tag.m_128471_("Sheared");
    }
}
