/*
 * Tests the charcoal golem, which is spawned directly rather than built and is optionally given
 * saplings through storeSapling. The tests cover gathering sapling items but nothing else, taking
 * saplings from a chest that then becomes its home chest, and planting single saplings six blocks
 * apart and dark oak as a two by two square. They also cover breaking flowers within eight blocks,
 * following a player who holds a sapling, trading a torch for a stick, and headbutting a player
 * who holds a flower. Within a test, golems sit far apart, as at x 20 and 60, so each works only
 * on its own blocks.
 */
package com.quamebex.utilitygolems;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.quamebex.utilitygolems.entity.CharcoalGolemEntity;
import com.quamebex.utilitygolems.entity.goal.FollowSaplingHolderGoal;
import com.quamebex.utilitygolems.init.ModEntities;

import net.minecraft.client.StandInClient;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.Test;

class CharcoalGolemTest
{
    /**
     * The item form of the sapling block, which the golem stores and counts.
     */
    private static final Item OAK_SAPLING = Blocks.f_50746_.m_5456_();

    private final TestWorld world = new TestWorld();

    private CharcoalGolemEntity golem(double x, double z, ItemStack... held)
    {
        CharcoalGolemEntity golem = ModEntities.CHARCOAL_GOLEM.get().m_20615_(world.level);
        golem.setPos(x, 1, z);
        world.level.m_7967_(golem);
        // storeSapling puts the stacks straight into the golem's inventory, skipping collection.
        for (ItemStack stack : held) golem.storeSapling(stack);
        return golem;
    }

    private ItemEntity drop(double x, double z, ItemStack stack)
    {
        ItemEntity item = new ItemEntity(world.level, x, 1, z, stack);
        world.level.m_7967_(item);
        return item;
    }

    private void tickUntil(int max, java.util.function.BooleanSupplier done)
    {
        // Stops on the first tick the condition holds, or after max ticks, so the assertions after
        // it must still check the outcome.
        for (int t = 0; t < max && !done.getAsBoolean(); t++) world.tick(1);
    }

