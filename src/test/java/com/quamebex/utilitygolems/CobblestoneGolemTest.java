/*
 * Builds a golem at the origin from two identical blocks in a fresh TestWorld with chests at A and
 * B, then drives it through the player. clickLookingAt aims the player, right-clicks the golem and
 * returns the newest chat message. click aims at a block's centre, and assign clicks A then B, so
 * A becomes the source and B the destination. Transfer tests fill chest A, assign, advance ticks
 * and count items on both sides. Other tests cover targeting a mob that hits the golem and keeping
 * the assignments through NBT save and load.
 */
package com.quamebex.utilitygolems;

import static org.junit.jupiter.api.Assertions.*;

import com.quamebex.utilitygolems.entity.CobblestoneGolemEntity;
import com.quamebex.utilitygolems.init.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.Test;

class CobblestoneGolemTest
{
    /**
     * A and B mirror each other across x = 0 and must stay equal to the chest positions created
     * below, since click(A) and click(B) aim at them.
     */
    static final BlockPos A = new BlockPos(2, 1, 5), B = new BlockPos(-2, 1, 5);

    final TestWorld world = new TestWorld();
    /**
     * Field initialisers run in textual order, so world exists before the chests and the golem are
     * placed in it.
     */
    final IItemHandler chestA = world.chest(2, 1, 5), chestB = world.chest(-2, 1, 5);
    final CobblestoneGolemEntity golem = world.buildGolem(CobblestoneGolemEntity.class, 0, 0, Blocks.f_50652_, Blocks.f_50652_);

    /** The player looks at the point and right-clicks the golem with the item held; the message it got is returned. */
    String clickLookingAt(double x, double y, double z, ItemStack held)
    {
        world.player.lookAt(x, y, z);
        world.player.m_21008_(InteractionHand.MAIN_HAND, held);
        world.player.interactOn(golem, InteractionHand.MAIN_HAND);
        // Messages pile up over the whole test, so only the last one is returned; null means no
        // message has arrived at all.
        return world.player.messages.isEmpty() ? null : world.player.messages.get(world.player.messages.size() - 1).getString();
    }

    String click(BlockPos pos)
    {
        // Adds 0.5 on each axis to aim at the block's centre; for A at (2, 1, 5) the player looks
        // at (2.5, 1.5, 5.5).
        return clickLookingAt(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, ItemStack.f_41583_);
    }

    void assign()
    {
        // The order matters: the first container click sets the source and the second, different
        // one the destination.
        click(A);
        click(B);
    }

    @Test
    void twoCobblestoneUnderAPumpkinSpawnTheGolem()
    {
        assertSame(ModEntities.COBBLESTONE_GOLEM.get(), golem.type);
        assertEquals(1.0, golem.m_20186_());
        // All three positions of the build column above the origin, y 1 to 3, must have been used
        // up by the spawn.
        for (int y = 1; y <= 3; y++) assertTrue(world.level.m_8055_(new BlockPos(0, y, 0)).m_60795_());
    }

    @Test
    void rightClicksLookingAtContainersAssignSourceThenADifferentDestination()
    {
        // The point (0.5, 30, 8.5) is far above both chests, so nothing is assigned and the source
        // prompt comes back.
        assertEquals("Right-click while looking at a container to set source.", clickLookingAt(0.5, 30, 8.5, ItemStack.f_41583_));
        assertTrue(click(A).startsWith("Source container set!"));
        // Clicking A again once it is the source is refused, because the destination must differ.
        assertEquals("Destination must be different from source!", click(A));
        // With a source set, a miss gives the destination prompt instead of the source one.
        assertEquals("Please right-click on a valid container for the destination.", clickLookingAt(0.5, 30, 8.5, ItemStack.f_41583_));
        assertTrue(click(B).startsWith("Destination container set!"));
        assertEquals(A, golem.getSourceContainer());
        assertEquals(B, golem.getDestinationContainer());
        assertTrue(golem.hasValidAssignments());
        // A stone block is no container: the assignments stay.
        world.set(0, 1, 5, Blocks.STONE);
        // The reply falls back to the source prompt even though both containers are already
        // assigned.
        assertEquals("Right-click while looking at a container to set source.", click(new BlockPos(0, 1, 5)));
        assertEquals(A, golem.getSourceContainer());
    }

