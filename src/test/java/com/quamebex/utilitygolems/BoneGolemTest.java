/*
 * Tests the bone golem, which registers on the shared Forge event bus on its first tick. The tests
 * cover its build, targeting a monster that hurts a cow and teleporting to one farther than 20
 * blocks away, and ignoring players who hurt cows. They also cover turning nearby cow breeding
 * into dropped loot and leaving the bus once the golem is removed.
 */
package com.quamebex.utilitygolems;

import static org.junit.jupiter.api.Assertions.*;

import com.quamebex.utilitygolems.entity.BoneGolemEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BoneGolemTest
{
    private final TestWorld world = new TestWorld();

    /** The golem, built from its pattern at the origin, after one tick (it joins the event bus on its first tick). */
    private BoneGolemEntity golem()
    {
        BoneGolemEntity golem = world.buildGolem(BoneGolemEntity.class, 0, 0, Blocks.f_50453_, Blocks.f_50453_);
        // One tick is needed for the golem to join the bus before any event it should hear.
        world.tick(1);
        return golem;
    }

    private <T extends Entity> T spawn(EntityType<T> type, double x, double z)
    {
        T entity = type.m_20615_(world.level);
        entity.m_7678_(x, 1, z, 0, 0);
        world.level.m_7967_(entity);
        return entity;
    }

    private long count(Class<?> type)
    {
        // Counts only live entities of the class, skipping removed ones.
        return world.level.getEntities().stream().filter(e -> type.isInstance(e) && !e.isRemoved()).count();
    }

    /** Golems stay on the shared bus until removed: remove this test's golems so they hear no other test's events. */
    @AfterEach
    void removeGolems()
    {
        world.level.getEntities().forEach(Entity::m_146870_);
    }

    @Test
    void twoBoneBlocksUnderAPumpkinMakeTheGolem()
    {
        BoneGolemEntity golem = golem();
        assertEquals(new BlockPos(0, 1, 0), golem.m_20183_());
        // All three pattern positions, the two bone blocks and the pumpkin, end up empty.
        for (int y = 1; y <= 3; y++) assertTrue(world.level.m_8055_(new BlockPos(0, y, 0)).m_60795_());
        assertTrue(((EventBus) MinecraftForge.EVENT_BUS).isRegistered(golem));
    }

    @Test
    void aMonsterHurtingACowBecomesTheTargetAndAFarOneIsTeleportedTo()
    {
        BoneGolemEntity golem = golem();
        Cow cow = spawn(Cow.TYPE, 10.5, 0.5);
        Skeleton near = spawn(Skeleton.TYPE, 11.5, 0.5);
        near.m_7327_(cow);
        assertSame(near, golem.m_5448_());
        // The near skeleton is about 11 blocks away, inside 20, so the golem is not moved.
        assertEquals(0.5, golem.m_20185_(), 1e-9, "within 20 blocks it does not teleport");

        Cow farCow = spawn(Cow.TYPE, 0.5, 22.5);
        Skeleton far = spawn(Skeleton.TYPE, 0.5, 24.5);
        far.m_7327_(farCow);
        assertSame(far, golem.m_5448_());
        // The far skeleton is 24 blocks away, past 20, so the golem lands beside it: 0.5 - 0.6 - 1
        // = -1.1 on the first axis, and level with it at 24.5 on the second.
        assertEquals(0.5 - 0.6 - 1, golem.m_20185_(), 1e-6);
        assertEquals(24.5, golem.m_20189_(), 1e-6);
    }

    @Test
    void aPlayerHurtingACowIsNotTargeted()
    {
        BoneGolemEntity golem = golem();
        Cow cow = spawn(Cow.TYPE, 10.5, 0.5);
        world.player.m_7327_(cow);
        assertSame(world.player, cow.m_21188_());
        world.tick(5);
        // Five ticks later the golem still has no target, so a player attacker is skipped.
        assertNull(golem.m_5448_());
    }

    @Test
    void cowsBredNearTheGolemDropLootInsteadOfACalfAndFarOnesHaveTheirCalf()
    {
        golem();
        Cow a = spawn(Cow.TYPE, 10.5, 0.5);
        Cow b = spawn(Cow.TYPE, 11.5, 0.5);
        // The two cows stand 10 to 11 blocks from the golem, so breeding yields no calf and a beef
        // drop is checked instead.
        assertNull(a.breedWith(b));
        assertEquals(2, count(Cow.class));
        ItemStack beef = world.level.getEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).m_32055_())
                .filter(s -> s.m_41720_().toString().contains("beef")).findFirst().orElseThrow();
        // The drop holds between 1 and 3 beef.
        assertTrue(beef.m_41613_() >= 1 && beef.m_41613_() <= 3);

        Cow c = spawn(Cow.TYPE, 40.5, 0.5);
        Cow d = spawn(Cow.TYPE, 41.5, 0.5);
        Cow calf = (Cow) c.breedWith(d);
        assertNotNull(calf);
        assertTrue(calf.m_6162_());
        // Five cows: the first pair, the far pair 40 blocks out, and their calf.
        assertEquals(5, count(Cow.class));
    }

    @Test
    void aRemovedGolemLeavesTheBusAndNoLongerReacts()
    {
        BoneGolemEntity golem = golem();
        golem.m_146870_();
        world.tick(1);
        assertFalse(((EventBus) MinecraftForge.EVENT_BUS).isRegistered(golem));
        Cow a = spawn(Cow.TYPE, 5.5, 0.5);
        Cow b = spawn(Cow.TYPE, 6.5, 0.5);
        // After removal, nearby breeding gives a calf again, and a cow's attacker is not targeted.
        assertNotNull(a.breedWith(b));
        spawn(Skeleton.TYPE, 7.5, 0.5).m_7327_(a);
        assertNull(golem.m_5448_());
    }
}
