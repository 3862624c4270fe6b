/*
 * Moves a golem toward a nearby container with saplings, opens it, withdraws and closes it,
 * advancing one phase per m_8037_ call. m_8036_ searches at most once every 61 calls and only when
 * the golem has inventory space and no sapling type yet. actionCooldown puts pauses between
 * phases. Any return to IDLE or a null targetChest makes m_8045_ return false, and m_8041_ resets
 * all shared state.
 */
package com.quamebex.utilitygolems.entity.goal;

import com.quamebex.utilitygolems.entity.CharcoalGolemEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * AI Goal that makes a Charcoal Golem withdraw saplings from nearby containers
 */
public class WithdrawSaplingsGoal extends Goal {
    private final CharcoalGolemEntity golem;
    /**
     * Null whenever no container is targeted; every tick method checks it before use and falls
     * back to IDLE.
     */
    private BlockPos targetChest;

    private enum Phase {
        IDLE,
        WALKING_TO_CHEST,
        OPENING_CHEST,
        WITHDRAWING
    }

    private Phase phase = Phase.IDLE;
    /**
     * Counts down by one per m_8037_ call, and while it is positive that call does nothing else.
     */
    private int actionCooldown = 0;
    private int searchCooldown = 0;
    private int walkingTicks = 0;

    /**
     * A squared distance, so the golem stops walking only within 2 blocks (2 × 2 = 4).
     */
    private static final double INTERACTION_RANGE_SQ = 4.0;
    private static final int MAX_WALKING_TICKS = 200; // 10 seconds max walking time

    public WithdrawSaplingsGoal(CharcoalGolemEntity golem) {
        this.golem = golem;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public boolean m_8036_() {
        // The post-decrement runs the search once per 61 calls: from 60 it counts down to 0, and
        // the 61st call sees 0, falls through and resets it to 60.
        if (searchCooldown-- > 0) return false;
        searchCooldown = 60;

        // These checks come after the cooldown reset, so a golem that is full or already holds
        // saplings still waits 60 more calls before retrying.
        if (!golem.hasInventorySpace()) return false;
        if (golem.getPrimarySaplingType() != null) return false; // Already have saplings

        this.targetChest = golem.findNearestContainerWithSaplings();

        if (this.targetChest != null) {
            this.phase = Phase.WALKING_TO_CHEST;
            this.walkingTicks = 0;
            return true;
        }
        return false;
    }

    @Override
    public boolean m_8045_() {
        return this.phase != Phase.IDLE && this.targetChest != null;
    }

    @Override
    public void m_8037_() {
        // Handle action cooldown
        if (actionCooldown > 0) {
            actionCooldown--;
            return;
        }

        switch (this.phase) {
            case WALKING_TO_CHEST -> tickWalkingToChest();
            case OPENING_CHEST -> tickOpeningChest();
            case WITHDRAWING -> tickWithdrawing();
            default -> {}
        }
    }

    private void tickWalkingToChest() {
        if (this.targetChest == null) {
            this.phase = Phase.IDLE;
            return;
        }

        golem.setWorking(false);
        walkingTicks++;

        // Timeout protection
        if (walkingTicks > MAX_WALKING_TICKS) {
            this.targetChest = null;
            this.phase = Phase.IDLE;
            return;
        }

        Vec3 chestVec = Vec3.m_82512_(this.targetChest);

        golem.m_21563_().m_24946_(chestVec.f_82479_, chestVec.f_82480_, chestVec.f_82481_);

        double distSq = golem.m_20238_(chestVec);

        if (distSq > INTERACTION_RANGE_SQ) {
            // The path is requested again on every walking step, and a false result drops the
            // target, which ends the goal through m_8045_.
            boolean pathSet = golem.m_21573_().m_26519_(chestVec.f_82479_, this.targetChest.m_123342_(), chestVec.f_82481_, 1.0);
            if (!pathSet) {
                this.targetChest = null;
                this.phase = Phase.IDLE;
            }
        } else {
            golem.m_21573_().m_26573_();
            this.phase = Phase.OPENING_CHEST;
            // The next 5 calls only count down, so the chest is opened on the 6th.
            this.actionCooldown = 5;
            this.walkingTicks = 0;
        }
    }

    private void tickOpeningChest() {
        if (this.targetChest == null) {
            this.phase = Phase.IDLE;
            return;
        }

        // Open the chest cover
        golem.openContainer(this.targetChest);

        // Set this chest as the golem's home
        golem.trySetHomeChest(this.targetChest);

        golem.setWorking(true);

        this.phase = Phase.WITHDRAWING;
        // Twenty calls pass before the withdrawal, and the container stays open for that span.
        this.actionCooldown = 20;
    }

    private void tickWithdrawing() {
        if (this.targetChest == null) {
            this.phase = Phase.IDLE;
            return;
        }

        // Actually withdraw the saplings
        golem.withdrawSaplingsFromContainer(this.targetChest);

        // Close the chest cover
        golem.closeContainer(this.targetChest);

        golem.setWorking(false);
        this.targetChest = null;
        this.phase = Phase.IDLE;
    }

    @Override
    public void m_8041_() {
        // A container opened for withdrawing is closed when the goal stops before the withdraw.
        if (this.phase == Phase.WITHDRAWING && this.targetChest != null) golem.closeContainer(this.targetChest);
        this.targetChest = null;
        this.phase = Phase.IDLE;
        this.walkingTicks = 0;
        golem.setWorking(false);
        golem.m_21573_().m_26573_();
    }
}
