/*
 * Defines a golem that builds up a synchronized honey level from 0 to 5 while Bee entities are
 * close, and pays it out on interaction. On each m_8119_ call with f_46443_ false it advances two
 * counters. Every 40th call it steers distant bees toward itself. honeyProductionTimer advances
 * only on calls where countNearbyBees finds a bee, and it adds a level at 600. A full level
 * enables shears and empty-bottle harvesting, which reset the level to 0, and enables particles. A
 * private goal scans nearby blocks for a fixed list of sixteen block types and walks to the
 * nearest one.
 */
package com.quamebex.utilitygolems.entity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class BeehiveGolemEntity extends AbstractUtilityGolemEntity {
    /**
     * Synchronized int holding the honey level. It is written only through setHoneyLevel, which
     * caps it at MAX_HONEY_LEVEL.
     */
    private static final EntityDataAccessor<Integer> HONEY_LEVEL = SynchedEntityData.m_135353_(BeehiveGolemEntity.class, EntityDataSerializers.f_135028_);

    private static final int MAX_HONEY_LEVEL = 5;
    private static final double BEE_ATTRACTION_RANGE = 16.0D;
    /**
     * Limits how many bees an attraction pass aims for. Bees already within 5.0 count against it.
     */
    private static final int MAX_BEES = 6;

    /**
     * Saved under "HoneyProductionTimer", so progress toward the next level survives saving.
     * beeCheckTimer is not saved and restarts at 0 after loading.
     */
    private int honeyProductionTimer = 0;
    private int beeCheckTimer = 0;

    public BeehiveGolemEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Applies this golem's m_22268_ values, 40.0, 0.22 and 2.0, on top of the base builder.
        return AbstractUtilityGolemEntity.createAttributes()
                .m_22268_(Attributes.f_22276_, 40.0)
                .m_22268_(Attributes.f_22279_, 0.22)
                .m_22268_(Attributes.f_22284_, 2.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The default is registered here, after super.m_8097_(), before getHoneyLevel reads it. A
        // new golem starts with level 0.
        this.f_19804_.m_135372_(HONEY_LEVEL, 0);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(2, new FollowFlowersGoal(this));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.6));
    }

    public int getHoneyLevel() {
        return this.f_19804_.m_135370_(HONEY_LEVEL);
    }

    public void setHoneyLevel(int level) {
        // Only the upper bound is enforced: 7 is stored as 5, while a value below 0 passes through
        // unchanged.
        this.f_19804_.m_135381_(HONEY_LEVEL, Math.min(level, MAX_HONEY_LEVEL));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!m_9236_().f_46443_) {
            // Counts only calls where f_46443_ is false. On the 40th call it resets to 0 and runs
            // one attraction pass.
            beeCheckTimer++;
            if (beeCheckTimer >= 40) {
                beeCheckTimer = 0;
                attractNearbyBees();
            }

            // Produce honey slowly when bees are nearby
            int nearbyBees = countNearbyBees();
            if (nearbyBees > 0) {
                // When no bee is close the timer pauses rather than resetting. For example, 400
                // counts earned with bees present still apply after the bees return.
                honeyProductionTimer++;
                if (honeyProductionTimer >= 600) { // 30 seconds per honey level
                    // The timer resets at 600 even when honey is already full. In that case the
                    // level stays at 5 and no sound plays.
                    honeyProductionTimer = 0;
                    if (getHoneyLevel() < MAX_HONEY_LEVEL) {
                        setHoneyLevel(getHoneyLevel() + 1);
                        m_5496_(SoundEvents.f_11694_, 1.0F, 1.0F);
                    }
                }
            }

            // Particle effects
            if (getHoneyLevel() >= MAX_HONEY_LEVEL && f_19796_.m_188503_(20) == 0) {
                if (m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123779_,
                            m_20185_(), m_20186_() + 0.5, m_20189_(),
                            1, 0.2, 0.1, 0.2, 0);
                }
            }
        }
    }

    private void attractNearbyBees() {
        // Candidates come from a box grown by BEE_ATTRACTION_RANGE, which is wider than the 5.0
        // box countNearbyBees uses. This lets bees between the two ranges be drawn in.
        AABB searchArea = this.m_20191_().m_82400_(BEE_ATTRACTION_RANGE);
        List<Bee> bees = m_9236_().m_45976_(Bee.class, searchArea);

        // Because the count starts from the bees already close, no bee is redirected when 6 or
        // more are within 5.0. With 4 close, at most 2 are redirected.
        int beesNearGolem = countNearbyBees();
        for (Bee bee : bees) {
            if (beesNearGolem >= MAX_BEES) break;

            // Bees for which m_27856_ or m_21660_ is true are skipped and do not use up the cap.
            if (!bee.m_27856_() && !bee.m_21660_()) {
                // Only bees more than 5.0 away by m_20270_ get a navigation target.
                if (bee.m_20270_(this) > 5.0) {
                    Vec3 direction = this.m_20182_().m_82546_(bee.m_20182_()).m_82541_();
                    // The target is the golem's x and z, each shifted by twice the matching
                    // component of direction. It uses the golem's own y and a speed of 1.0.
                    bee.m_21573_().m_26519_(
                            this.m_20185_() + direction.f_82479_ * 2,
                            this.m_20186_(),
                            this.m_20189_() + direction.f_82481_ * 2,
                            1.0
                    );
                    // Each redirected bee counts toward MAX_BEES before it arrives, so one pass
                    // moves at most the remaining allowance.
                    beesNearGolem++;
                }
            }
        }
    }

    private int countNearbyBees() {
        AABB nearArea = this.m_20191_().m_82400_(5.0);
        // Counts every Bee in the box without filtering, so bees skipped by the m_27856_ and
        // m_21660_ checks still count here.
        return m_9236_().m_45976_(Bee.class, nearArea).size();
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);

        // Flowers to heal
        if (itemstack.m_204117_(ItemTags.f_13149_) && this.m_21223_() < this.m_21233_()) {
            if (!player.m_150110_().f_35937_) {
                itemstack.m_41774_(1);
            }
            this.m_5634_(this.getHealAmount());
            this.m_5496_(SoundEvents.f_11698_, 1.0F, 1.0F);
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        // Shears to collect honeycomb
        if (itemstack.m_150930_(Items.f_42574_) && this.getHoneyLevel() >= MAX_HONEY_LEVEL) {
            if (!this.m_9236_().f_46443_) {
                // Gives 3 Items.f_42784_ through m_19983_, resets the honey level, then applies
                // m_41622_(1) to the held item, with a callback that runs p.m_21190_(hand).
                this.m_19983_(new ItemStack(Items.f_42784_, 3));
                this.setHoneyLevel(0);
                this.m_5496_(SoundEvents.f_11697_, 1.0F, 1.0F);
                itemstack.m_41622_(1, player, p -> p.m_21190_(hand));
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        // Empty bottle to collect honey
        if (itemstack.m_150930_(Items.f_42590_) && this.getHoneyLevel() >= MAX_HONEY_LEVEL) {
            if (!this.m_9236_().f_46443_) {
                // The bottle is taken without checking player.m_150110_(). If that empties the
                // hand, the result item replaces it. Otherwise m_36054_ tries the inventory, and
                // m_36176_ runs only when that returns false.
                itemstack.m_41774_(1);
                if (itemstack.m_41619_()) {
                    player.m_21008_(hand, new ItemStack(Items.f_42787_));
                } else if (!player.m_150109_().m_36054_(new ItemStack(Items.f_42787_))) {
                    player.m_36176_(new ItemStack(Items.f_42787_), false);
                }
                this.setHoneyLevel(0);
                this.m_5496_(SoundEvents.f_11770_, 1.0F, 1.0F);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        return super.m_6071_(player, hand);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // These key names must match the reads in m_7378_.
        tag.m_128405_("HoneyLevel", this.getHoneyLevel());
        tag.m_128405_("HoneyProductionTimer", this.honeyProductionTimer);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The loaded level goes through setHoneyLevel, so a saved value above 5 is capped.
        this.setHoneyLevel(tag.m_128451_("HoneyLevel"));
        this.honeyProductionTimer = tag.m_128451_("HoneyProductionTimer");
    }

    @Override
    protected void performTask() {
        // Beehive golem's task is passively attracting bees and producing honey
        // This is handled in tick() via attractNearbyBees() and honey production
    }

    @Override
    public Item getHealItem() {
        // m_6071_ does not consult this method; its heal branch tests the ItemTags.f_13149_ tag
        // instead.
        return Items.f_41940_;
    }

    @Override
    protected float getHealAmount() {
        return 4.0F;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Uses a single controller named "controller" with a transition value of 5, driven by
        // beehivePredicate.
        controllers.add(new AnimationController<>(this, "controller", 5, this::beehivePredicate));
    }

    private PlayState beehivePredicate(AnimationState<BeehiveGolemEntity> state) {
        // Picks the walk loop while moving and the idle loop otherwise, and always returns
        // CONTINUE.
        if (state.isMoving()) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.beehive_golem.walk"));
            return PlayState.CONTINUE;
        }
        state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.beehive_golem.idle"));
        return PlayState.CONTINUE;
    }

    /**
     * Moves and turns the golem toward the nearest block in its list. It claims both MOVE and
     * LOOK, so while running it excludes other goals that use those flags.
     */
    private static class FollowFlowersGoal extends Goal {
        private final BeehiveGolemEntity golem;
        private BlockPos targetFlower;
        /**
         * Counts down once per m_8036_ call that finds it above 0. A scan runs only when it has
         * reached 0, after which it is set back to 40.
         */
        private int searchCooldown = 0;

        public FollowFlowersGoal(BeehiveGolemEntity golem) {
            this.golem = golem;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Returning false during the cooldown means up to 40 start checks pass between scans,
            // which keeps the 5,625-position scan infrequent.
            if (searchCooldown > 0) {
                searchCooldown--;
                return false;
            }
            searchCooldown = 40;

            // Each scan replaces targetFlower, with null when nothing is found.
            targetFlower = findNearestFlower();
            // The golem will not start this goal when its nearest flower is within the 9.0
            // squared-distance threshold.
            return targetFlower != null && golem.m_20238_(Vec3.m_82512_(targetFlower)) > 9.0;
        }

        @Override
        public boolean m_8045_() {
            if (targetFlower == null) return false;
            // The block is read again on each check, so the goal ends once the target becomes a
            // block outside the list.
            BlockState state = golem.m_9236_().m_8055_(targetFlower);
            // This list must match isFlower. Continuing also ends once the golem is within the
            // start threshold, so it does not stay parked beside the flower.
            if (golem.m_20238_(Vec3.m_82512_(targetFlower)) <= 9.0) return false;
            return state.m_60713_(Blocks.f_50112_) || state.m_60713_(Blocks.f_50111_) ||
                    state.m_60713_(Blocks.f_50113_) || state.m_60713_(Blocks.f_50114_) ||
                    state.m_60713_(Blocks.f_50115_) || state.m_60713_(Blocks.f_50116_) ||
                    state.m_60713_(Blocks.f_50117_) || state.m_60713_(Blocks.f_50118_) ||
                    state.m_60713_(Blocks.f_50119_) || state.m_60713_(Blocks.f_50120_) ||
                    state.m_60713_(Blocks.f_50121_) || state.m_60713_(Blocks.f_50071_) ||
                    state.m_60713_(Blocks.f_50355_) || state.m_60713_(Blocks.f_50356_) ||
                    state.m_60713_(Blocks.f_50357_) || state.m_60713_(Blocks.f_50358_);
        }

        @Override
        public void m_8037_() {
            if (targetFlower != null) {
                // Re-issues the navigation target on every m_8037_ call, aiming at the block's x
                // and z centre at its own y with speed 0.8. The look target is the block's centre.
                golem.m_21573_().m_26519_(
                        targetFlower.m_123341_() + 0.5,
                        targetFlower.m_123342_(),
                        targetFlower.m_123343_() + 0.5,
                        0.8
                );
                golem.m_21563_().m_24946_(
                        targetFlower.m_123341_() + 0.5,
                        targetFlower.m_123342_() + 0.5,
                        targetFlower.m_123343_() + 0.5
                );
            }
        }

        private BlockPos findNearestFlower() {
            BlockPos golemPos = golem.m_20183_();
            BlockPos nearest = null;
            double nearestDist = Double.MAX_VALUE;

            // Covers x and z from -12 to 12 and y from -4 to 4, which is 25 × 9 × 25 = 5,625
            // positions, each read with m_8055_.
            for (int x = -12; x <= 12; x++) {
                for (int y = -4; y <= 4; y++) {
                    for (int z = -12; z <= 12; z++) {
                        BlockPos pos = golemPos.m_7918_(x, y, z);
                        BlockState state = golem.m_9236_().m_8055_(pos);

                        if (isFlower(state)) {
                            double dist = golem.m_20238_(Vec3.m_82512_(pos));
                            // Strict less-than keeps the first position found at an equal
                            // distance, so ties go to the lowest x offset, then y, then z.
                            if (dist < nearestDist) {
                                nearestDist = dist;
                                nearest = pos;
                            }
                        }
                    }
                }
            }
            // Returns null when no listed block is in range, which makes m_8036_ return false.
            return nearest;
        }

        private boolean isFlower(BlockState state) {
            // Checks the same sixteen blocks as m_8045_.
            return state.m_60713_(Blocks.f_50112_) || state.m_60713_(Blocks.f_50111_) ||
                    state.m_60713_(Blocks.f_50113_) || state.m_60713_(Blocks.f_50114_) ||
                    state.m_60713_(Blocks.f_50115_) || state.m_60713_(Blocks.f_50116_) ||
                    state.m_60713_(Blocks.f_50117_) || state.m_60713_(Blocks.f_50118_) ||
                    state.m_60713_(Blocks.f_50119_) || state.m_60713_(Blocks.f_50120_) ||
                    state.m_60713_(Blocks.f_50121_) || state.m_60713_(Blocks.f_50071_) ||
                    state.m_60713_(Blocks.f_50355_) || state.m_60713_(Blocks.f_50356_) ||
                    state.m_60713_(Blocks.f_50357_) || state.m_60713_(Blocks.f_50358_);
        }
    }
}
