/*
 * Runs a furnace-tending golem that can walk through lava and fire and panics when hurt by a
 * living attacker. The constructor clears the path penalties for lava and fire, and each tick the
 * server branch syncs an in-lava flag, heals while in lava and counts down the panic timer. The
 * damage override starts the panic timer, and the panic countdown sets fire to blocks around the
 * golem. The client branch reads the synced flag to spawn particles. Only the panic timer is saved
 * and restored, and the animation predicate picks panic, walk or idle from the panicking state and
 * movement.
 */
package com.quamebex.utilitygolems.entity;

import com.quamebex.utilitygolems.entity.goal.FuelFurnaceGoal;
import com.quamebex.utilitygolems.entity.goal.GolemPanicGoal;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Magma Golem - A furnace operator.
 *
 * Functions as a furnace operator:
 * - Fuels furnaces
 * - Immune to fire, pathfinds through lava and fire
 * - Heals while in lava
 * - Panics when attacked
 * - Ignites nearby blocks when panicking
 */
public class MagmaGolemEntity extends AbstractUtilityGolemEntity {

    // Synced flag for whether the golem is in lava
    private static final EntityDataAccessor<Boolean> IN_LAVA =
            SynchedEntityData.m_135353_(MagmaGolemEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Number of ticks of panic left; zero means the golem is not panicking.
     */
    private int panicTicksRemaining = 0;
    /**
     * Set by the damage override and cleared when the panic countdown ends; it is not saved, so it
     * is null after loading.
     */
    private LivingEntity lastAttacker = null;

    public MagmaGolemEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        // A zero path penalty for these three path types lets the navigator route through lava and
        // fire cells instead of around them.
        this.m_21441_(BlockPathTypes.LAVA, 0.0F);
        this.m_21441_(BlockPathTypes.DANGER_FIRE, 0.0F);
        this.m_21441_(BlockPathTypes.DAMAGE_FIRE, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AbstractUtilityGolemEntity.createAttributes()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22284_, 2.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers the in-lava entry with false so the client has a value before the server first
        // writes it.
        this.f_19804_.m_135372_(IN_LAVA, false);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();

        // Panic when attacked
        this.f_21345_.m_25352_(1, new GolemPanicGoal(this, 1.5));

        // Furnace operation goal
        this.f_21345_.m_25352_(2, new FuelFurnaceGoal(this));

        // Wander goal
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The server computes the lava state and writes it to synced data every tick; the client
        // branch below only reads that synced value.
        if (!m_9236_().f_46443_) {
            // Check if in lava
            boolean inLava = this.m_20077_();
            this.f_19804_.m_135381_(IN_LAVA, inLava);

            // Heal in lava
            if (inLava && this.f_19797_ % 20 == 0) {
                // Heals 2.0 when f_19797_ is a multiple of 20, which gives 2 health per second at
                // 20 ticks per second.
                this.m_5634_(2.0F);
            }

            // Handle panic state
            if (panicTicksRemaining > 0) {
                // The panicking flag is set again on every tick with time left, so it stays on
                // even if another goal clears it. Starting at 100, the timer reaches zero after
                // 100 ticks.
                panicTicksRemaining--;
                this.setPanicking(true);

                // Ignite nearby blocks
                if (this.f_19797_ % 5 == 0) {
                    // Runs when f_19797_ is a multiple of 5, which gives about 20 ignition passes
                    // during a 100-tick panic.
                    igniteNearbyBlocks();
                }

                if (panicTicksRemaining <= 0) {
                    this.setPanicking(false);
                    // Forgets the attacker when the panic ends, so the attacker getter below
                    // returns null.
                    lastAttacker = null;
                }
            }
        } else {
            // Client-side particles while in lava
            if (this.f_19804_.m_135370_(IN_LAVA)) {
                m_9236_().m_7106_(ParticleTypes.f_123756_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 0, 0, 0);
            }

            // Ambient particles
            for (int i = 0; i < 2; i++) {
                // Two particles per tick, each at a random spot within half a block horizontally,
                // drifting upward at 0.05.
                m_9236_().m_7106_(ParticleTypes.f_123762_,
                        this.m_20208_(0.5), this.m_20187_(),
                        this.m_20262_(0.5), 0.0, 0.05, 0.0);
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Panic when attacked by a living entity
        if (source.m_7639_() instanceof LivingEntity attacker) {
            // Each hit from a living source resets the timer to 100 instead of adding to it. This
            // runs before the superclass call, so the panic starts whatever that call returns.
            panicTicksRemaining = 100; // 5 seconds of panic
            lastAttacker = attacker;
            setPanicking(true);
        }

        return super.m_6469_(source, amount);
    }

    /**
     * Randomly places fire near the golem when panicking.
     */
    private void igniteNearbyBlocks() {
        // Scans a 5 by 3 by 5 box around the golem, 75 positions.
        BlockPos golemPos = this.m_20183_();

        // Try to ignite blocks in a small radius
        for (int x = -2; x <= 2; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -2; z <= 2; z++) {
                    BlockPos checkPos = golemPos.m_7918_(x, y, z);
                    BlockState state = m_9236_().m_8055_(checkPos);

                    // If it's air and the block below qualifies, set fire
                    if (state.m_60795_() && this.f_19796_.m_188501_() < 0.3F) {
                        BlockPos below = checkPos.m_7495_();
                        if (m_9236_().m_8055_(below).m_60804_(m_9236_(), below)) {
                            m_9236_().m_7731_(checkPos, Blocks.f_50083_.m_49966_(), 3);
                        }
                    }
                }
            }
        }
    }

    /**
     * Get the last entity that attacked this golem.
     */
    public LivingEntity m_271686_() {
        // Returns null before any hit by a living source and after a panic has run out.
        return lastAttacker;
    }

    /**
     * Magma golems don't use the generic routing system.
     * They rely on FuelFurnaceGoal instead.
     */
    @Override
    protected void performTask() {
        // Magma golems use FuelFurnaceGoal instead of this method
    }

    @Override
    public Item getHealItem() {
        return Items.f_42542_;
    }

    @Override
    protected float getHealAmount() {
        // Returns zero, so the heal item restores nothing; lava is this golem's only healing
        // source.
        return 0.0F; // Self-heals in lava instead
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    @Override
    public boolean m_6060_() {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Saves the remaining panic ticks so a panic carries over a save and reload.
        compound.m_128405_("PanicTicks", panicTicksRemaining);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        panicTicksRemaining = compound.m_128451_("PanicTicks");
        // Rebuilds the panicking flag from the loaded count, so a golem saved mid-panic resumes
        // panicking on load.
        this.setPanicking(panicTicksRemaining > 0);
    }

    // GeckoLib Animation
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 5 is the controller's transition length between animations.
        controllers.add(new AnimationController<>(this, "controller", 5, this::magmaPredicate));
    }

    private PlayState magmaPredicate(AnimationState<MagmaGolemEntity> state) {
        // Panic is checked first, so a panicking golem that is moving plays the panic loop, not
        // the walk loop.
        if (this.isPanicking()) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.magma_golem.panic"));
            return PlayState.CONTINUE;
        }
        if (state.isMoving()) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.magma_golem.walk"));
            return PlayState.CONTINUE;
        }

        // Unlike the hay golem, this predicate never returns STOP, so a still golem loops the idle
        // animation.
        state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.magma_golem.idle"));
        return PlayState.CONTINUE;
    }
}
