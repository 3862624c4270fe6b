/*
 * A golem that carries items between two containers picked by player right-clicks, while the
 * transfer itself is left to TransferItemsGoal. handleCustomInteraction runs a two-click sequence
 * on the server: a click on a block with an item handler sets the source, the next such click sets
 * a different destination, and a shift-click clears both. That state lives in sourceContainer,
 * destinationContainer and awaitingSecondClick. It is saved to and loaded from the entity's
 * compound tag, and mirrored to clients through HAS_SOURCE and HAS_DESTINATION.
 * hasValidAssignments and the two getters expose the result.
 */
package com.quamebex.utilitygolems.entity;

import com.quamebex.utilitygolems.entity.goal.TransferItemsGoal;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Cobblestone Golem - Item Transporter
 * Right-click to assign source and destination containers
 */
public class CobblestoneGolemEntity extends AbstractUtilityGolemEntity {
    
    // Container assignments
    private BlockPos sourceContainer = null;
    private BlockPos destinationContainer = null;
    /**
     * True between a source click and a successful destination click. It decides whether the next
     * container click sets the source or the destination.
     */
    private boolean awaitingSecondClick = false;
    
    // Synced data for client rendering
    private static final EntityDataAccessor<Boolean> HAS_SOURCE = 
            SynchedEntityData.m_135353_(CobblestoneGolemEntity.class, EntityDataSerializers.f_135035_);
    /**
     * HAS_SOURCE and HAS_DESTINATION only record that a position is set; the positions themselves
     * stay on the server.
     */
    private static final EntityDataAccessor<Boolean> HAS_DESTINATION = 
            SynchedEntityData.m_135353_(CobblestoneGolemEntity.class, EntityDataSerializers.f_135035_);
    
