/*
 * Defines a Forge config spec with one list in a "hay_golem" section that pairs seed item ids with
 * crop block ids, and turns that list into a map of registered items to blocks when asked. The
 * static block defines the entry and builds SPEC once, when the class loads.
 * getHayGolemExtraSeedCrops parses the list and caches the result, and invalidateCache clears that
 * cache so the next call reads the current values again.
 */
package com.quamebex.utilitygolems.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Mod configuration. Currently holds tunables for the Hay Golem so modded
 * seeds and crops can be registered without hardcoding them in the source.
 */
public class GolemConfig {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> HAY_GOLEM_EXTRA_SEEDS;

    static {
        // push and pop keep the list key inside the hay_golem section, and build must come after
        // pop.
        BUILDER.push("hay_golem");
        HAY_GOLEM_EXTRA_SEEDS = BUILDER
                .comment(
                        "Extra seed items the Hay Golem will collect from chests and plant, for",
                        "compatibility with modded farming (e.g. Farmer's Delight). Each entry maps a",
                        "seed item to the crop block it grows into, formatted as:",
                        "  \"seed_item_id=crop_block_id\"",
                        "Entries referencing items/blocks from mods that aren't installed are ignored."
                )
                .defineList("extraSeeds", GolemConfig::defaultFarmersDelightSeeds, GolemConfig::isValidMapping);
        BUILDER.pop();
        SPEC = BUILDER.build();
    }

    /**
     * Entries whose ids are absent from the registries are not filtered here but dropped later,
     * during resolution.
     */
    private static List<String> defaultFarmersDelightSeeds() {
        return List.of(
                "farmersdelight:tomato_seeds=farmersdelight:tomatoes",
                "farmersdelight:cabbage_seeds=farmersdelight:cabbages",
                "farmersdelight:onion=farmersdelight:onions",
                "farmersdelight:rice=farmersdelight:rice"
        );
    }

    private static boolean isValidMapping(Object entry) {
        // Any string containing '=' is accepted here, and entries with ids that cannot be resolved
        // are skipped later.
        return entry instanceof String s && s.contains("=");
    }

    private static Map<Item, Block> extraSeedCropsCache = null;

    /**
     * Resolves {@link #HAY_GOLEM_EXTRA_SEEDS} into a seed-item -> crop-block map,
     * skipping anything whose registry entry isn't present (i.e. mods that
     * aren't installed). Cached after first call - call {@link #invalidateCache()}
     * whenever the config file is reloaded.
     */
    public static Map<Item, Block> getHayGolemExtraSeedCrops() {
        if (extraSeedCropsCache == null) {
            Map<Item, Block> resolved = new HashMap<>();
            for (String entry : HAY_GOLEM_EXTRA_SEEDS.get()) {
                // The limit of 2 splits only at the first '=', so "a:b=c:d=e" gives "a:b" and
                // "c:d=e".
                String[] parts = entry.split("=", 2);
                if (parts.length != 2) continue;

                ResourceLocation seedId = ResourceLocation.m_135820_(parts[0].trim());
                ResourceLocation cropId = ResourceLocation.m_135820_(parts[1].trim());
                // A null parse result counts as a malformed id, and that entry is dropped.
                if (seedId == null || cropId == null) continue;

                Item seedItem = ForgeRegistries.ITEMS.getValue(seedId);
                Block cropBlock = ForgeRegistries.BLOCKS.getValue(cropId);
                // An entry is rejected when either lookup returns null or returns the
                // Items.f_41852_ or Blocks.f_50016_ entry.
                if (seedItem == null || seedItem == Items.f_41852_ || cropBlock == null || cropBlock == Blocks.f_50016_) continue;

                // When a seed appears twice, the later entry's crop overwrites the earlier one.
                resolved.put(seedItem, cropBlock);
            }
            // An empty result is cached too, so nothing is re-parsed until invalidateCache runs.
            extraSeedCropsCache = resolved;
        }
        return extraSeedCropsCache;
    }

    public static void invalidateCache() {
        // The next getter call rebuilds the map from the current config values.
        extraSeedCropsCache = null;
    }
}
