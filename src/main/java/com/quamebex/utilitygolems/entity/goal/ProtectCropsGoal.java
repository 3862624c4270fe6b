/*
 * Makes a golem target a living entity that recently broke a crop nearby. Breaks are reported
 * through the static onCropBroken, which stores only the latest breaker, position and time in
 * static fields shared by every instance. All golems therefore read the same record, and each new
 * break replaces the old one. The start check turns the record into this golem's target, and the
 * stop hook clears it.
 */
package com.quamebex.utilitygolems.entity.goal;

import com.quamebex.utilitygolems.entity.MudGolemEntity;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.player.Player;

public class ProtectCropsGoal extends TargetGoal {
    private final MudGolemEntity golem;
    private LivingEntity cropBreaker;
    private int checkCooldown = 0;

    private static final int DETECTION_RANGE = 16;

    /**
     * The record is not cleared when a golem acts on it, so it can be picked up again until it is
     * 5 seconds old.
     */
    @Nullable
    private static LivingEntity lastCropBreaker = null;
    private static BlockPos lastBrokenCropPos = null;
    private static long lastBreakTime = 0;

    public ProtectCropsGoal(MudGolemEntity golem) {
        super(golem, false, true);
        this.golem = golem;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    public static void onCropBroken(LivingEntity breaker, BlockPos pos) {
        lastCropBreaker = breaker;
        lastBrokenCropPos = pos;
        // Wall-clock milliseconds, so the 5-second window runs in real time, not in game ticks.
        lastBreakTime = System.currentTimeMillis();
    }

    @Override
    public boolean m_8036_() {
        if (checkCooldown > 0) {
            checkCooldown--;
            return false;
        }
        // Checks at most once every 6 calls: after a check, the next 5 calls only count down.
        checkCooldown = 5;

        if (lastCropBreaker == null || lastBrokenCropPos == null) {
            return false;
        }
        // Only care about recent breaks (within 5 seconds)
        if (System.currentTimeMillis() - lastBreakTime >= 5000) {
            return false;
        }
        // Check if within range
        if (!this.golem.m_20183_().m_123314_(lastBrokenCropPos, DETECTION_RANGE)) {
            return false;
        }

        // The breaker must be alive, must not be this golem, and must be in the same level as the
        // golem.
        if (!lastCropBreaker.m_6084_() || lastCropBreaker == this.golem || lastCropBreaker.m_9236_() != this.golem.m_9236_()) {
            return false;
        }
        // Creative players are ignored
        if (lastCropBreaker instanceof Player player && player.m_7500_()) {
            return false;
        }
        cropBreaker = lastCropBreaker;
        return true;
    }

    @Override
    public boolean m_8045_() {
        if (this.cropBreaker == null || !this.cropBreaker.m_6084_()) return false;
        // The chase ends once the squared distance reaches 32*32 = 1024, that is 32 blocks, wider
        // than the 16-block detection range.
        return this.golem.m_20280_(this.cropBreaker) < 32 * 32;
    }

    @Override
    public void m_8056_() {
        this.golem.m_6710_(this.cropBreaker);
        super.m_8056_();
    }

    @Override
    public void m_8041_() {
        // Clearing both the field and the golem's target ends the chase even if the breaker is
        // still nearby.
        this.cropBreaker = null;
        this.golem.m_6710_(null);
        super.m_8041_();
    }
}
