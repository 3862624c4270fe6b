/*
 * Lets a golem plant the saplings it carries on empty, plantable ground nearby while keeping new
 * saplings spaced away from existing ones. The start check takes the golem's sapling type, chooses
 * between a four-block quad and a single planting, and searches for the nearest valid spot. The
 * tick then walks there, waits through a wind-up and plants. Clearing targetSpot ends a run,
 * whether after success, a walk timeout or a failed path, because the continue check tests only
 * that field.
 */
package com.quamebex.utilitygolems.entity.goal;

import com.quamebex.utilitygolems.entity.CharcoalGolemEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class PlantSaplingsGoal extends Goal {
    private final CharcoalGolemEntity golem;
    private int searchCooldown = 0;
    /**
     * Where the golem walks and plants; for a quad it is the base of the four positions.
     */
    private BlockPos targetSpot;
    private Item targetSapling;
    private boolean plantAsQuad;
    /**
     * -1 means the wind-up has not started. It is reset to -1 whenever the golem is out of range,
     * so leaving range restarts the wait.
     */
    private int windupTicks = -1;
    private int walkingTicks = 0;

    private static final int SEARCH_RANGE = 10;
    private static final double APPROACH_RANGE_SQ = 4.0; // 2 blocks
    private static final int WINDUP_TICKS = 20; // 1 second wind-up before planting
    private static final int MAX_WALKING_TICKS = 200; // 10 seconds max walking before abandoning target
    /**
     * A candidate is ruled out by any sapling within 5 blocks on every axis, which is an 11×11×11
     * cube around it.
     */
    private static final int MIN_SAPLING_SPACING = 5;
    /**
     * Chance that a quad-capable sapling is planted singly instead. This does not apply to
     * dark oak.
     */
    private static final float SINGLE_PLANT_CHANCE = 0.35f;

    public PlantSaplingsGoal(CharcoalGolemEntity golem) {
        this.golem = golem;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Post-decrement: after a search the counter is 40, so the next 40 calls return false and
        // the 41st searches.
        if (searchCooldown-- > 0) return false;
        searchCooldown = 40;

        Item sapling = golem.getPrimarySaplingType();
        if (sapling == null) return false;

        boolean wantQuad = false;
        // A quad needs at least 4 of the sapling. A quad-capable type other than dark oak then
        // stays a quad 65% of the time, because a random float below 0.35 switches it to a single.
        if (isQuadType(sapling) && golem.countSapling(sapling) >= 4) {
            wantQuad = true;
            if (!isDarkOak(sapling) && golem.m_217043_().m_188501_() < SINGLE_PLANT_CHANCE) {
                wantQuad = false;
            }
        }

        // If no quad spot is found, a sapling other than dark oak falls through to the single-spot
        // search.
        if (wantQuad) {
            BlockPos quadBase = findQuadSpot();
            if (quadBase != null) {
                this.targetSpot = quadBase;
                this.targetSapling = sapling;
                this.plantAsQuad = true;
                return true;
            }
        }

        // Dark oak is only ever planted as a quad. If no quad spot is found, nothing is
        // planted.
        if (!isDarkOak(sapling)) {
            BlockPos singleSpot = findSingleSpot();
            if (singleSpot != null) {
                this.targetSpot = singleSpot;
                this.targetSapling = sapling;
                this.plantAsQuad = false;
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean m_8045_() {
        return targetSpot != null;
    }

    @Override
    public void m_8037_() {
        if (targetSpot == null) return;

        Vec3 spotVec = Vec3.m_82512_(targetSpot);
        golem.m_21563_().m_24946_(spotVec.f_82479_, spotVec.f_82480_, spotVec.f_82481_);

        double distSq = golem.m_20238_(spotVec);
        // APPROACH_RANGE_SQ is compared with a squared distance, so planting starts only within 2
        // blocks of the spot.
        if (distSq > APPROACH_RANGE_SQ) {
            windupTicks = -1;
            golem.setWorking(false);
            walkingTicks++;
            if (walkingTicks > MAX_WALKING_TICKS) {
                targetSpot = null;
                targetSapling = null;
                walkingTicks = 0;
                return;
            }
            // A failed path request drops the target at once instead of waiting out the 200-call
            // limit.
            boolean pathFound = golem.m_21573_().m_26519_(spotVec.f_82479_, spotVec.f_82480_, spotVec.f_82481_, 1.0);
            if (!pathFound) {
                targetSpot = null;
                targetSapling = null;
                walkingTicks = 0;
            }
            return;
        }

        walkingTicks = 0;
        golem.m_21573_().m_26573_();

        // Wind-up trace: the first in-range call sets 20, the next 20 calls count it down to 0,
        // and the 22nd in-range call plants.
        if (windupTicks < 0) {
            windupTicks = WINDUP_TICKS;
            golem.setWorking(true);
            return;
        }

        if (windupTicks > 0) {
            windupTicks--;
            return;
        }

        // The helpers can return without planting, but the target is cleared either way, so the
        // goal stops and the next start check searches again.
        if (plantAsQuad) {
            plantQuad(targetSpot, targetSapling);
        } else {
            plantSingle(targetSpot, targetSapling);
        }

        golem.setWorking(false);
        targetSpot = null;
        targetSapling = null;
        windupTicks = -1;
    }

    @Override
    public void m_8041_() {
        targetSpot = null;
        targetSapling = null;
        windupTicks = -1;
        walkingTicks = 0;
        golem.setWorking(false);
    }

    /**
     * Three items qualify for quad planting; one of them is the item that isDarkOak tests.
     */
    private boolean isQuadType(Item item) {
        return item == Items.f_41828_ || item == Items.f_42800_ || item == Items.f_41826_;
    }

    private boolean isDarkOak(Item item) {
        return item == Items.f_41828_;
    }

    private void plantSingle(BlockPos pos, Item saplingItem) {
        Level level = golem.m_9236_();
        Block saplingBlock = Block.m_49814_(saplingItem);
        // The item must map to a SaplingBlock; otherwise the method returns before any sapling is
        // consumed.
        if (!(saplingBlock instanceof SaplingBlock)) return;

        if (!level.m_8055_(pos).m_60795_()) return;

        // The spot is checked before saplings are removed, so a blocked spot costs none.
        if (!golem.removeSaplings(saplingItem, 1)) return;

        level.m_7731_(pos, saplingBlock.m_49966_(), 3);
        level.m_5594_(null, pos, SoundEvents.f_11991_, SoundSource.BLOCKS, 1.0f, 1.4f);
    }

    private void plantQuad(BlockPos base, Item saplingItem) {
        Level level = golem.m_9236_();
        Block saplingBlock = Block.m_49814_(saplingItem);
        if (!(saplingBlock instanceof SaplingBlock)) return;

        BlockPos[] positions = quadPositions(base);
        for (BlockPos pos : positions) {
            // All four positions are rechecked for empty space and plantable ground before any
            // sapling is taken, so a quad is planted whole or not at all.
            if (!level.m_8055_(pos).m_60795_() || !isPlantable(level.m_8055_(pos.m_7495_()))) {
                return;
            }
        }

        // Removes all four together; if the golem no longer has four, nothing is placed.
        if (!golem.removeSaplings(saplingItem, 4)) return;

        for (BlockPos pos : positions) {
            level.m_7731_(pos, saplingBlock.m_49966_(), 3);
        }
        level.m_5594_(null, base, SoundEvents.f_11991_, SoundSource.BLOCKS, 1.0f, 1.4f);
    }

    /**
     * Returns four positions: the base, each of the two single offsets, and both offsets combined.
     */
    private BlockPos[] quadPositions(BlockPos base) {
        return new BlockPos[]{
                base,
                base.m_122029_(),
                base.m_122019_(),
                base.m_122029_().m_122019_()
        };
    }

    /**
     * Scans x and z from -10 to 10 and y from -3 to 3 (3,087 positions). It keeps the nearest
     * empty spot over plantable ground that is inside the home restriction and clear of nearby
     * saplings. The 1,330-block spacing scan runs only after the cheaper checks pass. Distance is
     * measured from the golem's exact position, and ties keep the first spot found.
     */
    private BlockPos findSingleSpot() {
        BlockPos golemPos = golem.m_20183_();
        BlockPos nearest = null;
        double nearestDist = Double.MAX_VALUE;

        for (int x = -SEARCH_RANGE; x <= SEARCH_RANGE; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -SEARCH_RANGE; z <= SEARCH_RANGE; z++) {
                    BlockPos pos = golemPos.m_7918_(x, y, z);
                    if (golem.m_9236_().m_8055_(pos).m_60795_() && isPlantable(golem.m_9236_().m_8055_(pos.m_7495_())) && golem.isWithinHomeRestriction(pos)) {
                        if (hasNearbySapling(pos)) continue;
                        double dist = golem.m_20238_(Vec3.m_82512_(pos));
                        if (dist < nearestDist) {
                            nearestDist = dist;
                            nearest = pos;
                        }
                    }
                }
            }
        }
        return nearest;
    }

    /**
     * Works like findSingleSpot, but y is limited to -2..2, each base must pass isValidQuadBase,
     * and the home restriction is tested on the base alone.
     */
    private BlockPos findQuadSpot() {
        BlockPos golemPos = golem.m_20183_();
        BlockPos nearest = null;
        double nearestDist = Double.MAX_VALUE;

        for (int x = -SEARCH_RANGE; x <= SEARCH_RANGE; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -SEARCH_RANGE; z <= SEARCH_RANGE; z++) {
                    BlockPos base = golemPos.m_7918_(x, y, z);
                    if (isValidQuadBase(base) && golem.isWithinHomeRestriction(base)) {
                        double dist = golem.m_20238_(Vec3.m_82512_(base));
                        if (dist < nearestDist) {
                            nearestDist = dist;
                            nearest = base;
                        }
                    }
                }
            }
        }
        return nearest;
    }

    /**
     * Each of the four positions must be empty, over plantable ground and clear of saplings within
     * the spacing.
     */
    private boolean isValidQuadBase(BlockPos base) {
        for (BlockPos pos : quadPositions(base)) {
            if (!golem.m_9236_().m_8055_(pos).m_60795_()) return false;
            if (!isPlantable(golem.m_9236_().m_8055_(pos.m_7495_()))) return false;
            if (hasNearbySapling(pos)) return false;
        }
        return true;
    }

    /**
     * Checks every block in the cube of radius 5 around pos except pos itself, 1,330 blocks in
     * all, and returns on the first sapling found.
     */
    private boolean hasNearbySapling(BlockPos pos) {
        Level level = golem.m_9236_();
        for (int x = -MIN_SAPLING_SPACING; x <= MIN_SAPLING_SPACING; x++) {
            for (int y = -MIN_SAPLING_SPACING; y <= MIN_SAPLING_SPACING; y++) {
                for (int z = -MIN_SAPLING_SPACING; z <= MIN_SAPLING_SPACING; z++) {
                    if (x == 0 && y == 0 && z == 0) continue;
                    BlockPos check = pos.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(check);
                    if (isSaplingBlock(state)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean isSaplingBlock(BlockState state) {
        return state.m_204336_(BlockTags.f_13104_) ||
               state.m_60713_(Blocks.f_220831_);
    }

    /**
     * Ground counts as plantable if it has the tag or is any of the five listed blocks.
     */
    private boolean isPlantable(BlockState state) {
        return state.m_204336_(BlockTags.f_144274_) ||
               state.m_60713_(Blocks.f_50440_) ||
               state.m_60713_(Blocks.f_50599_) ||
               state.m_60713_(Blocks.f_50195_) ||
               state.m_60713_(Blocks.f_152549_) ||
               state.m_60713_(Blocks.f_152544_);
    }
}
