package com.quamebex.utilitygolems.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.PlayerRideable;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Golem ridden by one player once saddled. The saddle state is synced and saved under "Saddled",
 * and the saddle is dropped on unsaddling and when the golem drops its equipment.
 */
public class RideableGolemEntity extends AbstractUtilityGolemEntity implements PlayerRideable
{
    private static final EntityDataAccessor<Boolean> DATA_SADDLED =
            SynchedEntityData.m_135353_(RideableGolemEntity.class, EntityDataSerializers.f_135035_);

    /** Movement speed while being ridden. */
    private static final float RIDE_SPEED = 0.35F;
    /** Upward velocity added when the rider jumps while the golem is on the ground. */
    private static final float JUMP_STRENGTH = 0.5F;

    public RideableGolemEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AbstractUtilityGolemEntity.createAttributes()
                .m_22268_(Attributes.f_22276_, 80.0D) // max health
                .m_22268_(Attributes.f_22279_, 0.30D) // movement speed
                .m_22268_(Attributes.f_22284_, 10.0D) // armor
                .m_22268_(Attributes.f_22278_, 0.9D); // knockback resistance
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_SADDLED, false);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
    }

    public boolean isSaddled() {
        return this.f_19804_.m_135370_(DATA_SADDLED);
    }

    public void setSaddled(boolean saddled) {
        this.f_19804_.m_135381_(DATA_SADDLED, saddled);
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);

        // Branch order matters: a hurt golem given the heal item is healed, not mounted. At full
        // health that item falls through to the later branches. Items are used up unless the
        // player is in creative mode.
        if (held.m_150930_(this.getHealItem()) && this.m_21223_() < this.m_21233_()) {
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
            this.m_5634_(getHealAmount());
            this.m_5496_(net.minecraft.sounds.SoundEvents.f_12009_, 1.0F, 1.0F);
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        } else if (held.m_150930_(Items.f_42450_) && !this.isSaddled()) {
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
            this.setSaddled(true);
            this.m_5496_(net.minecraft.sounds.SoundEvents.f_12034_, 1.0F, 1.0F); // Saddle equip sound
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        } else if (player.m_6144_() && held.m_41619_() && this.isSaddled()) {
            this.setSaddled(false);
            this.m_19998_(Items.f_42450_);
            this.m_5496_(net.minecraft.sounds.SoundEvents.f_12034_, 1.0F, 1.0F); // Saddle remove sound
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        } else if (this.isSaddled() && !this.m_20160_()) {
            // Only the server side starts the ride, but both sides report success.
            if (!this.m_9236_().f_46443_) {
                player.m_20329_(this);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        if (!this.m_6084_()) return;

        LivingEntity passenger = this.m_6688_();
        // The ridden golem takes the rider's yaw and half the rider's pitch, so it moves where the
        // rider faces.
        if (this.m_20160_() && passenger != null) {
            // Align yaw to passenger so movement is forward
            this.m_146922_(passenger.m_146908_());
            this.f_19859_ = this.m_146908_();
            this.m_146926_(passenger.m_146909_() * 0.5F);
            this.m_19915_(this.m_146908_(), this.m_146909_());
            this.f_20883_ = this.m_146908_();
            this.f_20885_ = this.f_20883_;

            float strafe  = passenger.f_20900_ * 0.5F;
            float forward = passenger.f_20902_;

            // Moving backwards is slowed down
            if (forward <= 0.0F) forward *= 0.25F;

            // While ridden, speed is fixed at 0.35, not the 0.30 attribute value.
            this.m_7910_(RIDE_SPEED);
            // Sideways input is halved, and the vertical part passes through from travelVector
            // unchanged.
            super.m_7023_(new Vec3(strafe, travelVector.f_82480_, forward));
        } else {
            super.m_7023_(travelVector);
        }
    }

    /**
     * Called while the golem is being ridden. Applies an upward velocity
     * when the rider jumps and the golem is on the ground.
     */
    @Override
    protected void m_274498_(Player player, Vec3 travelVector) {
        super.m_274498_(player, travelVector);
        // Player presses jump → golem hops if on the ground
        if (this.m_20096_() && player.f_20899_) {
            // Adds 0.5 to vertical velocity only when the golem is on the ground and the rider is
            // jumping.
            this.m_20256_(this.m_20184_().m_82520_(0.0, JUMP_STRENGTH, 0.0));
            this.f_19812_ = true;
        }
    }

    @Nullable
    @Override
    public LivingEntity m_6688_() {
        // Anything other than a LivingEntity as first passenger gives null.
        return this.m_146895_() instanceof LivingEntity living ? living : null;
    }

    @Override
    public boolean m_6109_() {
        LivingEntity passenger = this.m_6688_();
        // True only for a Player passenger that is the local player.
        return passenger instanceof Player p && p.m_7578_();
    }

    @Override
    public Vec3 m_7688_(LivingEntity passenger) {
        // Place the dismounted entity half a block beyond the golem's hitbox width.
        // Check each cardinal direction for a clear 2-tall space.
        Vec3[] offsets = {
            new Vec3(this.m_20205_() + 0.5, 0, 0),
            new Vec3(-(this.m_20205_() + 0.5), 0, 0),
            new Vec3(0, 0, this.m_20205_() + 0.5),
            new Vec3(0, 0, -(this.m_20205_() + 0.5))
        };
        // Directions are tried in the order +x, -x, +z, -z, and the first clear one wins. With
        // width 1.4 the candidate lies 1.9 blocks from the centre.
        for (Vec3 offset : offsets) {
            Vec3 candidate = this.m_20182_().m_82549_(offset);
            BlockPos feet = BlockPos.m_274446_(candidate);
            if (this.m_9236_().m_8055_(feet).m_60795_()
                    && this.m_9236_().m_8055_(feet.m_7494_()).m_60795_()) {
                return candidate;
            }
        }
        // Fallback: default dismount location
        return super.m_7688_(passenger);
    }

    @Override
    protected void m_5907_() {
        super.m_5907_();
        if (this.isSaddled()) {
            this.m_19998_(Items.f_42450_);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Save and load must use the same key. A tag without it loads as unsaddled.
        tag.m_128379_("Saddled", this.isSaddled());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.setSaddled(tag.m_128471_("Saddled"));
    }

    @Override
    protected void performTask() {
        // Rideable Golem has no block-based work to do.
    }

    /** Item that heals the Rideable Golem. */
    @Override
    public Item getHealItem()
    {
        return Items.f_151052_;
    }

    /** Restore 10 HP per item applied. */
    @Override
    protected float getHealAmount()
    {
        return 10.0F;
    }

    @Override
    public double m_6048_() {
        // Passenger sits at three quarters of the golem's height
        return this.m_20206_() * 0.75;
    }

    @Override
    protected boolean m_7310_(Entity entity) {
        // Accepts a passenger only when there is none yet and it is a Player.
        return this.m_20197_().isEmpty() && entity instanceof Player;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Animations blend over 5 ticks. An idle loop always plays, and moving while ridden picks
        // walk_fast.
        controllers.add(new AnimationController<>(this, "controller", 5,
                this::rideablePredicate));
    }

    private PlayState rideablePredicate(AnimationState<RideableGolemEntity> event) {
        if (this.m_20160_() && event.isMoving()) {
            event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.rideable_golem.walk_fast"));
        } else if (event.isMoving()) {
            event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.rideable_golem.walk"));
        } else {
            event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.rideable_golem.idle"));
        }
        return PlayState.CONTINUE;
    }
}
