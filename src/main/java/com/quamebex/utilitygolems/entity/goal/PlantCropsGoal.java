/*
 * Drives a farming golem through a loop of fetching seeds from a container it knows and planting
 * them on nearby empty farmland. The start check first finds the nearest plantable farmland. If
 * the golem already carries seeds it goes straight to planting; otherwise it picks the nearest
 * known container that holds seeds. Each tick dispatches on the Phase field, and each phase
 * handler sets the next phase. Setting IDLE is how a handler ends the run: the continue check then
 * fails and the stop hook clears both targets. The action cooldown and walk counter are shared by
 * every phase.
 */
package com.quamebex.utilitygolems.entity.goal;

import com.quamebex.utilitygolems.entity.HayGolemEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.IItemHandler;

public class PlantCropsGoal extends Goal {
    private final HayGolemEntity golem;

    /**
     * Farmland block being worked; the crop is placed in the block directly above it, never in
     * this one.
     */
    private BlockPos targetFarmland;
    /**
     * Container the seeds are taken from; set only on the chest path and cleared whenever the goal
     * stops.
     */
    private BlockPos targetChest;

    /**
     * A full cycle runs the phases in the order listed. A run that starts with seeds in hand
     * enters at WALKING_TO_FARMLAND and skips the three chest phases.
     */
    private enum Phase {
        IDLE,
        WALKING_TO_CHEST,
        OPENING_CHEST,
        COLLECTING_SEEDS,
        WALKING_TO_FARMLAND,
        PLANTING
    }

    /**
     * The tick switch has no case for IDLE, and the continue check returns false on it, so IDLE
     * ends the run.
     */
    private Phase phase = Phase.IDLE;
    /**
     * Number of tick calls to skip before the current phase acts again; handlers set it when
     * changing phase, for example 20 after opening a container.
     */
    private int actionCooldown = 0;
    private int searchCooldown = 0;
    /**
     * Counts tick calls spent out of range in either walking phase. It is reset on arrival and
     * when the goal stops, so the walk to the chest and the later walk to farmland are timed
     * separately.
     */
    private int walkingTicks = 0;

    private static final int SEARCH_RANGE = 12;
    // A walk not done in 200 ticks is given up, so a target it cannot reach does not hold the goal.
    private static final int MAX_WALKING_TICKS = 200;
    /**
     * Compared against squared distances, so 4.0 means within 2 blocks: a golem 1.5 blocks away
     * gives 2.25 and has arrived, while 3 blocks gives 9 and keeps walking.
     */
    private static final double INTERACTION_RANGE_SQ = 4.0; // 2 blocks

    public PlantCropsGoal(HayGolemEntity golem) {
        this.golem = golem;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Internal throttle
        if (searchCooldown > 0) {
            searchCooldown--;
            return false;
        }
        // After a real check the counter is 20, so the next 20 calls only count down and return
        // false, and every 21st call searches.
        searchCooldown = 20;

        // 1. Find empty farmland spot (always look for this first)
        targetFarmland = findPlantableFarmland();
        // With no empty farmland nearby there is nothing to plant, so the container search is
        // skipped entirely.
        if (targetFarmland == null) {
            return false;
        }

        // 2a. Already carrying seeds? Go plant.
        if (this.golem.hasSeeds()) {
            this.phase = Phase.WALKING_TO_FARMLAND;
            return true;
        }

        // 2b. Need seeds - find a known chest that has them
        this.targetChest = findChestWithSeeds();
        // Only containers the golem already knows are considered; null means none of them
        // currently holds a seed.
        if (this.targetChest == null) {
            return false;
        }

        this.phase = Phase.WALKING_TO_CHEST;
        return true;
    }

    @Override
    public boolean m_8045_() {
        if (this.phase == Phase.IDLE) return false;

        // Validate targets during planting phases
        if (this.phase == Phase.WALKING_TO_FARMLAND || this.phase == Phase.PLANTING) {
            if (this.targetFarmland == null) return false;
            // The target is rechecked on every call because the world can change while the golem
            // walks. Once the block is no longer a FarmBlock with an empty block above it, the
            // goal stops instead of walking to a spot it can no longer use.
            BlockState state = this.golem.m_9236_().m_8055_(this.targetFarmland);
            BlockState above = this.golem.m_9236_().m_8055_(this.targetFarmland.m_7494_());
            if (!(state.m_60734_() instanceof FarmBlock) || !above.m_60795_()) {
                return false;
            }
        }

        // Validate chest during collection phases
        if ((this.phase == Phase.WALKING_TO_CHEST || this.phase == Phase.OPENING_CHEST || this.phase == Phase.COLLECTING_SEEDS) && this.targetChest == null) {
            return false;
        }

        return true;
    }

