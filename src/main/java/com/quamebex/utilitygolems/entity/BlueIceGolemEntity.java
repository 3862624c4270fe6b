package com.quamebex.utilitygolems.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Golem that turns nearby fluids into blocks as it ticks, and slows and weakens whatever it hits.
 * It has no task of its own.
 */
public class BlueIceGolemEntity extends AbstractUtilityGolemEntity {
    /**
     * The scan covers x and z from -2 to 2 and y from -1 to 1 around the golem. That is a 5×5×3
     * box, or 75 positions per scan.
     */
    private static final int FREEZE_RADIUS = 2;
    /**
     * Both hit effects last this long.
     */
    private static final int FREEZE_DURATION = 100; // 5 seconds
    private static final int SLOWNESS_AMPLIFIER = 3; // Slowness IV
    private int freezeTick = 0;

    public BlueIceGolemEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AbstractUtilityGolemEntity.createAttributes()
            .m_22268_(Attributes.f_22276_, 60.0D)
            .m_22268_(Attributes.f_22279_, 0.25D)
            .m_22268_(Attributes.f_22281_, 10.0D)
            .m_22268_(Attributes.f_22284_, 8.0D)
            .m_22268_(Attributes.f_22278_, 0.7D);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Freezing melee attack
        this.f_21345_.m_25352_(1, new FreezingMeleeAttackGoal(this, 1.0D, true));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // Runs only on the server side. The client side never counts ticks, freezes fluids or
        // spawns particles.
        if (!m_9236_().f_46443_) {
            // Freeze nearby water and lava
            freezeTick++;
            // The counter goes up before this check, so the scan fires on calls 5, 10, 15 and so
            // on. It resets to 0 each time.
            if (freezeTick >= 5) { // Every 5 ticks
                freezeTick = 0;
                freezeNearbyFluids();
            }
            
            // Ice cold aura particles
            if (m_9236_() instanceof ServerLevel serverLevel && f_19796_.m_188503_(10) == 0) {
                serverLevel.m_8767_(
                    ParticleTypes.f_175821_,
                    m_20185_() + (f_19796_.m_188500_() - 0.5) * m_20205_(),
                    m_20186_() + f_19796_.m_188500_() * m_20206_(),
                    m_20189_() + (f_19796_.m_188500_() - 0.5) * m_20205_(),
                    1, 0, -0.05D, 0, 0
                );
            }
        }
    }

    private void freezeNearbyFluids() {
        BlockPos golemPos = m_20183_();
        
        for (int x = -FREEZE_RADIUS; x <= FREEZE_RADIUS; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -FREEZE_RADIUS; z <= FREEZE_RADIUS; z++) {
                    BlockPos pos = golemPos.m_7918_(x, y, z);
                    BlockState state = m_9236_().m_8055_(pos);
                    
                    // Freeze water
                    if (state.m_60819_().m_192917_(Fluids.f_76193_) || state.m_60819_().m_192917_(Fluids.f_76192_)) {
                        // Only the water block itself is replaced. Other blocks that hold a
                        // matching fluid are left alone.
                        if (state.m_60713_(Blocks.f_49990_)) {
                            m_9236_().m_7731_(pos, Blocks.f_50126_.m_49966_(), 3);
                            // A 1-in-5 roll per replaced block, so a large pond does not play
                            // dozens of sounds in one scan.
                            if (f_19796_.m_188503_(5) == 0) { // Don't spam sounds
                                m_5496_(SoundEvents.f_11986_, 0.3F, 1.2F);
                            }
                        }
                    }
                    // Cool lava into a solid block
                    if (state.m_60819_().m_192917_(Fluids.f_76195_) || state.m_60819_().m_192917_(Fluids.f_76194_)) {
                        // Unlike water, any block holding a matching fluid is replaced. The sound
                        // plays for every such block, with no roll.
                        m_9236_().m_7731_(pos, Blocks.f_50080_.m_49966_(), 3);
                        m_5496_(SoundEvents.f_12031_, 0.5F, 1.0F);
                        if (m_9236_() instanceof ServerLevel serverLevel) {
                            serverLevel.m_8767_(ParticleTypes.f_123755_,
                                pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5,
                                10, 0.3, 0.3, 0.3, 0.05);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Effects apply only when the parent call reports a hit on a LivingEntity.
        boolean hit = super.m_7327_(target);
        
        if (hit && target instanceof LivingEntity living) {
            applyFreezingEffect(living);
            
            // Ice particles on hit
            if (m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(
                    ParticleTypes.f_175821_,
                    target.m_20185_(), target.m_20186_() + target.m_20206_() / 2.0F, target.m_20189_(),
                    15, 0.5, 0.5, 0.5, 0.1
                );
            }
        }
        
        return hit;
    }

    private void applyFreezingEffect(LivingEntity target) {
        // Apply slowness and weakness (freezing effect)
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, FREEZE_DURATION, SLOWNESS_AMPLIFIER));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, FREEZE_DURATION, 1));
        
        // Apply freezing ticks (makes the target visually frozen)
        target.m_146917_(Math.min(target.m_146888_() + 140, target.m_146891_() + 40));
        
        // Sound effect
        m_5496_(SoundEvents.f_144205_, 1.0F, 1.0F);
    }
    
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Takes extra damage from this damage type tag
        if (source.m_269533_(DamageTypeTags.f_268745_)) {
            // The multiplier is applied before the parent call sees the amount, so 4 becomes 6.
            amount *= 1.5F;
        }
        
        return super.m_6469_(source, amount);
    }

    @Override
    protected void performTask() {
        // Blue ice golem doesn't use task system
    }

    @Override
    public Item getHealItem() {
        return Items.f_42201_;
    }

    @Override
    protected float getHealAmount() {
        return 8.0F;
    }
    
    /**
     * Repeats the getHealItem() item by value. If getHealItem() changes, this must change with it.
     */
    public boolean canHealWith(Item item) {
        // Blue ice golem can be healed with its heal item or a second item
        return item == Items.f_42201_ || item == Items.f_42363_;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 5 here is the transition length between animations.
        controllers.add(new AnimationController<>(this, "controller", 5, this::blueIcePredicate));
    }

    /**
     * The aggressive flag is checked first, so the attack animation wins over walking. Attack plays
     * once and the others loop. CONTINUE is always returned, so the controller never stops.
     */
    private PlayState blueIcePredicate(AnimationState<BlueIceGolemEntity> state) {
        if (m_5912_()) {
            state.getController().setAnimation(RawAnimation.begin().thenPlay("animation.blue_ice_golem.attack"));
            return PlayState.CONTINUE;
        } else if (state.isMoving()) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.blue_ice_golem.walk"));
            return PlayState.CONTINUE;
        } else {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.blue_ice_golem.idle"));
            return PlayState.CONTINUE;
        }
    }

    /**
     * The hit goes through the mob's hurt-target method. Because the mob is this golem, its
     * override applies the freezing effect.
     */
    private static class FreezingMeleeAttackGoal extends MeleeAttackGoal {
        private final BlueIceGolemEntity golem;
        
        public FreezingMeleeAttackGoal(BlueIceGolemEntity golem, double speedModifier, boolean followingTargetEvenIfNotSeen) {
            super(golem, speedModifier, followingTargetEvenIfNotSeen);
            this.golem = golem;
        }
        
        @Override
        protected void m_6739_(LivingEntity enemy, double distToEnemySqr) {
            double reach = this.m_6639_(enemy);
            // Attacks only within the squared attack reach and once the attack cooldown has reached
            // 0. The cooldown is reset before the swing and the hit.
            if (distToEnemySqr <= reach && this.m_25565_() <= 0) {
                this.m_25563_();
                this.f_25540_.m_6674_(InteractionHand.MAIN_HAND);
                this.f_25540_.m_7327_(enemy);
            }
        }
    }
}
