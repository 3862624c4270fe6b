/*
 * Checks the rideable golem through a TestWorld. Every test builds its golem from two
 * Blocks.f_152504_ under a carved pumpkin at x=0, z=0, then drives it through the player's own
 * interactOn calls rather than calling golem methods. The click helper puts a stack in the
 * player's main hand before each interaction, so the stack a test passes is what the golem's
 * handling receives. Movement and dismounting are checked after world ticks, and saddle drops are
 * counted as item entities lying in the level.
 */
package com.quamebex.utilitygolems;

import static org.junit.jupiter.api.Assertions.*;

import com.quamebex.utilitygolems.entity.RideableGolemEntity;
import com.quamebex.utilitygolems.init.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class RideableGolemTest
{
    final TestWorld world = new TestWorld();
    /**
     * JUnit creates a new test instance for each test method by default, so every test starts with
     * its own world and a freshly built, unsaddled golem.
     */
    final RideableGolemEntity golem = world.buildGolem(RideableGolemEntity.class, 0, 0, Blocks.f_152504_, Blocks.f_152504_);

    InteractionResult click(ItemStack held)
    {
        world.player.m_21008_(InteractionHand.MAIN_HAND, held);
        return world.player.interactOn(golem, InteractionHand.MAIN_HAND);
    }

    /**
     * The first click, holding an Items.f_42450_ stack, saddles the golem. The second click, with
     * an empty hand, mounts it, which the next test shows fails on an unsaddled golem.
     */
    void saddleAndMount()
    {
        click(new ItemStack(Items.f_42450_));
        click(ItemStack.f_41583_);
    }

    long saddlesDropped()
    {
        // Counts item entities, not summed stack sizes, so two separate single drops read as 2.
        return world.level.getEntities().stream()
                .filter(e -> e instanceof ItemEntity item && item.m_32055_().m_150930_(Items.f_42450_)).count();
    }

    @Test
    void copperBlocksOfAnyListedKindUnderAPumpkinSpawnTheGolem()
    {
        assertSame(ModEntities.RIDEABLE_GOLEM.get(), golem.type);
        assertEquals(1.0, golem.m_20186_());
        RideableGolemEntity waxed = world.buildGolem(RideableGolemEntity.class, 5, 0, Blocks.f_152574_, Blocks.f_152502_);
        assertEquals(5.5, waxed.m_20185_());
        assertTrue(world.level.m_8055_(new BlockPos(5, 2, 0)).m_60795_());
    }

    @Test
    void aSaddleSaddlesItAndIsUsedUpButAnEmptyHandDoesNotMountAnUnsaddledGolem()
    {
        // With an empty hand and no saddle the golem passes the interaction, and the player stays
        // on foot.
        assertEquals(InteractionResult.PASS, click(ItemStack.f_41583_));
        assertFalse(world.player.m_20159_());

        ItemStack saddle = new ItemStack(Items.f_42450_);
        click(saddle);
        assertTrue(golem.isSaddled());
        assertTrue(saddle.m_41619_());
        assertFalse(world.player.m_20159_());
    }

    @Test
    void theRiderSteersItForwardBackwardAndJumpsAndNoSecondRiderGetsOn()
    {
        saddleAndMount();
        assertSame(world.player, golem.m_146895_());
        assertSame(golem, world.player.getVehicle());

        world.player.m_19915_(90.0F, 0.0F); // facing west, -x
        world.player.f_20902_ = 1.0F;
        world.tick(10);
        // Ten ticks at full forward input cover 3.5 blocks toward -x, which is 0.35 per tick. z is
        // unchanged and the rider's x follows the golem.
        assertEquals(0.5 - 3.5, golem.m_20185_(), 1e-6);
        assertEquals(0.5, golem.m_20189_(), 1e-6);
        assertEquals(golem.m_20185_(), world.player.m_20185_(), 1e-6);

        world.player.f_20902_ = -1.0F;
        world.tick(10);
        // Backing up for ten ticks from x -3.0 regains 3.5 / 4 = 0.875 blocks, a quarter of the
        // forward speed.
        assertEquals(-3.0 + 3.5 / 4, golem.m_20185_(), 1e-6);

        world.player.f_20902_ = 0.0F;
        world.player.f_20899_ = true;
        world.tick(1);
        // One tick after the jump flag is set, the golem is already above its start height of 1.0
        // and off the ground.
        assertTrue(golem.m_20186_() > 1.0);
        assertFalse(golem.m_20096_());

        ServerPlayer other = new ServerPlayer(world.level, "Other");
        world.level.m_7967_(other);
        // A second player's click passes, and the passenger list stays at the one rider.
        assertEquals(InteractionResult.PASS, other.interactOn(golem, InteractionHand.MAIN_HAND));
        assertFalse(other.m_20159_());
        assertEquals(1, golem.m_20197_().size());
    }

    @Test
    void theRiderGetsOffOnAFreeSpotBesideIt()
    {
        saddleAndMount();
        world.set(2, 1, 0, Blocks.STONE); // the +x side is blocked
        world.player.sneaking = true;
        world.tick(1);
        assertFalse(world.player.m_20159_());
        assertFalse(golem.m_20160_());
        // With the +x spot filled, the rider is placed 1.9 blocks to -x, at x -1.4, with the
        // golem's floor height 1.0 and its z 0.5.
        assertEquals(0.5 - 1.9, world.player.m_20185_(), 1e-6);
        assertEquals(1.0, world.player.m_20186_(), 1e-6);
        assertEquals(0.5, world.player.m_20189_(), 1e-6);
    }

    @Test
    void sneakClickUnsaddlesDeathDropsTheSaddleAndSaddledSurvivesSaveAndLoad()
    {
        click(new ItemStack(Items.f_42450_));
        world.player.sneaking = true;
        // A sneaking, empty-handed click on a saddled golem takes the saddle off and drops it as
        // one item entity.
        click(ItemStack.f_41583_);
        assertFalse(golem.isSaddled());
        assertEquals(1, saddlesDropped());

        // Sneaking must be cleared, or this click would take a saddle off instead of putting one
        // on.
        world.player.sneaking = false;
        click(new ItemStack(Items.f_42450_));
        // A fresh entity is loaded from the saved data to show that the saddled flag is written
        // and read back.
        RideableGolemEntity loaded = ModEntities.RIDEABLE_GOLEM.get().m_20615_(world.level);
        loaded.load(golem.save());
        assertTrue(loaded.isSaddled());

        golem.m_6469_(world.level.m_269111_().m_269264_(), 1000.0F);
        assertTrue(golem.isRemoved());
        // The first dropped saddle still lies in the level, so a drop on death raises the count
        // from 1 to 2.
        assertEquals(2, saddlesDropped());
    }

    @Test
    void copperIngotHealsAHurtGolemInsteadOfMountingIt()
    {
        click(new ItemStack(Items.f_42450_));
        // The golem is saddled first, so the ingot click competes with mounting. After 30 damage,
        // one of the three ingots is used, health reads 60, and the player stays unmounted.
        golem.m_6469_(world.level.m_269111_().m_269264_(), 30.0F);
        ItemStack ingots = new ItemStack(Items.f_151052_, 3);
        click(ingots);
        assertEquals(60.0F, golem.m_21223_());
        assertEquals(2, ingots.m_41613_());
        assertFalse(world.player.m_20159_());
    }
}
