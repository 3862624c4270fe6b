/*
 * Checks what mod loading leaves in place once a TestWorld exists. That covers 12 entity types
 * each with default attributes and a renderer provider, the barrel golem menu, 6 present sounds,
 * the charcoal trigger, the utilitygolems:main channel at protocol 1, and the handlers subscribed
 * on each event bus. The other two tests check that building the hay golem pattern spawns it and
 * consumes all three column blocks, and that the same build with other blocks spawns nothing and
 * leaves the top block in place.
 */
package com.quamebex.utilitygolems;

import static org.junit.jupiter.api.Assertions.*;

import com.quamebex.utilitygolems.client.ClientSetup;
import com.quamebex.utilitygolems.entity.HayGolemEntity;
import com.quamebex.utilitygolems.init.ModCriteriaTriggers;
import com.quamebex.utilitygolems.init.ModEntities;
import com.quamebex.utilitygolems.init.ModMenuTypes;
import com.quamebex.utilitygolems.init.ModSounds;
import com.quamebex.utilitygolems.util.CropProtectionHandler;
import com.quamebex.utilitygolems.util.GolemSpawnHandler;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

class ModLoadTest
{
    @Test
    void loadingRegistersEntitiesAttributesMenuSoundsTriggerAndSubscribers()
    {
        // world.loader is used below to look up renderers and event subscribers.
        TestWorld world = new TestWorld();
        assertEquals(12, ModEntities.ENTITIES.getEntries().size());
        for (RegistryObject<? extends EntityType<?>> type : ModEntities.ENTITIES.getEntries())
        {
            // The entry's id is the failure message, so a missing attribute or renderer names the
            // entity type.
            assertNotNull(type.get().getDefaultAttributes(), type.getId().toString());
            assertNotNull(world.loader.getRendererProvider(type.get()), type.getId().toString());
        }
        assertNotNull(ModMenuTypes.BARREL_GOLEM_MENU.get());
        // Only entries that are present count, so a declared but unregistered sound makes the
        // count fall short of 6.
        assertEquals(6, ModSounds.SOUNDS.getEntries().stream().filter(RegistryObject::isPresent).count());
        assertTrue(CriteriaTriggers.isRegistered(ModCriteriaTriggers.CONVERT_TIMBER_TO_CHARCOAL));
        assertTrue(NetworkRegistry.getChannels().stream().anyMatch(c -> c.getName().toString().equals("utilitygolems:main") && c.getProtocolVersion().equals("1")));
        // containsAll lets the loader list more subscribers than these two.
        assertTrue(world.loader.getSubscribers(Mod.EventBusSubscriber.Bus.FORGE).containsAll(java.util.List.of(GolemSpawnHandler.class, CropProtectionHandler.class)));
        assertTrue(world.loader.getSubscribers(Mod.EventBusSubscriber.Bus.MOD).containsAll(java.util.List.of(ModEntities.class, ClientSetup.class)));
    }

    @Test
    void hayGolemSpawnsFromItsPatternAndTakesTheBlocks()
    {
        TestWorld world = new TestWorld();
        HayGolemEntity golem = world.buildGolem(HayGolemEntity.class, 0, 0, Blocks.f_50335_, Blocks.f_50335_);
        assertSame(ModEntities.HAY_GOLEM.get(), golem.type);
        for (int y = 1; y <= 3; y++)
        {
            assertTrue(world.level.m_8055_(new BlockPos(0, y, 0)).m_60795_());
        }
    }

    @Test
    void aPumpkinOnOtherBlocksSpawnsNothing()
    {
        TestWorld world = new TestWorld();
        // build returns the spawned entities; an empty list means no golem appeared.
        assertTrue(world.build(0, 0, Blocks.STONE, Blocks.STONE).isEmpty());
        // The top block at y 3 remaining shows nothing was consumed when no golem spawned.
        assertFalse(world.level.m_8055_(new BlockPos(0, 3, 0)).m_60795_());
    }
}
