/*
 * Runs a cobblestone golem's shuttle between an assigned source and destination container, using
 * the Forge item-handler capability. It walks to the source, pulls one slot's stack, walks to the
 * destination, pushes it in, and repeats. The Phase field selects what m_8037_ does each tick, and
 * transferCooldown pauses each step. The pause is 10 ticks after arriving, 40 after items move and
 * 100 after a failed step. carryingItem survives m_8041_, so a stopped run restarts at the
 * destination when m_8056_ sees items still held.
 */
package com.quamebex.utilitygolems.entity.goal;

import com.quamebex.utilitygolems.entity.CobblestoneGolemEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

public class TransferItemsGoal extends Goal {
    private final CobblestoneGolemEntity golem;
    /**
     * Starts as IDLE and is overwritten by m_8056_ at the start of each run.
     */
    private Phase currentPhase;
    private int transferCooldown = 0;
    /**
     * Items taken from the source but not yet inserted. Empty means the next trip goes to the
     * source.
     */
    private ItemStack carryingItem = ItemStack.f_41583_;

    private static final int TRANSFER_COOLDOWN = 40;

    private enum Phase {
        IDLE,
        MOVING_TO_SOURCE,
        EXTRACTING,
        MOVING_TO_DESTINATION,
        INSERTING
    }

    public TransferItemsGoal(CobblestoneGolemEntity golem) {
        this.golem = golem;
        this.currentPhase = Phase.IDLE;

        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Both containers set, different and holding an item handler; a source clicked again as the
        // old destination pauses transfers until the next second click.
        if (!this.golem.hasValidAssignments()) return false;
        BlockPos source = this.golem.getSourceContainer();

        // The source is checked only while nothing is carried, so a golem holding items keeps
        // running even if the source is empty.
        if (this.carryingItem.m_41619_() && !sourceHasItems(source)) return false;

        return true;
    }

    @Override
    public boolean m_8045_() {
        // Re-runs the start checks, so a run continues only while m_8036_ would still start it.
        // Clearing an assignment, or emptying the source while empty-handed, ends it.
        return this.m_8036_();
    }

    @Override
    public void m_8056_() {
        if (this.carryingItem.m_41619_()) {
            this.currentPhase = Phase.MOVING_TO_SOURCE;
        } else {
            this.currentPhase = Phase.MOVING_TO_DESTINATION;
        }
    }

    @Override
    public void m_8037_() {
        // During the countdown the whole tick is skipped, including look and path updates.
        if (this.transferCooldown > 0) {
            this.transferCooldown--;
            return;
        }

        BlockPos source = this.golem.getSourceContainer();
        BlockPos dest = this.golem.getDestinationContainer();

        // A missing container sends the shuttle to IDLE without a delay.
        if (source == null || dest == null) {
            this.currentPhase = Phase.IDLE;
            return;
        }

        switch (this.currentPhase) {
            case MOVING_TO_SOURCE -> handleMovingToSource(source);
            case EXTRACTING -> handleExtracting(source);
            case MOVING_TO_DESTINATION -> handleMovingToDestination(dest);
            case INSERTING -> handleInserting(dest);
            // IDLE is left on the next call after its delay: toward the destination while items
            // are carried, else toward the source.
            default -> this.currentPhase = this.carryingItem.m_41619_() ? Phase.MOVING_TO_SOURCE : Phase.MOVING_TO_DESTINATION;
        }
    }

    private void handleMovingToSource(BlockPos source) {
        // The m_20238_ distance to the block centre is compared with 4.0. The look targets the
        // centre, but the path targets the block's bottom y.
        double distance = this.golem.m_20238_(Vec3.m_82512_(source));

        this.golem.m_21563_().m_24946_(source.m_123341_() + 0.5, source.m_123342_() + 0.5, source.m_123343_() + 0.5);

        if (distance > 4.0) {
            this.golem.m_21573_().m_26519_(source.m_123341_() + 0.5, source.m_123342_(), source.m_123343_() + 0.5, 1.0);
        } else {
            this.golem.m_21573_().m_26573_();
            // On arrival the golem stops and waits 10 ticks before extracting.
            this.currentPhase = Phase.EXTRACTING;
            this.transferCooldown = 10;
        }
    }

