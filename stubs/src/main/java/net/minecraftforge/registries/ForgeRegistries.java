// Plain stand-in of the host's ForgeRegistries: the game's registries the mod reads or adds to.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class ForgeRegistries
{
    /** Unknown ids give air (Blocks.f_50016_ / Items.f_41852_), read lazily so Blocks and Items register their entries first. */
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(() -> Blocks.f_50016_);
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(() -> Items.f_41852_);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(null);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>(null);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>(null);

    /** Plain host list: the registries in the order the loader fills them. */
    public static List<IForgeRegistry<?>> all()
    {
        return List.of(BLOCKS, ITEMS, ENTITY_TYPES, MENU_TYPES, SOUND_EVENTS);
    }
}
