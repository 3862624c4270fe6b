/*
 * Runs a golem through a harvest-and-store cycle as a phase state machine. The start check either
 * picks a mature crop or, when items must be stored, a chest with space; the tick method then runs
 * one phase handler per tick that walks, harvests, opens, deposits, and chooses the next phase.
 * The phase, the two targets and three counters are shared between ticks: actionCooldown skips
 * whole ticks after a transition, walkingTicks caps walking time and searchCooldown throttles
 * scans. Crops are found by scanning a 21 by 5 by 21 box around the golem, filtered by the golem's
 * home restriction.
 */
package com.quamebex.utilitygolems.entity.goal;

import com.quamebex.utilitygolems.entity.MudGolemEntity;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * AI Goal for Mud Golems to harvest mature crops within a 10-block horizontal radius.
 * Supports vanilla crops (crop blocks, nether wart, cocoa, sweet berries)
 * and modded crops from the supported mod namespaces.
 * After harvesting, walks to a chest with space and deposits items.
 */
public class HarvestCropsGoal extends Goal {
    private final MudGolemEntity golem;
    /**
     * Crop being walked to or harvested; while a crop phase is active, null here makes the
     * continue check return false.
     */
    private BlockPos targetCrop;
    /**
     * Chest being walked to, opened or filled; while a chest phase is active, null here makes the
     * continue check return false.
     */
    private BlockPos targetChest;
    /**
     * A handler that sets IDLE ends the goal, because the continue check returns false for IDLE.
     */
    private enum Phase { IDLE, WALKING_TO_CROP, HARVESTING, WALKING_TO_CHEST, OPENING_CHEST, DEPOSITING }
    private Phase phase = Phase.IDLE;
    /**
     * Ticks the tick method skips entirely; for example, 20 set after opening a chest means
     * depositing runs on the 21st following tick.
     */
    private int actionCooldown = 0;
    /**
     * Throttles the start check: after each scan it is set to 10, so the next 10 calls return
     * false without scanning and the 11th scans again.
     */
    private int searchCooldown = 0;
    /**
     * Counts ticks spent walking toward the current target and is reset whenever a new target is
     * chosen.
     */
    private int walkingTicks = 0;

    /**
     * Horizontal radius only; the vertical span is fixed at two blocks either way, so each scan
     * reads 21 * 5 * 21 = 2205 positions.
     */
    private static final int SEARCH_RANGE = 10;
    /**
     * Compared against the squared distance from the golem to the target block's centre.
     */
    private static final double INTERACTION_RANGE_SQ = 4.0; // 2 blocks
    /**
     * Because the check is walkingTicks > 200 after the increment, a walk is abandoned on its
     * 201st counted tick; ticks skipped by actionCooldown are not counted.
     */
    private static final int MAX_WALKING_TICKS = 200; // 10 seconds max walking

