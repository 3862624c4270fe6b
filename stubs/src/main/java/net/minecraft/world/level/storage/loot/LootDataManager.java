// Plain stand-in of the host's loot data source: the farm animals' loot tables by id.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class LootDataManager
{
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    public LootDataManager()
    {
        add("cow", new LootTable.Entry(item("minecraft:beef"), 1, 3), new LootTable.Entry(item("minecraft:leather"), 0, 2));
        add("pig", new LootTable.Entry(item("minecraft:porkchop"), 1, 3));
        add("sheep", new LootTable.Entry(item("minecraft:mutton"), 1, 2),
                new LootTable.Entry(() -> Blocks.WOOL.get(DyeColor.WHITE).m_5456_(), 1, 1));
        add("chicken", new LootTable.Entry(item("minecraft:chicken"), 1, 1), new LootTable.Entry(item("minecraft:feather"), 0, 2));
        add("rabbit", new LootTable.Entry(item("minecraft:rabbit"), 0, 1), new LootTable.Entry(item("minecraft:rabbit_hide"), 0, 1));
        add("goat"); // goats drop nothing
    }

    private void add(String animal, LootTable.Entry... entries)
    {
        this.tables.put(new ResourceLocation("minecraft", "entities/" + animal), new LootTable(entries));
    }

    /** The registered item with that id, made (and so registered) as a plain item the first time. */
    private static Supplier<Item> item(String id)
    {
        return () -> {
            Item found = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
            return found != null && found != Items.f_41852_ ? found : new Item(id, null);
        };
    }

    /** The table with that id; unknown ids give an empty table. */
    public LootTable m_278676_(ResourceLocation id)
    {
        return this.tables.getOrDefault(id, LootTable.EMPTY);
    }
}
