// Plain stand-in of the host's LootTable: entries of an item with a count range, rolled with the level's random.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class LootTable
{
    public static final LootTable EMPTY = new LootTable();

    private final List<Entry> entries;

    public record Entry(Supplier<Item> item, int min, int max) {}

    public LootTable(Entry... entries)
    {
        this.entries = List.of(entries);
    }

    /** One stack per entry whose rolled count (min..max) is above zero. */
    public List<ItemStack> m_287195_(LootParams params)
    {
        List<ItemStack> loot = new ArrayList<>();
        for (Entry entry : this.entries)
        {
            int count = entry.min() + params.getLevel().f_46441_.nextInt(entry.max() - entry.min() + 1);
            if (count > 0) loot.add(new ItemStack(entry.item().get(), count));
        }
        return loot;
    }
}