    private void handleExtracting(BlockPos source) {
        Level level = this.golem.m_9236_();
        BlockEntity be = level.m_7702_(source);

        if (be != null) {
            be.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(handler -> {
                for (int i = 0; i < handler.getSlots(); i++) {
                    // Each slot is simulated first, and only the first slot that would give
                    // anything is really extracted, up to 64 items. For example, an empty slot 0
                    // and 20 items in slot 1 give a carried stack of 20. The return leaves the
                    // lambda, ending the slot loop.
                    ItemStack stack = handler.extractItem(i, 64, true);
                    if (!stack.m_41619_()) {
                        this.carryingItem = handler.extractItem(i, 64, false);
                        this.golem.setWorking(true);
                        this.golem.m_5496_(SoundEvents.f_12019_, 0.5f, 1.0f);
                        this.currentPhase = Phase.MOVING_TO_DESTINATION;
                        this.transferCooldown = TRANSFER_COOLDOWN;
                        return;
                    }
                }
            });
        }

        // Reached with no block entity, no handler or every slot empty. The golem idles 100 ticks,
        // then the default case sends it back to the source.
        if (this.carryingItem.m_41619_()) {
            this.currentPhase = Phase.IDLE;
            this.transferCooldown = 100;
        }
    }

    private void handleMovingToDestination(BlockPos dest) {
        double distance = this.golem.m_20238_(Vec3.m_82512_(dest));

        this.golem.m_21563_().m_24946_(dest.m_123341_() + 0.5, dest.m_123342_() + 0.5, dest.m_123343_() + 0.5);

        if (distance > 4.0) {
            this.golem.m_21573_().m_26519_(dest.m_123341_() + 0.5, dest.m_123342_(), dest.m_123343_() + 0.5, 1.0);
        } else {
            this.golem.m_21573_().m_26573_();
            // Arriving at the destination waits 10 ticks before inserting, matching the source
            // side.
            this.currentPhase = Phase.INSERTING;
            this.transferCooldown = 10;
        }
    }

    private void handleInserting(BlockPos dest) {
        // With nothing carried there is nothing to insert, so the golem heads back to the source
        // with no wait.
        if (this.carryingItem.m_41619_()) {
            this.currentPhase = Phase.MOVING_TO_SOURCE;
            this.golem.setWorking(false);
            return;
        }

        Level level = this.golem.m_9236_();
        BlockEntity be = level.m_7702_(dest);

        if (be != null) {
            be.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(handler -> {
                // A copy is offered to each slot in order, with the leftover from one slot going
                // to the next, stopping once all fit. For example, 64 items with room for 40
                // leaves 24 carried. The sound plays whenever a handler exists, even if nothing
                // fit.
                ItemStack remaining = this.carryingItem.m_41777_();
                for (int i = 0; i < handler.getSlots(); i++) {
                    remaining = handler.insertItem(i, remaining, false);
                    if (remaining.m_41619_()) break;
                }
                this.carryingItem = remaining;
                this.golem.m_5496_(SoundEvents.f_12019_, 0.5f, 0.8f);
            });
        }

        if (this.carryingItem.m_41619_()) {
            this.golem.setWorking(false);
            this.currentPhase = Phase.MOVING_TO_SOURCE;
            this.transferCooldown = TRANSFER_COOLDOWN;
        } else {
            this.currentPhase = Phase.IDLE;
            this.transferCooldown = 100;
        }
    }

    @Override
    public void m_8041_() {
        // Only the phase resets here. carryingItem is kept, which is what lets the next run resume
        // at the destination.
        this.currentPhase = Phase.IDLE;
        this.golem.setWorking(false);
    }

    private boolean sourceHasItems(BlockPos source) {
        Level level = this.golem.m_9236_();
        BlockEntity be = level.m_7702_(source);
        // True if any slot is non-empty. A missing block entity or a missing handler counts as
        // empty.
        if (be == null) return false;
        return be.getCapability(ForgeCapabilities.ITEM_HANDLER, null).map(handler -> {
            for (int i = 0; i < handler.getSlots(); i++) {
                if (!handler.getStackInSlot(i).m_41619_()) return true;
            }
            return false;
        }).orElse(false);
    }
}
