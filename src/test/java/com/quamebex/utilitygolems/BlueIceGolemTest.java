/*
 * Tests the blue ice golem built as a T of blue ice: which T shapes spawn it and which way it
 * faces, freezing water and lava within two blocks after five ticks, the effects its hit puts on a
 * mob, extra damage from fire and lava, and healing with either of two items. buildT places the
 * two arms by hand and then lets TestWorld.build stack the two body blocks and finish the pattern.
 * Whether the arms' axis runs across the pumpkin's facing decides whether a golem appears.
 */
package com.quamebex.utilitygolems;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.quamebex.utilitygolems.entity.BlueIceGolemEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class BlueIceGolemTest
{
    private final TestWorld world = new TestWorld();

    /** The player, looking west, builds a T at 0, 0: legs and body of body, arms of arms along z (across the pumpkin's east facing). */
    private List<Entity> buildT(Block body, Block arms, boolean armsAlongZ)
    {
        // Turning the player sets the pumpkin's facing, which the arms must run across.
        world.player.m_146922_(90.0F);
        // With armsAlongZ the arms go at z +1 and -1 beside the upper body block; otherwise they
        // go at x +1 and -1.
        world.player.placeBlock(new BlockPos(armsAlongZ ? 0 : 1, 2, armsAlongZ ? 1 : 0), arms);
        world.player.placeBlock(new BlockPos(armsAlongZ ? 0 : -1, 2, armsAlongZ ? -1 : 0), arms);
        return world.build(0, 0, body, body);
    }

    private BlueIceGolemEntity golem()
    {
        // get(0) throws if nothing spawned, so a failed build fails the test here.
        return (BlueIceGolemEntity) buildT(Blocks.f_50568_, Blocks.f_50568_, true).get(0);
    }

    private Block block(int x, int y, int z)
    {
        return world.level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    @Test
    void aTOfBlueIceSpawnsTheGolemFacingThePumpkinsWayAndOtherTsDoNot()
    {
        assertTrue(buildT(Blocks.STONE, Blocks.STONE, true).isEmpty());
        assertTrue(buildT(Blocks.f_50568_, Blocks.f_50568_, false).isEmpty(), "arms must run across the pumpkin's facing");
        // Empties the top position left by the failed attempts before the real build in the same
        // column.
        world.level.m_7731_(new BlockPos(0, 3, 0), Blocks.f_50016_.m_49966_(), 3);

        BlueIceGolemEntity golem = golem();
        // The golem faces east, the way the pumpkin faced for a player looking west.
        assertEquals(Direction.EAST, golem.m_6350_());
        assertEquals(new BlockPos(0, 1, 0), golem.m_20183_());
        for (BlockPos pos : List.of(new BlockPos(0, 1, 0), new BlockPos(0, 2, 0), new BlockPos(0, 3, 0), new BlockPos(0, 2, 1), new BlockPos(0, 2, -1)))
        {
            // All five pattern blocks, the two body blocks, the top and the two arms, are used up.
            assertTrue(world.level.m_8055_(pos).m_60795_(), pos.toString());
        }
    }

    @Test
    void waterAndLavaWithinTwoBlocksFreezeWithinFiveTicks()
    {
        golem().m_21446_(new BlockPos(0, 1, 0), 1); // kept home, so it does not stroll off
        world.set(2, 1, 0, Blocks.f_49990_);
        world.set(-1, 0, 2, Blocks.f_49990_);
        world.set(0, 2, -2, Blocks.f_49991_);
        // (-2, 1, -2) is 2 off on both x and z, about 2.83 in a straight line, and still freezes,
        // so the reach is counted per axis; the two blocks 3 off stay as they are.
        world.set(-2, 1, -2, Blocks.f_49991_);
        world.set(3, 1, 0, Blocks.f_49990_);
        world.set(0, 1, -3, Blocks.f_49991_);
        // Nothing freezes after 4 ticks, and the 5th tick freezes every in-range block at once.
        world.tick(4);
        assertSame(Blocks.f_49990_, block(2, 1, 0));
        world.tick(1);
        assertSame(Blocks.f_50126_, block(2, 1, 0));
        assertSame(Blocks.f_50126_, block(-1, 0, 2));
        assertSame(Blocks.f_50080_, block(0, 2, -2));
        assertSame(Blocks.f_50080_, block(-2, 1, -2));
        assertSame(Blocks.f_49990_, block(3, 1, 0), "3 blocks away stays");
        assertSame(Blocks.f_49991_, block(0, 1, -3), "3 blocks away stays");
    }

    @Test
    void aMobItHitsIsSlowedWeakenedAndFrozen()
    {
        Skeleton skeleton = Skeleton.TYPE.m_20615_(world.level);
        skeleton.setPos(2.5, 1, 0.5);
        world.level.m_7967_(skeleton);
        BlueIceGolemEntity golem = golem();
        skeleton.m_7327_(golem);

        int ticks = 0;
        while (skeleton.getEffect(MobEffects.f_19597_) == null && ticks++ < 40) world.tick(1);
        assertEquals(10.0F, skeleton.m_21223_(), "one hit of the golem's 10 attack damage");
        MobEffectInstance slowness = skeleton.getEffect(MobEffects.f_19597_);
        MobEffectInstance weakness = skeleton.getEffect(MobEffects.f_19613_);
        // Amplifiers 3 and 1 are the fourth and second effect levels, and each effect lasts 100
        // ticks.
        assertEquals(3, slowness.getAmplifier());
        assertEquals(100, slowness.getDuration());
        assertEquals(1, weakness.getAmplifier());
        assertEquals(100, weakness.getDuration());
        assertEquals(140, skeleton.m_146888_());
    }

    @Test
    void fireHurtsItOneAndAHalfTimesAsMuch()
    {
        BlueIceGolemEntity golem = golem();
        golem.m_6469_(world.level.m_269111_().m_269264_(), 4.0F);
        // Plain damage of 4 takes 60 to 56, while fire and lava each take 4 × 1.5 = 6: 56 to 50,
        // then 50 to 44.
        assertEquals(56.0F, golem.m_21223_());
        golem.m_6469_(world.level.m_269111_().inFire(), 4.0F);
        assertEquals(50.0F, golem.m_21223_());
        golem.m_6469_(world.level.m_269111_().lava(), 4.0F);
        assertEquals(44.0F, golem.m_21223_());
    }

    @Test
    void eitherHealItemHealsEightAndIsUsedUp()
    {
        BlueIceGolemEntity golem = golem();
        // From 30, each item adds 8, giving 38 then 46, takes one from its stack of 3 and returns
        // CONSUME.
        golem.m_21153_(30.0F);
        for (ItemStack stack : List.of(new ItemStack(Items.f_42201_, 3), new ItemStack(Items.f_42363_, 3)))
        {
            world.player.m_21008_(InteractionHand.MAIN_HAND, stack);
            float before = golem.m_21223_();
            assertEquals(InteractionResult.CONSUME, world.player.interactOn(golem, InteractionHand.MAIN_HAND));
            assertEquals(before + 8.0F, golem.m_21223_(), stack.toString());
            assertEquals(2, stack.m_41613_());
        }

        world.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42542_, 3));
        assertEquals(InteractionResult.PASS, world.player.interactOn(golem, InteractionHand.MAIN_HAND));
        assertEquals(46.0F, golem.m_21223_(), "another item does not heal");
        // At full health, 60, a heal item returns PASS and the stack stays at 3.
        golem.m_21153_(60.0F);
        ItemStack snowballs = new ItemStack(Items.f_42201_, 3);
        world.player.m_21008_(InteractionHand.MAIN_HAND, snowballs);
        assertEquals(InteractionResult.PASS, world.player.interactOn(golem, InteractionHand.MAIN_HAND));
        assertEquals(3, snowballs.m_41613_(), "at full health nothing is used");
    }
}