    public CobblestoneGolemEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }
    
    public static AttributeSupplier.Builder createAttributes() {
        return AbstractUtilityGolemEntity.createAttributes()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22279_, 0.22D)
                .m_22268_(Attributes.f_22281_, 6.0D)
                .m_22268_(Attributes.f_22284_, 4.0D)
                .m_22268_(Attributes.f_22278_, 0.6D);
    }
    
    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Both flags start false. Later they are set by the click handler or by m_7378_.
        this.f_19804_.m_135372_(HAS_SOURCE, false);
        this.f_19804_.m_135372_(HAS_DESTINATION, false);
    }
    
    @Override
    protected void m_8099_() {
        super.m_8099_();
        
        // Custom task goal (higher priority than random stroll)
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0D, true));
        // The transfer goal ranks just below melee, and random strolling at 7 runs only when
        // neither is active.
        this.f_21345_.m_25352_(2, new TransferItemsGoal(this));
        
        // Lower priority random stroll
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        
        // Targeting
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }
    
    @Override
    protected InteractionResult handleCustomInteraction(Player player, InteractionHand hand, ItemStack stack) {
        // All assignment changes happen only on the server side.
        if (!m_9236_().f_46443_) {
            // Shift + right-click to clear assignments
            if (player.m_6144_()) {
                // A half-finished assignment is cleared too, so the next container click starts
                // again with the source.
                sourceContainer = null;
                destinationContainer = null;
                awaitingSecondClick = false;
                this.f_19804_.m_135381_(HAS_SOURCE, false);
                this.f_19804_.m_135381_(HAS_DESTINATION, false);
                player.m_5661_(Component.m_237113_("Cobblestone Golem assignments cleared!"), true);
                return InteractionResult.SUCCESS;
            }
            
            // Block raycast to find what player is looking at
            BlockPos lookingAt = getBlockPlayerIsLookingAt(player);
            
            // A hit block without an item-handler capability is treated the same as no container.
            if (lookingAt != null && isValidContainer(lookingAt)) {
                // Once both positions are set, awaitingSecondClick is false again. A further
                // container click therefore replaces the source and waits, while the old
                // destination stays until it is replaced.
                if (!awaitingSecondClick) {
                    // First right-click: set source
                    sourceContainer = lookingAt;
                    awaitingSecondClick = true;
                    this.f_19804_.m_135381_(HAS_SOURCE, true);
                    player.m_5661_(Component.m_237113_("Source container set! Right-click again to set destination."), true);
                } else {
                    // Second right-click: set destination (must be different from source)
                    if (!lookingAt.equals(sourceContainer)) {
                        destinationContainer = lookingAt;
                        awaitingSecondClick = false;
                        this.f_19804_.m_135381_(HAS_DESTINATION, true);
                        player.m_5661_(Component.m_237113_("Destination container set! Golem will now transfer items."), true);
                    } else {
                        // awaitingSecondClick stays true, so the player can retry with a different
                        // block.
                        player.m_5661_(Component.m_237113_("Destination must be different from source!"), true);
                    }
                }
                // Any click on a container returns SUCCESS, even when the destination was
                // rejected.
                return InteractionResult.SUCCESS;
            }
            
            // Not looking at a container
            if (awaitingSecondClick) {
                player.m_5661_(Component.m_237113_("Please right-click on a valid container for the destination."), true);
            } else {
                player.m_5661_(Component.m_237113_("Right-click while looking at a container to set source."), true);
            }
        }
        
        // Reached when no container was clicked, or on the client side.
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }
    
    /**
     * Get the block the player is currently looking at, within range
     */
    @Nullable
    private BlockPos getBlockPlayerIsLookingAt(Player player) {
        // The ray is cast with a reach of 5.0 from the player.
        double reach = 5.0D;
        HitResult hitResult = player.m_19907_(reach, 0.0F, false);
        
        // Any result that is not a block hit gives null.
        if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
            return ((BlockHitResult) hitResult).m_82425_();
        }
        return null;
    }
    
    private boolean isValidContainer(BlockPos pos) {
        // True only when a block entity exists at pos and it exposes the Forge item-handler
        // capability.
        BlockEntity be = m_9236_().m_7702_(pos);
        if (be == null) return false;
        
        return be.getCapability(ForgeCapabilities.ITEM_HANDLER).isPresent();
    }
    
    @Nullable
    public BlockPos getSourceContainer() {
        return sourceContainer;
    }
    
    @Nullable
    public BlockPos getDestinationContainer() {
        return destinationContainer;
    }
    
    public boolean hasValidAssignments() {
        // Rechecks both positions on every call. It is false when they are equal, or when either
        // block entity is gone or no longer offers an item handler, even though the fields still
        // hold the positions.
        return sourceContainer != null && destinationContainer != null && !sourceContainer.equals(destinationContainer) &&
               isValidContainer(sourceContainer) && isValidContainer(destinationContainer);
    }
    
    @Override
    protected void performTask() {
        // Transfer handled by TransferItemsGoal
    }
    
    @Override
    public Item getHealItem() {
        // The healing item, paired with the 5.0 from getHealAmount.
        return Items.f_42594_;
    }
    
    @Override
    protected float getHealAmount() {
        return 5.0F;
    }
    
    @Override
    public void m_7380_(CompoundTag compound) {
        // A position is written only when it is set, while awaitingSecondClick is always written.
        // m_7378_ reads back the same keys.
        super.m_7380_(compound);
        if (sourceContainer != null) {
            compound.m_128365_("SourceContainer", NbtUtils.m_129224_(sourceContainer));
        }
        if (destinationContainer != null) {
            compound.m_128365_("DestinationContainer", NbtUtils.m_129224_(destinationContainer));
        }
        compound.m_128379_("AwaitingSecondClick", awaitingSecondClick);
    }
    
    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // A missing key leaves the field as it was. The synced flags are only ever set to true
        // here; they are never reset to false.
        if (compound.m_128441_("SourceContainer")) {
            sourceContainer = NbtUtils.m_129239_(compound.m_128469_("SourceContainer"));
            this.f_19804_.m_135381_(HAS_SOURCE, true);
        }
        if (compound.m_128441_("DestinationContainer")) {
            destinationContainer = NbtUtils.m_129239_(compound.m_128469_("DestinationContainer"));
            this.f_19804_.m_135381_(HAS_DESTINATION, true);
        }
        awaitingSecondClick = compound.m_128471_("AwaitingSecondClick");
    }
    
    // ============ Animation ============
    
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 5, this::cobblestonePredicate));
    }
    
    private PlayState cobblestonePredicate(AnimationState<CobblestoneGolemEntity> state) {
        // Unlike the charcoal golem, this predicate never returns STOP. It checks m_5912_ first,
        // then work and movement, and falls back to a looping idle.
        if (m_5912_()) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.cobblestone_golem.attack"));
        } else if (isWorking()) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.cobblestone_golem.work"));
        } else if (state.isMoving()) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.cobblestone_golem.walk"));
        } else {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.cobblestone_golem.idle"));
        }
        return PlayState.CONTINUE;
    }
}