    public HarvestCropsGoal(MudGolemEntity golem) {
        this.golem = golem;
        // Claims movement and look control so other goals needing the same flags do not steer the
        // golem at the same time.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public boolean m_8036_() {
        if (searchCooldown > 0) {
            searchCooldown--;
            return false;
        }
        // Reset after every scan, whether or not a target is found.
        searchCooldown = 10;

        // If inventory full, go deposit first
        if (!golem.hasInventorySpace()) {
            targetChest = findChestWithSpace();
            if (targetChest != null) {
                phase = Phase.WALKING_TO_CHEST;
                walkingTicks = 0;
                return true;
            }
        }

        // Reached when the inventory has space, or when it is full but no chest was found; in the
        // latter case harvested drops that do not fit are dropped on the ground.
        targetCrop = findMatureCrop();
        if (targetCrop != null) {
            phase = Phase.WALKING_TO_CROP;
            walkingTicks = 0;
            return true;
        }

        // No more crops but has old items in inventory - go deposit
        if (golem.hasItemsToDeposit()) {
            targetChest = findChestWithSpace();
            if (targetChest != null) {
                phase = Phase.WALKING_TO_CHEST;
                walkingTicks = 0;
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean m_8045_() {
        if (phase == Phase.IDLE) return false;
        if (phase == Phase.WALKING_TO_CROP || phase == Phase.HARVESTING) {
            if (targetCrop == null) return false;
        }
        if (phase == Phase.WALKING_TO_CHEST || phase == Phase.OPENING_CHEST || phase == Phase.DEPOSITING) {
            if (targetChest == null) return false;
        }
        return true;
    }

    @Override
    public void m_8037_() {
        // While cooling down, no phase runs, so walking timeouts and path requests also pause.
        if (actionCooldown > 0) {
            actionCooldown--;
            return;
        }

        switch (phase) {
            case WALKING_TO_CROP -> tickWalkingToCrop();
            case HARVESTING -> tickHarvesting();
            case WALKING_TO_CHEST -> tickWalkingToChest();
            case OPENING_CHEST -> tickOpeningChest();
            case DEPOSITING -> tickDepositing();
            default -> {}
        }
    }

    private void tickWalkingToCrop() {
        if (targetCrop == null) {
            phase = Phase.IDLE;
            return;
        }

        // Stop idle animation while walking to crop
        golem.setWorking(false);

        walkingTicks++;
        if (walkingTicks > MAX_WALKING_TICKS) {
            // Couldn't path to crop, give up
            targetCrop = null;
            phase = Phase.IDLE;
            return;
        }

        // Checked before pathing so that an arrival is handled without issuing another path
        // request.
        double distSq = golem.m_20238_(Vec3.m_82512_(targetCrop));
        if (distSq > INTERACTION_RANGE_SQ) {
            golem.m_21563_().m_24946_(
                    targetCrop.m_123341_() + 0.5, targetCrop.m_123342_() + 0.5, targetCrop.m_123343_() + 0.5);
            // The path request is repeated on every tick beyond range and targets the bottom
            // centre of the crop block.
            boolean pathFound = golem.m_21573_().m_26519_(
                    targetCrop.m_123341_() + 0.5, targetCrop.m_123342_(), targetCrop.m_123343_() + 0.5, 1.0);
            if (!pathFound) {
                // Can't reach this crop, try a different one next time
                targetCrop = null;
                phase = Phase.IDLE;
            }
            return;
        }

        // Reached the crop
        golem.m_21573_().m_26573_();
        golem.setWorking(true);
        phase = Phase.HARVESTING;
        // Waits 10 ticks before harvesting.
        actionCooldown = 10;
        walkingTicks = 0;
    }

    private void tickHarvesting() {
        if (targetCrop == null) {
            phase = Phase.IDLE;
            return;
        }

        Level level = golem.m_9236_();
        BlockState state = level.m_8055_(targetCrop);

        // The crop may have been harvested or changed while the golem walked, so it rescans
        // instead of breaking the block.
        if (!isMatureCrop(state)) {
            targetCrop = findMatureCrop();
            if (targetCrop != null) {
                phase = Phase.WALKING_TO_CROP;
                walkingTicks = 0;
            } else {
                phase = Phase.IDLE;
            }
            return;
        }

        if (level instanceof ServerLevel serverLevel) {
            var block = state.m_60734_();
            // Drops are computed from the mature state before the block is changed, with no
            // breaking entity.
            List<ItemStack> drops = Block.m_49869_(state, serverLevel, targetCrop, null);

            if (block instanceof CropBlock) {
                // Only crop blocks record the farmland beneath them as an anchor for the golem.
                BlockPos below = targetCrop.m_7495_();
                if (level.m_8055_(below).m_60734_() instanceof FarmBlock) {
                    golem.trySetFarmlandAnchor(below);
                }
                // Remove the harvested crop
                level.m_7731_(targetCrop, Blocks.f_50016_.m_49966_(), 3);
            } else if (block instanceof SweetBerryBushBlock) {
                // Reset berry bush to stage 1 instead of removing
                level.m_7731_(targetCrop, state.m_61124_(SweetBerryBushBlock.f_57244_, 1), 3);
            } else {
                // Other crops: break the block without dropping items
                level.m_46961_(targetCrop, false);
            }

            // Add drops directly to inventory, overflow items on the ground
            for (ItemStack drop : drops) {
                // The returned stack is whatever did not fit, and is spawned at the crop position
                // if it is not empty.
                ItemStack remaining = golem.addToInventory(drop);
                if (!remaining.m_41619_()) {
                    Block.m_49840_(level, targetCrop, remaining);
                }
            }

            // With no player given, the sound is sent to everyone nearby.
            level.m_5594_(null, targetCrop, SoundEvents.f_11838_, SoundSource.BLOCKS, 1.0F, 1.0F);

            // Mark as working while harvesting
            golem.setWorking(true);
        }

        // Check if we should continue or deposit
        if (!golem.hasInventorySpace()) {
            // A full inventory takes priority over further harvesting; without a chest the goal
            // ends.
            targetChest = findChestWithSpace();
            if (targetChest != null) {
                phase = Phase.WALKING_TO_CHEST;
                walkingTicks = 0;
                actionCooldown = 10;
            } else {
                phase = Phase.IDLE;
            }
        } else {
            // Look for next crop
            targetCrop = findMatureCrop();
            // With space left, the next nearest crop is chosen before any deposit.
            if (targetCrop != null) {
                phase = Phase.WALKING_TO_CROP;
                walkingTicks = 0;
                actionCooldown = 10;
            } else if (golem.hasItemsToDeposit()) {
                // No more crops but has items to deposit
                targetChest = findChestWithSpace();
                if (targetChest != null) {
                    phase = Phase.WALKING_TO_CHEST;
                    walkingTicks = 0;
                    actionCooldown = 10;
                } else {
                    phase = Phase.IDLE;
                }
            } else {
                phase = Phase.IDLE;
            }
        }
    }

    private void tickWalkingToChest() {
        if (targetChest == null) {
            phase = Phase.IDLE;
            return;
        }

        // Stop idle animation while walking to chest
        golem.setWorking(false);

        walkingTicks++;
        if (walkingTicks > MAX_WALKING_TICKS) {
            // Couldn't path to chest, give up
            targetChest = null;
            phase = Phase.IDLE;
            return;
        }

        golem.m_21563_().m_24946_(
                targetChest.m_123341_() + 0.5, targetChest.m_123342_() + 0.5, targetChest.m_123343_() + 0.5);

        // The golem keeps looking at the chest on every walking tick, even while still pathing
        // toward it.
        double distSq = golem.m_20238_(Vec3.m_82512_(targetChest));
        if (distSq > INTERACTION_RANGE_SQ) {
            boolean pathFound = golem.m_21573_().m_26519_(
                    targetChest.m_123341_() + 0.5, targetChest.m_123342_(), targetChest.m_123343_() + 0.5, 1.0);
            if (!pathFound) {
                // Can't reach this chest, give up
                targetChest = null;
                phase = Phase.IDLE;
            }
            return;
        }
        golem.m_21573_().m_26573_();
        phase = Phase.OPENING_CHEST;
        // Waits 5 ticks before opening the container.
        actionCooldown = 5;
        walkingTicks = 0;
    }

    private void tickOpeningChest() {
        if (targetChest == null) {
            phase = Phase.IDLE;
            return;
        }

        // Open the container
        golem.openContainer(targetChest);
        // The chest that is actually reached is offered to the golem as its home chest.
        golem.trySetHomeChest(targetChest);
        golem.setWorking(true);

        phase = Phase.DEPOSITING;
        actionCooldown = 20; // 1 second delay while container is open
    }

    private void tickDepositing() {
        if (targetChest == null) {
            phase = Phase.IDLE;
            return;
        }

        // Depositing and closing happen on the same tick, after the opening delay has elapsed.
        golem.depositToContainer(targetChest);
        golem.closeContainer(targetChest);

        // Another chest is sought only when items remain and the inventory is still full; leftover
        // items with free space fall through to harvesting.
        if (golem.hasItemsToDeposit() && !golem.hasInventorySpace()) {
            // Still overflowing, find another chest
            targetChest = findChestWithSpace();
            if (targetChest != null) {
                phase = Phase.WALKING_TO_CHEST;
                walkingTicks = 0;
                actionCooldown = 10;
            } else {
                phase = Phase.IDLE;
            }
        } else {
            // Check for more crops if inventory has space
            targetCrop = findMatureCrop();
            // Harvesting resumes only if a crop exists and the inventory has space; otherwise the
            // goal ends.
            if (targetCrop != null && golem.hasInventorySpace()) {
                phase = Phase.WALKING_TO_CROP;
                walkingTicks = 0;
                actionCooldown = 15;
            } else {
                phase = Phase.IDLE;
            }
        }
    }

    @Override
    public void m_8041_() {
        targetCrop = null;
        targetChest = null;
        phase = Phase.IDLE;
        walkingTicks = 0;
        // Zeroed so the next start check scans immediately instead of waiting.
        searchCooldown = 0;
        golem.setWorking(false);
        // Stops any path left over from the walking phases.
        golem.m_21573_().m_26573_();
    }

    private BlockPos findMatureCrop() {
        Level level = golem.m_9236_();
        BlockPos golemPos = golem.m_20183_();
        BlockPos nearest = null;
        double nearestDist = Double.MAX_VALUE;

        for (int x = -SEARCH_RANGE; x <= SEARCH_RANGE; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -SEARCH_RANGE; z <= SEARCH_RANGE; z++) {
                    BlockPos pos = golemPos.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(pos);
                    // Strict less-than keeps the first position found on ties, so equally near
                    // crops are chosen in x, then y, then z order.
                    if (isMatureCrop(state) && golem.isWithinHomeRestriction(pos)) {
                        double dist = golemPos.m_123331_(pos);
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

    private boolean isMatureCrop(BlockState state) {
        Block block = state.m_60734_();

        // Crop blocks report maturity themselves
        if (block instanceof CropBlock crop) {
            return crop.m_52307_(state);
        }
        // Nether wart is mature at age 3
        if (block instanceof NetherWartBlock) {
            // Nether wart counts as mature at age 3 or more.
            return state.m_61143_(NetherWartBlock.f_54967_) >= 3;
        }
        // Cocoa is mature at age 2
        if (block instanceof CocoaBlock) {
            // Cocoa counts as mature at age 2 or more.
            return state.m_61143_(CocoaBlock.f_51736_) >= 2;
        }
        // Sweet berry bush is mature at age 3
        if (block instanceof SweetBerryBushBlock) {
            // Sweet berry bushes count as mature at age 3 or more.
            return state.m_61143_(SweetBerryBushBlock.f_57244_) >= 3;
        }

        // Modded crop support: check if block is from a known crop mod
        // and has an "age" integer property that is at max
        return isModdedMatureCrop(state);
    }

    /**
     * Only blocks registered under these namespaces get the generic age check.
     */
    private static final Set<String> CROP_MOD_NAMESPACES = Set.of(
            "farmersdelight"
    );

    private boolean isModdedMatureCrop(BlockState state) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        // A block with no registry key is never treated as a crop.
        if (id == null) return false;

        // Only check mods we specifically support
        if (!CROP_MOD_NAMESPACES.contains(id.m_135827_())) return false;

        // Look for any "age" integer property and check if it's at max
        for (Property<?> property : state.m_61147_()) {
            // Only the first integer property named "age" is checked; the method returns from
            // inside the loop.
            if (property instanceof IntegerProperty intProp && intProp.m_61708_().equals("age")) {
                int current = state.m_61143_(intProp);
                // The maximum of the property's allowed values, for example 7 for ages 0 through
                // 7.
                int max = Collections.max(intProp.m_6908_());
                return current >= max;
            }
        }
        // Blocks in a supported namespace without an age property are not treated as crops.
        return false;
    }

    private BlockPos findChestWithSpace() {
        // The chest search is handled entirely by the golem.
        return golem.findChestWithSpace();
    }
}