    @Override
    public void m_8037_() {
        // While cooling down, the phase handler is not called at all, so a cooldown of 20 delays
        // the next action by 20 calls.
        if (actionCooldown > 0) {
            actionCooldown--;
            return;
        }

        switch (this.phase) {
            case WALKING_TO_CHEST -> this.tickWalkingToChest();
            case OPENING_CHEST -> this.tickOpeningChest();
            case COLLECTING_SEEDS -> this.tickCollectingSeeds();
            case WALKING_TO_FARMLAND -> tickWalkingToFarmland();
            case PLANTING -> this.tickPlanting();
        }
    }

    private void tickWalkingToChest() {
        if (this.targetChest == null) {
            this.phase = Phase.IDLE;
            return;
        }

        // The working flag stays off while walking and is turned on only after arriving.
        this.golem.setWorking(false);
        this.golem.m_21563_().m_24946_(this.targetChest.m_123341_() + 0.5, this.targetChest.m_123342_() + 0.5, this.targetChest.m_123343_() + 0.5);

        double distSq = this.golem.m_20238_(Vec3.m_82512_(this.targetChest));
        if (distSq > INTERACTION_RANGE_SQ) {
            // Because of the pre-increment, the walk is given up on the 201st out-of-range call;
            // until then the move request is repeated on every call.
            if (++this.walkingTicks > MAX_WALKING_TICKS) {
                this.phase = Phase.IDLE;
                return;
            }
            this.golem.m_21573_().m_26519_(this.targetChest.m_123341_() + 0.5, this.targetChest.m_123342_(), this.targetChest.m_123343_() + 0.5, 1.0);
        } else {
            // Reaching range stops the walk, and the container is opened only after a further
            // 5-call wait.
            this.walkingTicks = 0;
            this.golem.m_21573_().m_26573_();
            this.phase = Phase.OPENING_CHEST;
            this.actionCooldown = 5;
        }
    }

    private void tickOpeningChest() {
        if (this.targetChest == null) {
            this.phase = Phase.IDLE;
            return;
        }

        // The container is opened and offered as home chest in one step. The 20-call cooldown that
        // follows holds it open before any seeds are taken.
        this.golem.openContainer(this.targetChest);
        this.golem.trySetHomeChest(this.targetChest);
        this.golem.setWorking(true);
        this.phase = Phase.COLLECTING_SEEDS;
        this.actionCooldown = 20;
    }

    private void tickCollectingSeeds() {
        if (this.targetChest == null) {
            this.phase = Phase.IDLE;
            return;
        }

        // Only the first slot that actually yields seeds is used, and at most 16 seeds are taken:
        // a slot of 40 gives 16 and leaves 24, while a slot of 5 gives all 5.
        IItemHandler handler = this.golem.getContainerAt(this.targetChest);
        if (handler != null) {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack stack = handler.getStackInSlot(i);
                if (this.golem.isSeed(stack.m_41720_())) {
                    ItemStack extracted = handler.extractItem(i, Math.min(16, stack.m_41613_()), false);
                    if (!extracted.m_41619_()) {
                        // The extracted stack replaces whatever the golem holds, and the container
                        // is closed right after the take.
                        this.golem.setHeldSeeds(extracted);
                        this.golem.closeContainer(this.targetChest);
                        // Find farmland if we don't have one
                        if (this.targetFarmland != null) {
                            this.phase = Phase.WALKING_TO_FARMLAND;
                        } else {
                            this.targetFarmland = findPlantableFarmland();
                            if (this.targetFarmland != null) {
                                this.phase = Phase.WALKING_TO_FARMLAND;
                            } else {
                                this.phase = Phase.IDLE;
                            }
                        }
                        this.actionCooldown = 10;
                        return;
                    }
                }
            }
        }

