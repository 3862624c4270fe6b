/*
 * Drives a golem through a loop of finding a log of its wood type, walking to the tree, breaking
 * its logs one at a time from the lowest up, replanting, and carrying the drops to containers. A
 * single phase field picks which tick method runs, and each tick method moves the phase on.
 * Reaching IDLE ends the goal, because m_8045_ holds only while the phase is not IDLE. m_8036_
 * picks the starting phase and gives depositing priority over chopping. treeBlocks, chopIndex and
 * targetChest are shared across phases, and actionCooldown pauses every phase to space out opening
 * and depositing.
 */
package com.quamebex.utilitygolems.entity.goal;

import com.quamebex.utilitygolems.entity.TimberGolemEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ChopTreeGoal extends Goal {
    private final TimberGolemEntity golem;
    /**
     * The log the search started from; it is also the fallback replant spot when treeBlocks is
     * empty.
     */
    private BlockPos targetTree;
    /**
     * Connected logs of the current tree, sorted by ascending Y; chopIndex walks it from the
     * bottom up, and index 0 is the replant spot.
     */
    private List<BlockPos> treeBlocks;

    /**
     * Each phase except IDLE has one tick method in m_8037_, so a goal left in IDLE does nothing
     * and ends.
     */
    private enum Phase {
        IDLE,
        WALKING_TO_TREE,
        CHOPPING,
        WALKING_TO_CHEST,
        OPENING_CHEST,
        DEPOSITING,
    }

    private int chopCooldown = 0;      // cooldown between block breaks
    private int searchCooldown = 0;
    /**
     * Index into treeBlocks of the next log to chop; it advances only when a swing finishes or
     * when it skips past blocks that are already cleared.
     */
    private int chopIndex = 0;
    /**
     * Counts calls spent walking toward a tree without getting in range; it is reset on arrival
     * and when the goal stops.
     */
    private int stuckTicks = 0;
    private int walkingTicks = 0;
    private int actionCooldown = 0;    // ticks for container open/close

    // Chopping animation state (timed swing before breaking block)
    private int swingTicksLeft = 0;
    /**
     * While true, tickChopping only counts swingTicksLeft down, and pendingChopBlock holds the log
     * that breaks when the count reaches zero.
     */
    private boolean swingStarted = false;
    private BlockPos pendingChopBlock = null;

    // Deposit state
    private BlockPos targetChest = null;
    private Phase phase = Phase.IDLE;

    private static final int SEARCH_RANGE = 20;
    /**
     * Cap on the logs collected by getTreeBlocks; a larger connected group is cut short, not
     * rejected.
     */
    private static final int MAX_TREE_SIZE = 256;
    private static final int STUCK_TIMEOUT = 200;
    private static final int SWING_DURATION = 15;
    private static final int BREAK_COOLDOWN = 5;
    /**
     * Compared with squared distances, so 16.0 means within 4 blocks of the base log's center, and
     * CHEST_INTERACT_SQ 4.0 means within 2 blocks.
     */
    private static final double TREE_APPROACH_SQ = 16.0;
    private static final double CHEST_INTERACT_SQ = 4.0;
    private static final int MAX_WALKING_TICKS = 200;

    public ChopTreeGoal(TimberGolemEntity golem) {
        this.golem = golem;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        this.treeBlocks = new ArrayList<>();
    }

    @Override
    public boolean m_8036_() {
        // Post-decrement: with searchCooldown at 60, the next 60 calls return false and the 61st
        // runs the search, so full scans happen at most once every 61 calls.
        if (searchCooldown-- > 0) return false;
        searchCooldown = 60;

        // Container-first: if carrying items and chest space exists, deposit first
        if (golem.hasItemsToDeposit()) {
            // A container with space takes priority over chopping; if none is found, the tree
            // search still runs.
            BlockPos chest = golem.findNearestContainerWithSpace();
            if (chest != null) {
                targetChest = chest;
                phase = Phase.WALKING_TO_CHEST;
                walkingTicks = 0;
                return true;
            }
        }

        // Look for a tree to chop
        targetTree = findTree();
        if (targetTree != null) {
            // The found position is itself a log, so the list normally holds at least that log; an
            // empty list leaves the goal idle.
            treeBlocks = getTreeBlocks(targetTree);
            chopIndex = 0;
            if (!treeBlocks.isEmpty()) {
                phase = Phase.WALKING_TO_TREE;
                walkingTicks = 0;
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean m_8045_() {
        return phase != Phase.IDLE;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        // While a delay is pending, no phase runs; delays of 5, 20 and 10 calls are set around
        // opening a container, depositing and moving on to another chest.
        if (actionCooldown > 0) {
            actionCooldown--;
            return;
        }

        switch (phase) {
            case WALKING_TO_TREE -> tickWalkingToTree();
            case CHOPPING -> tickChopping();
            case WALKING_TO_CHEST -> tickWalkingToChest();
            case OPENING_CHEST -> tickOpeningChest();
            case DEPOSITING -> tickDepositing();
            default -> { /* IDLE — nothing to do */ }
        }
    }

    private void tickWalkingToTree() {
        if (treeBlocks.isEmpty()) {
            phase = Phase.IDLE;
            return;
        }
        golem.setWorking(false);
        // Index 0 is the lowest log because getTreeBlocks sorts by Y, so the golem heads for the
        // base of the trunk.
        BlockPos baseLog = treeBlocks.get(0);
        Vec3 baseVec = Vec3.m_82512_(baseLog);
        double distSq = golem.m_20238_(baseVec);
        golem.m_21563_().m_24946_(baseVec.f_82479_, baseVec.f_82480_, baseVec.f_82481_);

        if (distSq > TREE_APPROACH_SQ) {
            // The path is requested again on every call while out of range; after more than 200
            // such calls the tree is dropped and the goal ends at the next check.
            golem.m_21573_().m_26519_(baseVec.f_82479_, baseVec.f_82480_, baseVec.f_82481_, 1.0D);
            if (++stuckTicks > STUCK_TIMEOUT) {
                treeBlocks.clear();
                phase = Phase.IDLE;
            }
        } else {
            stuckTicks = 0;
            golem.m_21573_().m_26573_();
            phase = Phase.CHOPPING;
            // A zero cooldown lets the first swing start on the next call.
            chopCooldown = 0;
        }
    }

    private void tickChopping() {
        // If in the middle of a swing animation, count down
        if (swingStarted) {
            swingTicksLeft--;
            if (swingTicksLeft <= 0) {
                swingStarted = false;
                // Break the block now (after animation)
                if (pendingChopBlock != null && !golem.m_9236_().m_8055_(pendingChopBlock).m_60795_()) {
                    chopBlock(pendingChopBlock);
                }
                pendingChopBlock = null;
                // The index advances even if the block vanished during the swing, so a log that
                // was swung at is never swung at again.
                chopIndex++;
                chopCooldown = BREAK_COOLDOWN;
            }
            return;
        }

        // Per log, one call starts the swing and the 15th following call breaks the block.
        // BREAK_COOLDOWN of 5 then makes five more calls return here, and the sixth starts the
        // next log, so each log takes about 21 calls.
        if (chopCooldown-- > 0) return;

        // Skip already-air blocks
        while (chopIndex < treeBlocks.size() && golem.m_9236_().m_8055_(treeBlocks.get(chopIndex)).m_60795_()) {
            chopIndex++;
        }

        if (chopIndex >= treeBlocks.size()) {
            finishChopping();
            return;
        }

        // Start chop animation — swing arm, then break on a later tick
        BlockPos current = treeBlocks.get(chopIndex);
        golem.m_21563_().m_24946_(
            current.m_123341_() + 0.5, current.m_123342_() + 0.5, current.m_123343_() + 0.5);
        golem.setWorking(true);

        // Animation and sound run only on a ServerLevel, but the swing state below is set either
        // way.
        if (golem.m_9236_() instanceof ServerLevel serverLevel) {
            golem.startChopAnimation();
            serverLevel.m_5594_(null, current, SoundEvents.f_12634_,
                SoundSource.BLOCKS, 1.0F, 0.8F + serverLevel.f_46441_.m_188501_() * 0.4F);
        }

        // Breaking is deferred: the block is checked again when the swing ends, so a log removed
        // in the meantime is skipped and gives no drops.
        pendingChopBlock = current;
        swingStarted = true;
        swingTicksLeft = SWING_DURATION;
    }

    private void finishChopping() {
        // Replanting must run before treeBlocks is cleared, because it reads treeBlocks.get(0),
        // the lowest log's spot, as the planting position.
        replantSapling();

        treeBlocks.clear();
        chopIndex = 0;
        swingStarted = false;
        pendingChopBlock = null;
        golem.setWorking(false);
        golem.m_21573_().m_26573_();

        // After chopping, try to deposit
        if (golem.hasItemsToDeposit()) {
            targetChest = golem.findNearestContainerWithSpace();
            if (targetChest != null) {
                phase = Phase.WALKING_TO_CHEST;
                walkingTicks = 0;
                return;
            }
        }
        phase = Phase.IDLE;
    }

    private void tickWalkingToChest() {
        if (targetChest == null) {
            phase = Phase.IDLE;
            return;
        }

        golem.setWorking(false);

        // The 200-call limit counts every call in this phase; going past it, or a failed path
        // request below, drops the chest and ends the goal without depositing.
        if (++walkingTicks > MAX_WALKING_TICKS) {
            targetChest = null;
            phase = Phase.IDLE;
            return;
        }

        Vec3 chestVec = Vec3.m_82512_(targetChest);
        golem.m_21563_().m_24946_(chestVec.f_82479_, chestVec.f_82480_, chestVec.f_82481_);
        double distSq = golem.m_20238_(chestVec);

        if (distSq > CHEST_INTERACT_SQ) {
            // The boolean result of the path request is taken as whether a route exists; the
            // target Y is the chest block's own Y, not the center's.
            boolean found = golem.m_21573_().m_26519_(chestVec.f_82479_, targetChest.m_123342_(), chestVec.f_82481_, 1.0D);
            if (!found) {
                targetChest = null;
                phase = Phase.IDLE;
            }
        } else {
            golem.m_21573_().m_26573_();
            phase = Phase.OPENING_CHEST;
            actionCooldown = 5;
            walkingTicks = 0;
        }
    }

    private void tickOpeningChest() {
        if (targetChest == null) {
            phase = Phase.IDLE;
            return;
        }

        // The container is opened and recorded as the home chest, then 20 calls pass before any
        // items move; closing happens in tickDepositing.
        golem.openContainer(targetChest);
        golem.trySetHomeChest(targetChest);
        golem.setWorking(true);
        phase = Phase.DEPOSITING;
        actionCooldown = 20;
    }

    private void tickDepositing() {
        if (targetChest == null) {
            phase = Phase.IDLE;
            return;
        }

        // Depositing, closing and the display refresh all happen in one call; if items remain, the
        // nearest container with space is looked up again and walked to after a 10-call pause.
        golem.depositToContainer(targetChest);
        golem.closeContainer(targetChest);
        golem.updateDisplayItem();
        golem.setWorking(false);

        // If still carrying items, try next chest
        if (golem.hasItemsToDeposit()) {
            targetChest = golem.findNearestContainerWithSpace();
            if (targetChest != null) {
                phase = Phase.WALKING_TO_CHEST;
                walkingTicks = 0;
                actionCooldown = 10;
                return;
            }
        }
        phase = Phase.IDLE;
    }

    @Override
    public void m_8041_() {
        // A tree left mid-approach or mid-chop when the goal stops still gets a replant attempt.
        // This needs targetTree, and it must happen before the block list is cleared below.
        if (phase == Phase.CHOPPING || phase == Phase.WALKING_TO_TREE) {
            if (targetTree != null) {
                replantSapling();
            }
        }
        targetTree = null;
        treeBlocks.clear();
        chopIndex = 0;
        stuckTicks = 0;
        walkingTicks = 0;
        swingStarted = false;
        swingTicksLeft = 0;
        pendingChopBlock = null;
        targetChest = null;
        phase = Phase.IDLE;
        golem.setWorking(false);
        golem.m_21573_().m_26573_();
        // Container close and depositing happen in tickDepositing, not here.
    }

    /**
     * Scans a box 41 blocks wide in X and Z and 14 tall (3 below to 10 above), 23,534 positions,
     * for a log of the golem's wood type inside its home restriction. It keeps the log whose
     * center is nearest by squared distance.
     */
    private BlockPos findTree() {
        BlockPos golemPos = golem.m_20183_();

        BlockPos nearest = null;
        double nearestDist = Double.MAX_VALUE;

        for (int x = -SEARCH_RANGE; x <= SEARCH_RANGE; x++) {
            for (int y = -3; y <= 10; y++) {
                for (int z = -SEARCH_RANGE; z <= SEARCH_RANGE; z++) {
                    BlockPos pos = golemPos.m_7918_(x, y, z);
                    if (isLogBlock(pos) && golem.isWithinHomeRestriction(pos)) {
                        double dist = golem.m_20238_(Vec3.m_82512_(pos));
                        // Strict less-than keeps the first position found on a tie, in x, then y,
                        // then z scan order.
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
     * A breadth-first flood fill over the 26 surrounding positions that spreads only through logs
     * of the golem's wood type.
     */
    private List<BlockPos> getTreeBlocks(BlockPos start) {
        List<BlockPos> blocks = new ArrayList<>();
        // Neighbours are marked visited when first examined, whether they are logs or not, so no
        // position is queued twice.
        Set<BlockPos> visited = new HashSet<>();
        Queue<BlockPos> queue = new LinkedList<>();

        queue.add(start);
        visited.add(start);

        // Stops once 256 logs are listed; any logs still in the queue at that point are left out.
        while (!queue.isEmpty() && blocks.size() < MAX_TREE_SIZE) {
            BlockPos current = queue.poll();

            if (isLogBlock(current)) {
                blocks.add(current);

                for (int dx = -1; dx <= 1; dx++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dz = -1; dz <= 1; dz++) {
                            if (dx == 0 && dy == 0 && dz == 0) continue;
                            BlockPos neighbor = current.m_7918_(dx, dy, dz);
                            if (!visited.contains(neighbor)) {
                                visited.add(neighbor);
                                if (isLogBlock(neighbor)) {
                                    queue.add(neighbor);
                                }
                            }
                        }
                    }
                }
            }
        }

        // List.sort is stable, so logs at the same height keep their breadth-first order while
        // chopping runs from the lowest layer up.
        blocks.sort(Comparator.comparingInt(Vec3i::m_123342_));

        return blocks;
    }

    /**
     * Reads the golem's wood type on every call; each known name maps to one block, and any other
     * name matches nothing, which leaves findTree with no result.
     */
    private boolean isLogBlock(BlockPos pos) {
        var state = golem.m_9236_().m_8055_(pos);
        String wood = golem.getWoodType();

        return switch (wood) {
            case "oak"      -> state.m_60713_(Blocks.f_49999_);
            case "birch"    -> state.m_60713_(Blocks.f_50001_);
            case "spruce"   -> state.m_60713_(Blocks.f_50000_);
            case "jungle"   -> state.m_60713_(Blocks.f_50002_);
            case "acacia"   -> state.m_60713_(Blocks.f_50003_);
            case "dark_oak" -> state.m_60713_(Blocks.f_50004_);
            case "mangrove" -> state.m_60713_(Blocks.f_220832_);
            case "cherry"   -> state.m_60713_(Blocks.f_271170_);
            default -> false;
        };
    }

    /**
     * Accepts a block in one tag, or any of six specific blocks, as ground that replantSapling may
     * plant on.
     */
    private boolean isTreeBase(BlockState state) {
        return state.m_204336_(BlockTags.f_144274_) ||
               state.m_60713_(Blocks.f_50440_) ||
               state.m_60713_(Blocks.f_50599_) ||
               state.m_60713_(Blocks.f_50195_) ||
               state.m_60713_(Blocks.f_152544_) ||
               state.m_60713_(Blocks.f_220864_) ||
               state.m_60713_(Blocks.f_220834_);
    }

    private void chopBlock(BlockPos pos) {
        Level level = golem.m_9236_();
        BlockState state = level.m_8055_(pos);

        if (state.m_60795_()) return;

        if (level instanceof ServerLevel serverLevel) {
            // Drops are computed from the state before the block is removed, since the position no
            // longer holds that block afterward.
            List<ItemStack> drops = Block.m_49869_(state, serverLevel, pos, null);

            level.m_46961_(pos, false);
            level.m_5594_(null, pos, SoundEvents.f_12630_,
                SoundSource.BLOCKS, 1.0F, 0.7F + level.f_46441_.m_188501_() * 0.4F);

            // Each drop goes to the golem's inventory first; any non-empty remainder that
            // addToInventory returns is passed to Block.m_49840_ at the broken position.
            for (ItemStack drop : drops) {
                ItemStack remaining = golem.addToInventory(drop);
                if (!remaining.m_41619_()) {
                    Block.m_49840_(level, pos, remaining);
                }
            }

            // For the jungle wood type, each broken log has a 12% chance (a draw below 0.12) of
            // one extra item, with the same overflow handling.
            if ("jungle".equals(golem.getWoodType()) && level.f_46441_.m_188501_() < 0.12F) {
                ItemStack cocoa = new ItemStack(Items.f_42533_);
                ItemStack remaining = golem.addToInventory(cocoa);
                if (!remaining.m_41619_()) {
                    Block.m_49840_(level, pos, remaining);
                }
            }

            golem.setWorking(true);
        }
    }

    private void replantSapling() {
        if (targetTree == null) return;

        Level level = golem.m_9236_();
        // Plants at the lowest listed log, or at targetTree when the list is empty, once that spot
        // has been cleared.
        BlockPos plantPos = treeBlocks.isEmpty() ? targetTree : treeBlocks.get(0);

        // Each check here returns silently on failure: the spot must pass m_60795_, the block
        // under it must pass isTreeBase, the golem must give a non-empty stack, and that item's
        // block must be a SaplingBlock.
        if (!level.m_8055_(plantPos).m_60795_()) return;

        BlockState below = level.m_8055_(plantPos.m_7495_());
        if (!isTreeBase(below)) return;

        ItemStack sapling = golem.getSaplingFromInventory();
        if (sapling.m_41619_()) return;

        Block saplingBlock = Block.m_49814_(sapling.m_41720_());
        if (saplingBlock instanceof SaplingBlock) {
            BlockState saplingState = saplingBlock.m_49966_();
            // Places the block's default state with flag 3.
            level.m_7731_(plantPos, saplingState, 3);
            level.m_5594_(null, plantPos, SoundEvents.f_11991_,
                SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }
}
