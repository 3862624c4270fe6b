/*
 * Tests the beehive golem in a TestWorld: the build order of its blocks, drawing nearby bees with
 * a cap of six, and honey rising one level per 600 ticks up to five while a bee is near. It also
 * covers a timer that pauses without bees and survives saving, harvesting full honey with shears
 * or a bottle, walking to flowers, and healing with a flower. golemAtFlower pins the golem at a
 * poppy, so tests that place a bee beside it know where it stands.
 */
package com.quamebex.utilitygolems;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import com.quamebex.utilitygolems.entity.BeehiveGolemEntity;
import com.quamebex.utilitygolems.init.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class BeehiveGolemTest
{
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;
    private final TestWorld world = new TestWorld();

    private BeehiveGolemEntity golem()
    {
        // Blocks are listed bottom first; the pattern test shows that the reverse order spawns
        // nothing.
        return world.buildGolem(BeehiveGolemEntity.class, 0, 0, Blocks.f_50353_, Blocks.f_50718_);
    }

    /** The golem, walked to a poppy 4 blocks away and kept home there (so it does not stroll off). */
    private BeehiveGolemEntity golemAtFlower()
    {
        BeehiveGolemEntity golem = golem();
        world.set(4, 1, 0, Blocks.f_50112_);
        golem.m_21446_(new BlockPos(4, 1, 0), 0);
        world.tick(40);
        // Forty ticks bring the golem exactly onto the poppy's centre, 4 blocks east of where it
        // was built.
        assertEquals(0.0, golem.m_20238_(new net.minecraft.world.phys.Vec3(4.5, 1, 0.5)), 1e-9);
        return golem;
    }

    private Bee bee(double x, double z)
    {
        Bee bee = Bee.TYPE.m_20615_(world.level);
        bee.m_7678_(x, 1, z, 0, 0);
        world.level.m_7967_(bee);
        return bee;
    }

    private void use(BeehiveGolemEntity golem, ItemStack held)
    {
        world.player.m_21008_(HAND, held);
        world.player.interactOn(golem, HAND);
    }

    @Test
    void aPumpkinOnABeehiveOverAHoneycombBlockMakesTheGolemButNotTheOtherWayRound()
    {
        assertEquals(new BlockPos(0, 1, 0), golem().m_20183_());
        assertTrue(world.build(3, 0, Blocks.f_50718_, Blocks.f_50353_).isEmpty());
        assertTrue(world.level.m_8055_(new BlockPos(3, 1, 0)).m_60713_(Blocks.f_50718_));
    }

    @Test
    void beesTenBlocksAwayComeWithinFiveBlocksAtMostSix()
    {
        BeehiveGolemEntity golem = golemAtFlower();
        List<Bee> bees = new ArrayList<>();
        // Eight bees stand in a row at z 10.5 and x 1.5 to 8.5, about ten blocks from the golem at
        // the poppy.
        for (int i = 0; i < 8; i++) bees.add(bee(1.5 + i, 10.5));
        world.tick(200);
        assertEquals(6, bees.stream().filter(b -> b.m_20270_(golem) <= 5.0).count());
        // Six of the eight come within 5 blocks, and the other two never leave their starting z.
        assertEquals(2, bees.stream().filter(b -> b.m_20189_() == 10.5).count(), "the two over the cap stay put");
    }

    @Test
    void withABeeNearHoneyRisesOneLevelEvery600TicksUpToFive()
    {
        BeehiveGolemEntity golem = golemAtFlower();
        bee(4.5, 1.5);
        // The level is 0 after 599 ticks and becomes 1 on tick 600.
        world.tick(599);
        assertEquals(0, golem.getHoneyLevel());
        world.tick(1);
        assertEquals(1, golem.getHoneyLevel());
        // 3000 more ticks would add five more levels, but the level stops at 5.
        world.tick(600 * 5);
        assertEquals(5, golem.getHoneyLevel());
    }

    @Test
    void withNoBeeNearTheHoneyTimerPausesAndItSurvivesSaveAndLoad()
    {
        BeehiveGolemEntity golem = golemAtFlower();
        golem.setHoneyLevel(2);
        Bee bee = bee(4.5, 1.5);
        world.tick(300);
        // Removing the bee after 300 ticks leaves the timer at 300, with 1000 ticks still to run.
        bee.m_146870_();
        world.tick(1000);
        assertEquals(2, golem.getHoneyLevel());

        BeehiveGolemEntity loaded = ModEntities.BEEHIVE_GOLEM.get().m_20615_(world.level);
        loaded.load(golem.save());
        CompoundTag again = loaded.save();
        assertEquals(2, again.m_128451_("HoneyLevel"));
        // The save, load and save again round trip keeps both the level and the paused timer.
        assertEquals(300, again.m_128451_("HoneyProductionTimer"), "paused at 300, not reset");
    }

    @Test
    void fullHoneyGivesHoneycombToShearsOrAHoneyBottleAndNothingBelowFull()
    {
        BeehiveGolemEntity golem = golem();
        golem.setHoneyLevel(4);
        use(golem, new ItemStack(Items.f_42574_));
        use(golem, new ItemStack(Items.f_42590_));
        assertEquals(4, golem.getHoneyLevel());
        assertEquals(0, world.dropped(Items.f_42784_));
        // Below full honey neither tool does anything, and the bottle stays an empty bottle in
        // hand.
        assertSame(Items.f_42590_, world.player.m_21205_().m_41720_());

        golem.setHoneyLevel(5);
        ItemStack shears = new ItemStack(Items.f_42574_);
        use(golem, shears);
        assertEquals(3, world.dropped(Items.f_42784_));
        assertEquals(1, shears.getDamage());
        // Full honey with shears drops 3 honeycomb, costs the shears 1 durability and resets the
        // level to 0.
        assertEquals(0, golem.getHoneyLevel());

        golem.setHoneyLevel(5);
        use(golem, new ItemStack(Items.f_42590_));
        // A lone bottle in hand is swapped for a honey bottle.
        assertSame(Items.f_42787_, world.player.m_21205_().m_41720_());
        assertEquals(0, golem.getHoneyLevel());

        golem.setHoneyLevel(5);
        use(golem, new ItemStack(Items.f_42590_, 2));
        assertEquals(1, world.player.m_21205_().m_41613_());
        // From a stack of 2, one bottle remains in hand and the honey bottle goes to another
        // inventory slot.
        assertSame(Items.f_42787_, world.player.m_150109_().getItem(1).m_41720_(), "with bottles left, the honey goes to the inventory");
    }

    @Test
    void itWalksToAFlowerMoreThanThreeBlocksAwayThenStrollsAgain()
    {
        BeehiveGolemEntity golem = golem();
        world.set(8, 1, 5, Blocks.f_50111_);
        boolean reached = false, leftAgain = false;
        for (int i = 0; i < 600; i++) {
            world.tick(1);
            // A squared distance of 9.0 means within 3 blocks of the flower's centre.
            boolean near = golem.m_20238_(net.minecraft.world.phys.Vec3.m_82512_(new BlockPos(8, 1, 5))) <= 9.0;
            // Updated before reached, so leaving only counts on a tick after the golem had already
            // arrived.
            leftAgain |= reached && !near;
            reached |= near;
        }
        assertTrue(reached, "it walked to the flower");
        assertTrue(leftAgain, "once there the flower no longer holds it");
    }

    @Test
    void aFlowerHealsTheGolem()
    {
        BeehiveGolemEntity golem = golem();
        golem.m_21153_(30.0F);
        use(golem, new ItemStack(Blocks.f_50111_.m_5456_(), 2));
        // A flower heals 4, from 30 to 34, and uses one of the two held.
        assertEquals(34.0F, golem.m_21223_());
        assertEquals(1, world.player.m_21205_().m_41613_());
    }
}
