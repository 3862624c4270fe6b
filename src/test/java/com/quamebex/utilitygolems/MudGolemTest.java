/*
 * Tests the mud golem, built as a T the player places block by block: two stacked blocks, an arm
 * on each side of the upper one, and a pumpkin on top. buildT snapshots the entity list, turns the
 * player, places the blocks and returns only the entities that appeared, so a failed spawn shows
 * up as an empty list. The harvest tests plant a field of ripe and young crops and check what the
 * golem holds or has put in a nearby chest. The protection test reports block breaks by two
 * players and expects the golem to attack only one of them. Static break state in ProtectCropsGoal
 * is reset before each test.
 */
package com.quamebex.utilitygolems;

import static org.junit.jupiter.api.Assertions.*;

import com.quamebex.utilitygolems.entity.MudGolemEntity;
import com.quamebex.utilitygolems.entity.goal.ProtectCropsGoal;

import java.util.List;
import java.util.Map;

import net.minecraft.client.StandInClient;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MudGolemTest
{
    private final TestWorld world = new TestWorld();

    @BeforeEach
    void forgetEarlierCropBreaks()
    {
        // The goal keeps the last reported break in static fields shared by all golems.
        ProtectCropsGoal.onCropBroken(null, null);
    }

    /** The player, turned so the pumpkin faces {@code facing}, builds the T at x, z: legs, body, arms (left one optional), pumpkin. */
    private List<Entity> buildT(int x, int z, Direction facing, boolean leftArm)
    {
        List<Entity> before = List.copyOf(world.level.getEntities());
        // Adds 180 degrees to the facing's angle before turning the player, so the pumpkin placed
        // next is turned toward facing.
        world.player.m_19915_(facing.m_122435_() + 180.0F, 0.0F);
        BlockPos legs = new BlockPos(x, 1, z), body = legs.m_7494_();
        world.player.placeBlock(legs, Blocks.f_220864_);
        world.player.placeBlock(body, Blocks.f_220864_);
        // The two arms sit at the two rotations of facing around the upper block; leftArm false
        // skips one of them to give an incomplete T.
        if (leftArm) world.player.placeBlock(body.m_121945_(facing.m_122428_()), Blocks.f_220864_);
        world.player.placeBlock(body.m_121945_(facing.m_122427_()), Blocks.f_220864_);
        world.player.placeBlock(body.m_7494_(), Blocks.CARVED_PUMPKIN);
        // List.contains uses entity equality against the snapshot, so only entities added during
        // this build are returned.
        return world.level.getEntities().stream().filter(e -> !before.contains(e)).toList();
    }

    private MudGolemEntity golem()
    {
        // get(0) throws if the T spawned nothing, so a failed build stops the test at once.
        return (MudGolemEntity) buildT(0, 0, Direction.NORTH, true).get(0);
    }

    private void set(BlockPos pos, BlockState state)
    {
        // Update flag 3 is used for every block this helper sets.
        world.level.m_7731_(pos, state, 3);
    }

    /** Ripe wheat on farmland, a ripe nether wart and sweet berry bush, and young carrots on farmland. */
    private void plantField()
    {
        set(new BlockPos(4, 0, 0), Blocks.f_50440_.m_49966_());
        set(new BlockPos(4, 1, 0), ((CropBlock) Blocks.f_50092_).withAge(7));
        set(new BlockPos(0, 1, 5), Blocks.NETHER_WART.m_49966_().m_61124_(NetherWartBlock.f_54967_, 3));
        set(new BlockPos(-4, 1, 0), Blocks.f_50685_.m_49966_().m_61124_(SweetBerryBushBlock.f_57244_, 3));
        set(new BlockPos(4, 0, 3), Blocks.f_50440_.m_49966_());
        set(new BlockPos(4, 1, 3), ((CropBlock) Blocks.f_50249_).withAge(3));
    }

    @Test
    void theTFacingNorthOrEastSpawnsTheGolemTurnedThatWayAndOneArmShortSpawnsNothing()
    {
        Map<Direction, Float> yaw = Map.of(Direction.NORTH, 180.0F, Direction.EAST, 270.0F);
        int x = 0;
        // Map.of gives no iteration order, so NORTH and EAST may take either x; each build is 6
        // blocks from the last so they don't touch.
        for (Direction facing : yaw.keySet())
        {
            List<Entity> spawned = buildT(x, 0, facing, true);
            assertEquals(1, spawned.size(), facing.toString());
            MudGolemEntity golem = assertInstanceOf(MudGolemEntity.class, spawned.get(0));
            // Expected yaw is 180 for NORTH and 270 for EAST.
            assertEquals(yaw.get(facing), golem.m_146908_(), facing.toString());
            assertEquals(new BlockPos(x, 1, 0), golem.m_20183_());
            for (BlockPos pos : List.of(new BlockPos(x, 1, 0), new BlockPos(x, 2, 0), new BlockPos(x, 3, 0),
                    new BlockPos(x, 2, 0).m_121945_(facing.m_122428_()), new BlockPos(x, 2, 0).m_121945_(facing.m_122427_())))
            {
                assertTrue(world.level.m_8055_(pos).m_60795_(), pos.toString());
            }
            x += 6;
        }
        // Missing one arm, nothing spawns, and the pumpkin and upper block stay where they were
        // placed.
        assertTrue(buildT(x, 0, Direction.NORTH, false).isEmpty());
        assertTrue(world.level.m_8055_(new BlockPos(x, 3, 0)).m_60713_(Blocks.CARVED_PUMPKIN));
        assertTrue(world.level.m_8055_(new BlockPos(x, 2, 0)).m_60713_(Blocks.f_220864_));
    }

    @Test
    void itHarvestsTheThreeRipeCropsIntoItsSlotsAndLeavesTheYoungOne()
    {
        MudGolemEntity golem = golem();
        plantField();
        world.tick(400);

        assertTrue(world.level.m_8055_(new BlockPos(4, 1, 0)).m_60795_());
        // The ripe wheat is gone but its farmland stays, so harvesting does not break the ground.
        assertTrue(world.level.m_8055_(new BlockPos(4, 0, 0)).m_60713_(Blocks.f_50440_));
        assertTrue(world.level.m_8055_(new BlockPos(0, 1, 5)).m_60795_());
        // The berry bush is cut back to age 1 instead of being removed.
        assertEquals(1, world.level.m_8055_(new BlockPos(-4, 1, 0)).m_61143_(SweetBerryBushBlock.f_57244_));
        // The young crop at age 3 must be left exactly as planted.
        assertEquals(((CropBlock) Blocks.f_50249_).withAge(3), world.level.m_8055_(new BlockPos(4, 1, 3)));

        Map<Item, Integer> held = TestWorld.counts(golem.getInternalInventory());
        assertEquals(1, held.get(Blocks.f_50092_.m_5456_()));
        assertTrue(held.get(Items.f_42404_) >= 1);
        assertTrue(held.get(Blocks.NETHER_WART.m_5456_()) >= 2);
        assertTrue(held.get(Blocks.f_50685_.m_5456_()) >= 2);
        // Exactly four item kinds are held, so nothing came from the young crop.
        assertEquals(4, held.size());
    }

    @Test
    void withAChestNearbyTheHarvestEndsUpInTheChest()
    {
        MudGolemEntity golem = golem();
        plantField();
        // The chest is placed after the golem and the field, 4 blocks north of the build point.
        IItemHandler chest = world.chest(0, 1, -4);
        world.tick(600);

        Map<Item, Integer> stored = TestWorld.counts(chest);
        assertEquals(1, stored.get(Blocks.f_50092_.m_5456_()));
        assertTrue(stored.get(Blocks.NETHER_WART.m_5456_()) >= 2);
        assertTrue(stored.get(Blocks.f_50685_.m_5456_()) >= 2);
        // Every item was passed to the chest, so the golem ends with nothing.
        assertTrue(TestWorld.counts(golem.getInternalInventory()).isEmpty());
    }

    @Test
    void itAttacksASurvivalPlayerWhoBreaksACropButNotACreativeOneNorForOtherBlocks()
    {
        MudGolemEntity golem = golem();
        ServerPlayer builder = new ServerPlayer(world.level, "Builder");
        // builder is a second player with its ability flag set, standing away from the golem.
        builder.m_150110_().f_35937_ = true;
        builder.setPos(-3.5, 1, 12.5);
        world.level.m_7967_(builder);

        // A broken dirt block is no crop, so no target may follow.
        breakNearGolem(world.player, golem, Blocks.DIRT.m_49966_());
        world.tick(40);
        assertNull(golem.m_5448_());
        // The flagged player breaking a crop must not make the golem target anyone either.
        breakNearGolem(builder, golem, ((CropBlock) Blocks.f_50092_).withAge(2));
        world.tick(40);
        assertNull(golem.m_5448_());

        breakNearGolem(world.player, golem, ((CropBlock) Blocks.f_50092_).withAge(2));
        // Ticks until the main player loses health or 200 ticks pass, whichever comes first.
        for (int i = 0; i < 200 && world.player.m_21223_() == 20.0F; i++) world.tick(1);
        assertSame(world.player, golem.m_5448_());
        assertTrue(world.player.m_21223_() < 20.0F);
        assertSame(golem, world.player.m_21188_());
        // The second player keeps full health, so the attack went only at the player who broke the
        // crop.
        assertEquals(20.0F, builder.m_21223_());
    }

    /** The block is set 10 blocks from where the golem stands now, and the player breaks it. */
    private void breakNearGolem(ServerPlayer player, MudGolemEntity golem, BlockState state)
    {
        // The offset (6, 0, 8) lies √(36 + 64) = 10 blocks from the golem's current block.
        BlockPos pos = golem.m_20183_().m_7918_(6, 0, 8);
        set(pos, state);
        player.breakBlock(pos);
    }

    @Test
    void theDisplayShowsTheFirstItemItHolds()
    {
        MudGolemEntity golem = golem();
        // Before any harvest, nothing is drawn on arm1.
        assertNull(StandInClient.draw(golem).stackOn("arm1"));
        set(new BlockPos(2, 1, 0), Blocks.COCOA.m_49966_().m_61124_(CocoaBlock.f_51736_, 2));
        world.tick(100);
        assertEquals(Items.f_42533_, golem.getInternalInventory().getStackInSlot(0).m_41720_());
        ItemStack shown = StandInClient.draw(golem).stackOn("arm1");
        assertEquals(Items.f_42533_, shown.m_41720_());
        // The drawn stack must match slot 0 in count as well as in item.
        assertEquals(golem.getInternalInventory().getStackInSlot(0).m_41613_(), shown.m_41613_());
    }
}