    private Block blockAt(int x, int y, int z)
    {
        return world.level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    @Test
    void collectsSaplingItemsFromTheGroundButNotOtherItems()
    {
        CharcoalGolemEntity golem = golem(30.5, 0.5);
        // The oak lies about 6.5 blocks and the spruce about 4.9 from the golem at 30.5, 0.5; the
        // stick is nearer still, at about 2.1, yet must stay.
        ItemEntity oak = drop(36, 4, new ItemStack(OAK_SAPLING, 3));
        ItemEntity spruce = drop(27, -3, new ItemStack(Items.f_42800_, 2));
        ItemEntity stick = drop(32, 2, new ItemStack(Items.f_42398_));
        tickUntil(400, () -> oak.isRemoved() && spruce.isRemoved());
        assertTrue(oak.isRemoved() && spruce.isRemoved());
        assertEquals(3, golem.countSapling(OAK_SAPLING));
        assertEquals(2, golem.countSapling(Items.f_42800_));
        assertFalse(stick.isRemoved());
        // The golem's internal inventory has 16 slots.
        assertEquals(16, golem.getInternalInventory().getSlots());
    }

    @Test
    void withdrawsSaplingsFromAChestThatBecomesItsHomeChest()
    {
        // The chest sits 5.5 blocks east and 3.5 south of where the golem will stand at 20.5, 0.5,
        // with 10 saplings in slot 5.
        IItemHandler chest = world.chest(26, 1, 4);
        chest.insertItem(5, new ItemStack(OAK_SAPLING, 10), false);
        CharcoalGolemEntity golem = golem(20.5, 0.5);
        tickUntil(400, () -> golem.countSapling(OAK_SAPLING) > 0);
        assertEquals(10, golem.countSapling(OAK_SAPLING));
        assertTrue(chest.getStackInSlot(5).m_41619_());
        BlockPos at = new BlockPos(26, 1, 4);
        // Chest block actions with a last value of 1 and then 0 record the lid opening and closing
        // around the withdrawal.
        assertEquals(List.of(new Level.BlockAction(at, Blocks.CHEST, 1, 1), new Level.BlockAction(at, Blocks.CHEST, 1, 0)),
                world.level.blockActions);
        assertEquals(at, golem.getHomeChestPos());
    }

    @Test
    void plantsSingleSaplingsSpacedApartAndDarkOakAsAFourBlockSquare()
    {
        for (int x = 20; x <= 30; x++) world.set(x, 0, 0, Blocks.DIRT);
        // Two oak saplings go on a dirt row from x 20 to 30, and four dark oak saplings go on a 2
        // by 2 patch of grass at x 60 to 61.
        CharcoalGolemEntity oak = golem(20.5, 0.5, new ItemStack(OAK_SAPLING, 2));
        for (int x = 60; x <= 61; x++) for (int z = 0; z <= 1; z++) world.set(x, 0, z, Blocks.GRASS_BLOCK);
        CharcoalGolemEntity darkOak = golem(60.5, 0.5, new ItemStack(Items.f_41828_, 4));
        tickUntil(600, () -> oak.countSapling(OAK_SAPLING) == 0 && darkOak.countSapling(Items.f_41828_) == 0);
        for (int x = 20; x <= 30; x++)
        {
            // Only x 20 and 26 get a sapling: the second is planted 6 blocks after the first, and
            // every other column on the row stays empty.
            assertSame(x == 20 || x == 26 ? Blocks.f_50746_ : Blocks.f_50016_, blockAt(x, 1, 0), "x=" + x);
        }
        for (int x = 60; x <= 61; x++) for (int z = 0; z <= 1; z++) assertSame(Blocks.f_50751_, blockAt(x, 1, z));
        assertEquals(0, oak.countSapling(OAK_SAPLING));
        assertEquals(0, darkOak.countSapling(Items.f_41828_));
    }

    @Test
    void breaksAFlowerWithinEightBlocksAndItDropsItsItem()
    {
        golem(40.5, 0.5);
        world.set(46, 1, 3, Blocks.f_50112_);
        tickUntil(400, () -> blockAt(46, 1, 3) != Blocks.f_50112_);
        assertSame(Blocks.f_50016_, blockAt(46, 1, 3));
        // Exactly one dropped item of the flower remains in the level.
        assertEquals(1, world.level.m_6443_(ItemEntity.class, null, e -> e.m_32055_().m_41720_() == Blocks.f_50112_.m_5456_()).size());
    }

    @Test
    void followsAPlayerHoldingASaplingUntilThePlayerPutsItAway()
    {
        CharcoalGolemEntity golem = golem(0.5, 0.5);
        world.tick(5);
        assertFalse(running(golem));
        world.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(OAK_SAPLING));
        world.tick(1);
        assertTrue(running(golem));
        tickUntil(200, () -> !running(golem));
        // Within 2.5 blocks, compared squared as 6.25 plus 0.5 of slack.
        assertTrue(golem.m_20280_(world.player) <= 2.5 * 2.5 + 0.5);
        // Moves the player 8 blocks past the golem, so following starts again.
        world.player.setPos(0.5, 1, golem.m_20189_() + 8);
        world.tick(1);
        assertTrue(running(golem));
        // An empty hand stops following on the next tick.
        world.player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        world.tick(1);
        assertFalse(running(golem));
    }

    private static boolean running(CharcoalGolemEntity golem)
    {
        // Checks only that the goal is among the running goals, not where the golem walks.
        return golem.f_21345_.getRunningGoals().stream().anyMatch(g -> g instanceof FollowSaplingHolderGoal);
    }

    @Test
    void tradesATorchForAStickAndHeadbuttsAPlayerHoldingAFlower()
    {
        CharcoalGolemEntity golem = golem(0.5, 6.5);
        ItemStack sticks = new ItemStack(Items.f_42398_, 5);
        world.player.m_21008_(InteractionHand.MAIN_HAND, sticks);
        world.player.interactOn(golem, InteractionHand.MAIN_HAND);
        // One of the five sticks is taken, and the loop counts torches across the whole inventory,
        // wherever they landed.
        assertEquals(4, sticks.m_41613_());
        int torches = 0;
        for (int i = 0; i < world.player.m_150109_().getContainerSize(); i++)
        {
            ItemStack s = world.player.m_150109_().getItem(i);
            if (s.m_41720_() == Items.f_42000_) torches += s.m_41613_();
        }
        assertEquals(1, torches);

        world.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Blocks.f_50112_));
        tickUntil(200, () -> world.player.m_21223_() < 20.0F);
        // The headbutt takes 8, from 20 to 12.
        assertEquals(12.0F, world.player.m_21223_());
        // Moving the player 60 blocks away stops further hits while the animation is checked.
        world.player.setPos(0.5, 1, 60.5);
        assertEquals(List.of("attack.headbutt"), StandInClient.draw(golem).animations().get("controller"));
        world.tick(23); // the flag went up on the hit's tick and falls on its 25th
        assertEquals(List.of("attack.headbutt"), StandInClient.draw(golem).animations().get("controller"));
        world.tick(1);
        // On the 25th tick the animation is no longer the headbutt.
        assertNotEquals(List.of("attack.headbutt"), StandInClient.draw(golem).animations().get("controller"));
    }
}
