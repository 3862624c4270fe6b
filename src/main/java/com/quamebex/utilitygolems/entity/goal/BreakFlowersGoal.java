/*
 * Drives a CharcoalGolemEntity to seek out and break nearby blocks of eighteen listed types. Every
 * 31st poll of m_8036_ scans a box around the golem and keeps the nearest match inside the home
 * restriction as targetFlower. m_8045_ keeps the goal running only while that block still matches.
 * Each m_8037_ tick walks toward the target, gives up on a failed path or after 200 walking ticks,
 * and once in range holds a windup with setWorking(true) before breaking the block. m_8041_ clears
 * the target and counters so the next start begins fresh.
 */
package com.quamebex.utilitygolems.entity.goal;

import com.quamebex.utilitygolems.entity.CharcoalGolemEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class BreakFlowersGoal extends Goal {
    private final CharcoalGolemEntity golem;
    /**
     * Set only by a successful search. It is cleared after a break, on timeout, on a failed path,
     * or when the goal stops, and once it is null m_8045_ returns false.
     */
    private BlockPos targetFlower;
    /**
     * Starts at 0, so the very first poll searches immediately.
     */
    private int searchCooldown = 0;
    private int breakCooldown = 0;
    /**
     * -1 means no windup has started, values from 20 down to 1 mean the windup is running, and 0
     * means the break happens on the next in-range tick.
     */
    private int windupTicks = -1;
    private int walkingTicks = 0;

    private static final int SEARCH_RANGE = 8;
    private static final double BREAK_RANGE_SQ = 3.0; // squared distance for breaking
    private static final int WINDUP_TICKS = 20; // 1 second animation windup
    private static final int MAX_WALKING_TICKS = 200; // 10 seconds max to reach flower

    public BreakFlowersGoal(CharcoalGolemEntity golem) {
        this.golem = golem;
        // Claiming MOVE and LOOK keeps other goals that need either flag from running at the same
        // time.
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // After a reset to 30, polls see 30 down to 1 and return false, so only the 31st poll
        // reaches the search.
        if (searchCooldown-- > 0) {
            return false;
        }
        searchCooldown = 30; // Check every 1.5 seconds

        targetFlower = findNearestFlower();
        return targetFlower != null;
    }

    @Override
    public boolean m_8045_() {
        // The block is rechecked every tick, so a target that is broken or replaced by something
        // else ends the goal.
        return targetFlower != null && isFlower(this.golem.m_9236_().m_8055_(targetFlower));
    }

    @Override
    public void m_8037_() {
        if (targetFlower == null) {
            return;
        }

        Vec3 flowerVec = Vec3.m_82512_(targetFlower);
        this.golem.m_21563_().m_24946_(flowerVec.f_82479_, flowerVec.f_82480_, flowerVec.f_82481_);

        // This is compared against 3.0, so breaking needs the golem within about 1.73 blocks of
        // the block's center.
        double distSq = this.golem.m_20238_(flowerVec);

        if (distSq > BREAK_RANGE_SQ) {
            // Not close enough, navigate
            windupTicks = -1; // Reset windup if we move
            this.golem.setWorking(false);
            walkingTicks++;

            // Check for walking timeout
            if (walkingTicks > MAX_WALKING_TICKS) {
                // The 201st consecutive out-of-range tick drops the target, and the goal then ends
                // through m_8045_.
                targetFlower = null;
                walkingTicks = 0;
                return;
            }

            // A path is requested again on every out-of-range tick, so it follows the golem's
            // current position.
            boolean pathFound = this.golem.m_21573_().m_26519_(flowerVec.f_82479_, flowerVec.f_82480_, flowerVec.f_82481_, 1.0D);

            // If no path found, abandon this flower immediately
            if (!pathFound) {
                // Dropping the target here ends the goal, and the next attempt waits for the
                // search cooldown.
                targetFlower = null;
                walkingTicks = 0;
            }
            return;
        }

        // Reset walking counter when in range
        walkingTicks = 0;

        // Stop pathfinding
        this.golem.m_21573_().m_26573_();

        // Handle windup animation
        if (windupTicks < 0) {
            // Start windup
            windupTicks = WINDUP_TICKS;
            // Trace: the first in-range tick sets 20 and returns, the next 20 ticks count down to
            // 0, and the 22nd in-range tick breaks the block. Leaving range resets the windup to
            // -1, so the count starts over.
            this.golem.setWorking(true);
            return;
        } else if (windupTicks > 0) {
            // Continue windup
            windupTicks--;
            return;
        }

        // Windup complete - break the flower
        breakFlower(targetFlower);
        this.golem.setWorking(false);

        targetFlower = null; // Clear current target
        windupTicks = -1; // Reset windup
        breakCooldown = 10;
    }

    @Override
    public void m_8041_() {
        targetFlower = null;
        windupTicks = -1;
        walkingTicks = 0;
        // Clears the working flag too, so a goal stopped mid-windup does not leave it set.
        this.golem.setWorking(false);
    }

    private void breakFlower(BlockPos pos) {
        Level level = this.golem.m_9236_();
        // Rechecks the block so a position that no longer matches is left untouched and makes no
        // sound.
        BlockState state = level.m_8055_(pos);

        if (!isFlower(state)) {
            return;
        }

        // Break the flower
        level.m_46961_(pos, true); // true = drop items

        // Play a relaxing "fwoosh" sound
        level.m_5594_(null, pos, SoundEvents.f_11988_,
                       SoundSource.BLOCKS, 1.0F, 1.2F + level.f_46441_.m_188501_() * 0.4F);
    }

    private BlockPos findNearestFlower() {
        BlockPos golemPos = this.golem.m_20183_();
        BlockPos nearest = null;
        double nearestDist = Double.MAX_VALUE;

        // Search in a box around the golem
        for (int x = -SEARCH_RANGE; x <= SEARCH_RANGE; x++) {
            // The box reaches 8 blocks horizontally but only 3 vertically, giving 17 × 7 × 17 =
            // 2023 positions checked per search.
            for (int y = -3; y <= 3; y++) {
                for (int z = -SEARCH_RANGE; z <= SEARCH_RANGE; z++) {
                    BlockPos pos = golemPos.m_7918_(x, y, z);
                    BlockState state = this.golem.m_9236_().m_8055_(pos);

                    if (isFlower(state) && this.golem.isWithinHomeRestriction(pos)) {
                        // Distances are measured to the block's center. The strict comparison
                        // keeps the first position found on a tie, in x, then y, then z order.
                        double dist = this.golem.m_20238_(Vec3.m_82512_(pos));
                        if (dist < nearestDist) {
                            nearestDist = dist;
                            nearest = pos;
                        }
                    }
                }
            }
        }

        // Returns null when no matching block inside the home restriction lies in the box.
        return nearest;
    }

    private boolean isFlower(BlockState state) {
        // Matches only these eighteen exact blocks.
        return state.m_60713_(Blocks.f_50112_) ||
               state.m_60713_(Blocks.f_50111_) ||
               state.m_60713_(Blocks.f_50113_) ||
               state.m_60713_(Blocks.f_50114_) ||
               state.m_60713_(Blocks.f_50115_) ||
               state.m_60713_(Blocks.f_50116_) ||
               state.m_60713_(Blocks.f_50117_) ||
               state.m_60713_(Blocks.f_50118_) ||
               state.m_60713_(Blocks.f_50119_) ||
               state.m_60713_(Blocks.f_50120_) ||
               state.m_60713_(Blocks.f_50121_) ||
               state.m_60713_(Blocks.f_50071_) ||
               state.m_60713_(Blocks.f_50355_) ||
               state.m_60713_(Blocks.f_50356_) ||
               state.m_60713_(Blocks.f_50357_) ||
               state.m_60713_(Blocks.f_50358_) ||
               state.m_60713_(Blocks.f_50070_) ||
               state.m_60713_(Blocks.f_271329_);
    }
}
