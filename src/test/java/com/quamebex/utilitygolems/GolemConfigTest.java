/*
 * Checks how the hay golem's extraSeeds config list is read, validated and turned into an
 * item-to-crop map. reload writes a TOML file into the JUnit temp run directory holding the given
 * entries under hay_golem, then asks the loader to reload from that directory. backToDefaults
 * reloads from an empty directory after every test, so later tests start from defaults again. Only
 * the defaults test carries an order, which puts it ahead of the unordered tests so it sees the
 * configuration before any reload.
 */
package com.quamebex.utilitygolems;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import com.quamebex.utilitygolems.config.GolemConfig;
import com.quamebex.utilitygolems.entity.HayGolemEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.StandInLoader;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** The loader reads config/utilitygolems-common.toml once per JVM from the working directory; the file jobs reload from a temp run directory. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GolemConfigTest
{
    /**
     * JUnit gives each test its own temp directory, so one test's config file never leaks into
     * another.
     */
    @TempDir
    Path runDir;

    private StandInLoader reload(String... entries) throws IOException
    {
        Path config = Files.createDirectories(runDir.resolve("config"));
        Files.writeString(config.resolve("utilitygolems-common.toml"),
                "[hay_golem]\nextraSeeds = [" + String.join(", ", List.of(entries).stream().map(e -> '"' + e + '"').toList()) + "]\n");
        StandInLoader loader = StandInLoader.load(Dist.CLIENT);
        loader.reloadConfig(runDir);
        return loader;
    }

    @AfterEach
    void backToDefaults() throws IOException
    {
        // A directory without a config file makes the reload fall back to the default values.
        StandInLoader.load(Dist.CLIENT).reloadConfig(Files.createDirectories(runDir.resolve("empty")));
    }

    @Test
    @Order(1)
    void withNoFileTheFarmersDelightDefaultsResolveToNothing()
    {
        // No reload happens here, so the values seen are the ones from plain loading.
        StandInLoader.load(Dist.CLIENT);
        // Precondition: a config file in the working directory would replace the defaults this
        // test checks.
        assertFalse(Files.exists(Paths.get(System.getProperty("user.dir"), "config", "utilitygolems-common.toml")));
        assertEquals(4, GolemConfig.HAY_GOLEM_EXTRA_SEEDS.get().size());
        assertTrue(GolemConfig.HAY_GOLEM_EXTRA_SEEDS.get().stream().allMatch(e -> e.startsWith("farmersdelight:")));
        // The four default entries are all present, yet none becomes a map entry in this run.
        assertEquals(Map.of(), GolemConfig.getHayGolemExtraSeedCrops());
    }

    @Test
    void onlyWellFormedRegisteredPairsAreKept() throws IOException
    {
        // Four entries: a plain valid pair, a pair with spaces around '=', one with no '=' at all,
        // and one whose first id has a capital letter and a space.
        reload("minecraft:cocoa_beans=minecraft:cocoa", "minecraft:string = minecraft:nether_wart", "minecraft:bone",
                "minecraft:Bad Seed=minecraft:wheat");

        // Three of the four pass the list check; only the entry lacking '=' is rejected there.
        assertEquals(3, GolemConfig.HAY_GOLEM_EXTRA_SEEDS.get().size(), "the entry without '=' fails the spec's check");
        // Building the map drops the malformed id as well, leaving 2 pairs, so the spaced pair is
        // trimmed and accepted.
        assertEquals(Map.of(Items.f_42533_, Blocks.COCOA, Items.f_42401_, Blocks.NETHER_WART), GolemConfig.getHayGolemExtraSeedCrops());
    }

    @Test
    void aReloadedFileReplacesTheCachedMap() throws IOException
    {
        reload("minecraft:cocoa_beans=minecraft:cocoa");
        assertEquals(Map.of(Items.f_42533_, Blocks.COCOA), GolemConfig.getHayGolemExtraSeedCrops());

        // The second reload must replace, not merge with, the map built after the first.
        reload("minecraft:string=minecraft:nether_wart");
        assertEquals(Map.of(Items.f_42401_, Blocks.NETHER_WART), GolemConfig.getHayGolemExtraSeedCrops());
    }

    @Test
    void aHayGolemPlantsTheConfiguredCrop() throws IOException
    {
        reload("minecraft:cocoa_beans=minecraft:cocoa");
        TestWorld world = new TestWorld();
        IItemHandler chest = world.chest(-3, 1, 0);
        // Two of the configured seed items for two farmland blocks, so planting both must empty
        // the chest slot.
        chest.insertItem(0, new ItemStack(Items.f_42533_, 2), false);
        world.set(4, 0, 0, Blocks.f_50440_);
        world.set(4, 0, 2, Blocks.f_50440_);
        world.buildGolem(HayGolemEntity.class, 0, 0, Blocks.f_50335_, Blocks.f_50335_);

        world.tick(400);

        assertSame(Blocks.COCOA, world.level.m_8055_(new BlockPos(4, 1, 0)).m_60734_());
        assertSame(Blocks.COCOA, world.level.m_8055_(new BlockPos(4, 1, 2)).m_60734_());
        assertTrue(chest.getStackInSlot(0).m_41619_());
    }
}