    @Test
    void sneakRightClickClearsBoth()
    {
        assign();
        // Sneaking turns the same right-click into a clear of both assignments.
        world.player.sneaking = true;
        assertEquals("Cobblestone Golem assignments cleared!", click(A));
        assertNull(golem.getSourceContainer());
        assertNull(golem.getDestinationContainer());
        assertFalse(golem.hasValidAssignments());
    }

    @Test
    void theGolemCarriesAllHundredItemsFromSourceToDestination()
    {
        // 64 in slot 0 plus 36 in slot 5 make 100 items in two separate slots, so more than one
        // slot must be emptied.
        chestA.insertItem(0, new ItemStack(Items.f_42594_, 64), false);
        chestA.insertItem(5, new ItemStack(Items.f_42594_, 36), false);
        assign();
        world.tick(1200);
        assertEquals(0, count(chestA));
        assertEquals(100, count(chestB));
    }

    @Test
    void whatAFullDestinationCannotTakeStaysWithTheGolemAndInTheSource()
    {
        // Five full stacks put 5 × 64 = 320 items in the source.
        for (int i = 0; i < 5; i++) chestA.insertItem(i, new ItemStack(Items.f_42413_, 64), false);
        // Slots 1 to 26 of the destination hold another item, so only slot 0 is free and it takes
        // at most 64.
        for (int i = 1; i < 27; i++) chestB.insertItem(i, new ItemStack(Items.f_42398_, 64), false);
        assign();
        world.tick(4000);
        assertEquals(64, TestWorld.count(chestB, Items.f_42413_));
        // Of 320 items, 64 reach the destination and 192 stay in the source, so the remaining 320
        // − 64 − 192 = 64 are neither chest's.
        assertEquals(192, TestWorld.count(chestA, Items.f_42413_), "the source keeps what could not be delivered");
    }

    @Test
    void aBrokenDestinationStopsTheTransfer()
    {
        chestA.insertItem(0, new ItemStack(Items.f_42594_, 10), false);
        assign();
        // The destination block at B goes away after assigning, so none of the 10 items should
        // leave A.
        world.level.m_46961_(B, false);
        world.tick(400);
        assertEquals(10, count(chestA));
        assertFalse(golem.hasValidAssignments());
        // The assignments report invalid, yet the stored destination position is kept rather than
        // cleared.
        assertEquals(B, golem.getDestinationContainer());
    }

    @Test
    void hitByAMobItTargetsAndAttacksIt()
    {
        Skeleton skeleton = Skeleton.TYPE.m_20615_(world.level);
        skeleton.setPos(3.5, 1, 0.5);
        world.level.m_7967_(skeleton);
        // The skeleton acts on the golem first, so the golem's choice of target comes from being
        // hit.
        skeleton.m_7327_(golem);
        world.tick(60);
        assertSame(skeleton, golem.m_5448_());
        assertTrue(skeleton.m_21223_() < skeleton.m_21233_());
    }

    @Test
    void assignmentsSurviveSaveAndLoad()
    {
        assign();
        CompoundTag saved = golem.save();
        // A fresh entity of the same type is made so only the saved tag can carry A and B across.
        CobblestoneGolemEntity loaded = ModEntities.COBBLESTONE_GOLEM.get().m_20615_(world.level);
        loaded.load(saved);
        assertEquals(A, loaded.getSourceContainer());
        assertEquals(B, loaded.getDestinationContainer());
        assertTrue(loaded.hasValidAssignments());
    }

    /**
     * Sums stack sizes over every slot regardless of item, so it counts all items in the handler.
     */
    static int count(IItemHandler handler)
    {
        int n = 0;
        for (int i = 0; i < handler.getSlots(); i++) n += handler.getStackInSlot(i).m_41613_();
        return n;
    }
}
