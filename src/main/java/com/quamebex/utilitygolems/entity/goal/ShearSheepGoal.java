/*
 * Drives a wool golem to pick a nearby sheep, walk to it and shear it. The wool goes into the
 * golem's inventory first, then into nearby containers, and otherwise to m_19983_. m_8036_ chooses
 * the target on a throttled search, and m_8056_ starts the path toward it. m_8037_ keeps following
 * the sheep until it is in range, then shears it. Clearing targetSheep after a shear makes m_8045_
 * return false, which ends each run.
 */
package com.quamebex.utilitygolems.entity.goal;

import com.quamebex.utilitygolems.entity.WoolGolemEntity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ShearSheepGoal extends Goal {
    private final WoolGolemEntity golem;
    private Sheep targetSheep;
    /**
     * Counts calls to m_8036_ that skip searching. It is reset to 40 on every search, so a search
     * runs on the first call and then once every 41 calls.
     */
    private int searchCooldown = 0;
    /**
     * Set to 30 after a shear. m_8037_ counts it down only while a live target is held, so the
     * wait carries over: a new target's first 30 ticks only count down.
     */
    private int shearCooldown = 0;

    private static final double SEARCH_RANGE = 16.0;
    private static final double SHEAR_RANGE = 2.0;

    public ShearSheepGoal(WoolGolemEntity golem) {
        this.golem = golem;

        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (this.searchCooldown > 0) {
            this.searchCooldown--;
            return false;
        }

        this.searchCooldown = 40;

        this.targetSheep = findShearableSheep();

        return this.targetSheep != null;
    }

    @Override
    public boolean m_8045_() {
        // True only while the chosen sheep is still set, passes m_6084_ and does not report
        // m_29875_. m_8037_ nulls the field right after shearing, which ends the run here.
        if (this.targetSheep == null || !this.targetSheep.m_6084_()) return false;

        return !this.targetSheep.m_29875_();
    }

    @Override
    public void m_8056_() {
        if (this.targetSheep != null) {
            this.golem.m_21573_().m_5624_(targetSheep, 1.0);
        }
    }

    @Override
    public void m_8037_() {
        if (this.targetSheep == null || !this.targetSheep.m_6084_() || this.targetSheep.m_29875_()) return;

        if (this.shearCooldown > 0) {
            this.shearCooldown--;
            return;
        }

        // The look is updated every tick before the range check, whether the golem is chasing or
        // about to shear.
        this.golem.m_21563_().m_24960_(targetSheep, 30f, 30f);

        double distance = this.golem.m_20280_(targetSheep);
        // The m_20280_ value is compared with SHEAR_RANGE squared, 2.0 * 2.0 = 4.0. Out of range
        // the path is reissued every tick, so a sheep that moves is followed.
        if (distance > (SHEAR_RANGE * SHEAR_RANGE)) {
            this.golem.m_21573_().m_5624_(targetSheep, 1.0);
        } else {
            // In range the golem halts, shears, waits 30 ticks and drops the target, so one run
            // shears one sheep.
            this.golem.m_21573_().m_26573_();
            shearSheep();
            shearCooldown = 30;
            targetSheep = null;
        }
    }

    @Override
    public void m_8041_() {
        this.targetSheep = null;
        this.golem.setWorking(false);
    }

    private Sheep findShearableSheep() {
        AABB searchArea = this.golem.m_20191_().m_82400_(SEARCH_RANGE);

        // Only sheep inside the golem's box grown by 16 blocks are kept: those that pass m_6084_
        // and m_6220_ and report neither m_6162_ nor m_29875_.
        List<Sheep> sheep = this.golem.m_9236_().m_6443_(Sheep.class, searchArea,
                s -> s.m_6084_()
                        && !s.m_6162_()
                        && !s.m_29875_()
                        && s.m_6220_());

        if (sheep.isEmpty()) return null;

        DyeColor golemColor = this.golem.getWoolColor();
        // Sheep whose m_29874_ matches the golem's wool colour sort first, then by ascending
        // m_20280_. For example, a matching sheep at 100 comes before a non-matching one at 4.
        sheep.sort((a, b) -> {
            boolean aMatch = a.m_29874_() == golemColor;
            boolean bMatch = b.m_29874_() == golemColor;
            if (aMatch != bMatch) return aMatch ? -1 : 1;

            return Double.compare(this.golem.m_20280_(a), this.golem.m_20280_(b));
        });

        return sheep.get(0);
    }

    private void shearSheep() {
        // Returns without a drop if the target already reports m_29875_, so a sheep is not sheared
        // twice.
        if (this.targetSheep == null || this.targetSheep.m_29875_()) return;

        Level level = this.golem.m_9236_();
        DyeColor color = this.targetSheep.m_29874_();

        // The sheep is flagged with m_29878_ before any wool is made, and the colour is read above
        // before this change.
        this.targetSheep.m_29878_(true);

        // woolCount is 1 plus m_188503_(3) from the level's random source. Each unit becomes its
        // own one-item stack below.
        int woolCount = 1 + level.f_46441_.m_188503_(3);

        for (int i = 0; i < woolCount; i++) {
            ItemStack wool = new ItemStack(Sheep.f_29800_.get(color));

            // Each stack goes to the golem inventory first. Whatever addToInventory returns
            // unplaced goes to depositToNearbyContainers, and only if that returns false is it
            // passed to m_19983_.
            ItemStack remaining = this.golem.addToInventory(wool);
            if (!remaining.m_41619_()) {
                if (!this.golem.depositToNearbyContainers(remaining)) {
                    this.golem.m_19983_(remaining);
                }
            }
        }

        level.m_5594_(null, this.targetSheep.m_20183_(), SoundEvents.f_12344_,
                net.minecraft.sounds.SoundSource.NEUTRAL, 1.0f, 1.0f);
        this.targetSheep.m_5496_(SoundEvents.f_12341_, 1.0f, 1.0f);

        // The working flag set here stays on until m_8041_ clears it when the run ends.
        this.golem.setWorking(true);
    }
}