        // No seeds found
        this.golem.closeContainer(this.targetChest);
        this.phase = Phase.IDLE;
    }

    private void tickWalkingToFarmland() {
        // Arriving here with no seeds left, or with the target cleared, ends the run.
        if (this.targetFarmland == null || !this.golem.hasSeeds()) {
            this.phase = Phase.IDLE;
            return;
        }

        this.golem.setWorking(false);
        this.golem.m_21563_().m_24946_(this.targetFarmland.m_123341_() + 0.5, this.targetFarmland.m_123342_() + 0.5, this.targetFarmland.m_123343_() + 0.5);

        double distSq = this.golem.m_20238_(Vec3.m_82512_(this.targetFarmland));
        if (distSq > INTERACTION_RANGE_SQ) {
            // Uses the same 200-call limit and shared counter as the walk to the chest.
            if (++this.walkingTicks > MAX_WALKING_TICKS) {
                this.phase = Phase.IDLE;
                return;
            }
            this.golem.m_21573_().m_26519_(this.targetFarmland.m_123341_() + 0.5, this.targetFarmland.m_123342_(), this.targetFarmland.m_123343_() + 0.5, 1.0);
        } else {
            this.walkingTicks = 0;
            this.golem.m_21573_().m_26573_();
            // On arrival the golem waits 10 calls with the working flag on before the planting
            // phase acts.
            this.golem.setWorking(true);
            this.phase = Phase.PLANTING;
            this.actionCooldown = 10;
        }
    }

    private void tickPlanting() {
        if (this.targetFarmland == null || !this.golem.hasSeeds()) {
            this.phase = Phase.IDLE;
            return;
        }

        Level level = this.golem.m_9236_();
        BlockPos plantPos = this.targetFarmland.m_7494_();

        BlockState farmState = level.m_8055_(this.targetFarmland);
        BlockState aboveState = level.m_8055_(plantPos);

        // The spot is rechecked at planting time. If it is gone, the next nearest spot is tried
        // without planting, and the held seeds are kept.
        if (!(farmState.m_60734_() instanceof FarmBlock) || !aboveState.m_60795_()) {
            this.targetFarmland = findPlantableFarmland();
            if (this.targetFarmland != null && this.golem.hasSeeds()) {
                this.phase = Phase.WALKING_TO_FARMLAND;
            } else {
                this.phase = Phase.IDLE;
            }
            return;
        }

        // The anchor is offered on every valid planting attempt, including one where no crop
        // matches the held seed.
        this.golem.trySetFarmlandAnchor(this.targetFarmland);

        ItemStack seeds = this.golem.getHeldSeeds();
        Block cropBlock = this.golem.getCropForSeed(seeds.m_41720_());
        // A null crop means the held item has no mapped crop. Nothing is placed and no seed is
        // consumed, but the search for the next spot below still runs.
        if (cropBlock != null) {
            level.m_7731_(plantPos, cropBlock.m_49966_(), 3);
            this.golem.consumeSeed();
            level.m_5594_(null, plantPos, SoundEvents.f_11839_, SoundSource.BLOCKS, 1.0f, 1.0f);
            this.golem.setWorking(true);
        }

        // Find next farmland to plant
        this.targetFarmland = findPlantableFarmland();
        if (this.targetFarmland != null && this.golem.hasSeeds()) {
            this.phase = Phase.WALKING_TO_FARMLAND;
            this.actionCooldown = 15;
        } else if (!this.golem.hasSeeds()) {
            // Ran out of seeds: go back to a chest for more
            this.targetChest = findChestWithSeeds();
            if (this.targetChest != null && this.targetFarmland != null) {
                this.phase = Phase.WALKING_TO_CHEST;
                this.actionCooldown = 15;
            } else {
                this.phase = Phase.IDLE;
            }
        } else {
            // Seeds remain, but no empty farmland is left in range.
            this.phase = Phase.IDLE;
        }
    }

    @Override
    public void m_8041_() {
        this.walkingTicks = 0;
        // A container opened for collecting is closed when the goal stops before collection.
        if (this.phase == Phase.COLLECTING_SEEDS && this.targetChest != null) this.golem.closeContainer(this.targetChest);
        // Stopping clears both targets and the phase, so the next start check rebuilds them from
        // scratch.
        this.targetFarmland = null;
        this.targetChest = null;
        this.phase = Phase.IDLE;
        this.golem.setWorking(false);
        this.golem.m_21573_().m_26573_();
    }

    /**
     * Scans a box 25 blocks wide in x and z and 5 tall (3,125 positions) around the golem's block.
     * It keeps the nearest FarmBlock that has an empty block above and passes the home
     * restriction. Ties keep the first one found in x, then y, then z order, and null means none
     * qualified.
     */
    private BlockPos findPlantableFarmland() {
        Level level = this.golem.m_9236_();
        BlockPos golemPos = this.golem.m_20183_();
        BlockPos nearest = null;
        double nearestDist = Double.MAX_VALUE;

        for (int x = -SEARCH_RANGE; x <= SEARCH_RANGE; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -SEARCH_RANGE; z <= SEARCH_RANGE; z++) {
                    BlockPos pos = golemPos.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60734_() instanceof FarmBlock) {
                        BlockPos above = pos.m_7494_();
                        if (level.m_8055_(above).m_60795_() && this.golem.isWithinHomeRestriction(pos)) {
                            double dist = golemPos.m_123331_(pos);
                            if (dist < nearestDist) {
                                nearestDist = dist;
                                nearest = pos;
                            }
                        }
                    }
                }
            }
        }
        return nearest;
    }

    /**
     * Checks each known container slot by slot. The break after the first seed slot means a
     * container is measured once, however many seed slots it has. The nearest such container wins;
     * null means no reachable container holds seeds.
     */
    private BlockPos findChestWithSeeds() {
        // Check the golem's known containers
        BlockPos nearest = null;
        double nearestDist = Double.MAX_VALUE;

        for (BlockPos containerPos : this.golem.getKnownContainers()) {
            IItemHandler handler = this.golem.getContainerAt(containerPos);
            if (handler == null) continue;

            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack stack = handler.getStackInSlot(i);
                if (this.golem.isSeed(stack.m_41720_())) {
                    double dist = this.golem.m_20183_().m_123331_(containerPos);
                    if (dist < nearestDist) {
                        nearestDist = dist;
                        nearest = containerPos;
                    }
                    break;
                }
            }
        }

        return nearest;
    }
}
