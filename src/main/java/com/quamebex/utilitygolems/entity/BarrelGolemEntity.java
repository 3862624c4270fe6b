/*
 * Defines a golem that holds a 27-slot ItemStackHandler, shows it through a container menu and
 * keeps a synchronized follow flag. An interaction with player.m_6144_() true either heals the
 * golem with Items.f_42398_ or flips the flag, and turning the flag on also records the player as
 * owner. Any other interaction opens BarrelGolemMenu over this entity. The slot helpers scan the
 * slots in index order, first to last. The flag is saved under "Following" and blocks the stroll
 * goal, and a GeckoLib controller switches between walk and idle loops.
 */
package com.quamebex.utilitygolems.entity;

import com.quamebex.utilitygolems.container.BarrelGolemMenu;
import com.quamebex.utilitygolems.entity.goal.FollowOwnerGoal;
import com.quamebex.utilitygolems.entity.goal.PickUpItemsGoal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class BarrelGolemEntity extends AbstractUtilityGolemEntity implements MenuProvider {
    /**
     * Synchronized boolean registered against this class. Its default is set in m_8097_, and it is
     * read and written only through isFollowing and setFollowing.
     */
    private static final EntityDataAccessor<Boolean> FOLLOWING = SynchedEntityData.m_135353_(BarrelGolemEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Sets the slot count for the handler built in createInventory. The slot loops below run to
     * internalInventory.getSlots(), not to this constant.
     */
    public static final int INVENTORY_SIZE = 27;
    public BarrelGolemEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected ItemStackHandler createInventory() {
        // The anonymous subclass makes each content change call setChanged after
        // super.onContentsChanged has done the handler's own work.
        return new ItemStackHandler(INVENTORY_SIZE) {
            @Override
            protected void onContentsChanged(int slot) {
                super.onContentsChanged(slot);
                setChanged();
            }
        };
    }

    private void setChanged() {
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the base golem builder and applies three m_22268_ values for this golem:
        // 30.0, 0.28 and 2.0.
        return AbstractUtilityGolemEntity.createAttributes()
                .m_22268_(Attributes.f_22276_, 30.0)
                .m_22268_(Attributes.f_22279_, 0.28)
                .m_22268_(Attributes.f_22284_, 2.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // FOLLOWING gets its default here, after super.m_8097_(), before isFollowing or
        // setFollowing can touch it. A new golem starts with the flag false.
        this.f_19804_.m_135372_(FOLLOWING, false);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Priorities 2 and 3 rank ahead of the stroll goal at 7, because the goal selector treats
        // a lower number as more important.
        this.f_21345_.m_25352_(2, new FollowOwnerGoal(this, 1.0D, 10.0F, 2.0F));
        this.f_21345_.m_25352_(3, new PickUpItemsGoal(this));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.8) {
            @Override
            public boolean m_8036_() {
                // Stroll refuses to start while the follow flag is set, so wandering cannot pull a
                // following golem away. With the flag off it defers to the normal start check.
                if (BarrelGolemEntity.this.isFollowing()) {
                    return false;
                }
                return super.m_8036_();
            }
        });
    }

    @Override
    protected InteractionResult handleCustomInteraction(Player player, InteractionHand hand, ItemStack stack) {
        // With player.m_6144_() true, the interaction heals or toggles following. Without it,
        // control falls through to opening the menu.
        if (player.m_6144_()) {
            if (stack.m_41720_() == Items.f_42398_) {
                // Healing, consuming the item and the message happen only when m_9236_().f_46443_
                // is false. The returned result still depends on that same flag on both sides.
                if (!m_9236_().f_46443_) {
                    m_5634_(5.0F); // Healing amount for barrel golem
                    // One item is consumed unless the player is in creative mode.
                    if (!player.m_150110_().f_35937_) {
                        stack.m_41774_(1);
                    }
                    player.m_5661_(Component.m_237113_("Barrel Golem repaired!"), true);
                }
                return InteractionResult.m_19078_(m_9236_().f_46443_);
            }

            if (!m_9236_().f_46443_) {
                // Flips the current state. A golem that was staying starts following and takes the
                // clicking player as owner. Turning following off sends the stay message and
                // leaves the stored owner UUID as it was.
                boolean newFollowing = !isFollowing();
                setFollowing(newFollowing);
                if (newFollowing) {
                    this.setOwnerUUID(player.m_20148_());
                    player.m_5661_(Component.m_237113_("Barrel Golem will now follow you!"), true);
                } else {
                    player.m_5661_(Component.m_237113_("Barrel Golem will stay here."), true);
                }
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }

        // Opening needs a ServerPlayer and f_46443_ false. This entity is passed as the
        // MenuProvider, so m_7208_ builds the menu.
        if (!m_9236_().f_46443_ && player instanceof ServerPlayer serverPlayer) {
            // The extra buffer carries exactly one int, the golem's entity id. Whatever reads it
            // must read the same single int.
            NetworkHooks.openScreen(serverPlayer, this, buf -> buf.writeInt(this.m_19879_()));
        }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    public boolean isFollowing() {
        return this.f_19804_.m_135370_(FOLLOWING);
    }

    public void setFollowing(boolean following) {
        this.f_19804_.m_135381_(FOLLOWING, following);
    }

    /**
     * Returns true at the first slot that is empty, or that holds a stack matched by
     * ItemStack.m_150942_ whose m_41613_ is below m_41741_. Only one slot needs room, so a true
     * result does not mean the whole stack fits. If all 27 slots are full or hold other items, the
     * result is false.
     */
    public boolean canPickUpItem(ItemStack stack) {
        for (int i = 0; i < internalInventory.getSlots(); i++) {
            ItemStack inSlot = internalInventory.getStackInSlot(i);
            if (inSlot.m_41619_()) {
                return true;
            }
            if (ItemStack.m_150942_(inSlot, stack) && inSlot.m_41613_() < inSlot.m_41741_()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Changes its argument. After each slot, the stack's count is set to the leftover, so it ends
     * at zero when everything fits, or at the amount no slot would take. For example, 40 items
     * offered to a first slot with room for 14 leave 26, which go on to slot 1.
     */
    public void pickUpItem(ItemStack stack) {
        for (int i = 0; i < internalInventory.getSlots(); i++) {
            ItemStack remaining = internalInventory.insertItem(i, stack.m_41777_(), false);
            if (remaining.m_41619_()) {
                stack.m_41764_(0);
                return;
            }
            stack.m_41764_(remaining.m_41613_());
        }
    }

    /**
     * The argument is left untouched. The return value is the leftover, or the empty stack once
     * everything fits. With simulate set, the slots stay unchanged, but the leftover is still
     * reduced slot by slot as if earlier slots had taken their share.
     */
    public ItemStack pickUpItem(ItemStack stack, boolean simulate) {
        ItemStack result = stack.m_41777_();
        for (int i = 0; i < internalInventory.getSlots(); i++) {
            result = internalInventory.insertItem(i, result, simulate);
            if (result.m_41619_()) {
                // Returns ItemStack.f_41583_ as soon as nothing is left, so later slots are never
                // offered anything.
                return ItemStack.f_41583_;
            }
        }
        return result;
    }

    /**
     * Works like canPickUpItem but ignores the item type. A partly filled slot of any item counts
     * as space, so true does not promise that a given stack can be inserted.
     */
    public boolean hasInventorySpace() {
        for (int i = 0; i < internalInventory.getSlots(); i++) {
            ItemStack stack = internalInventory.getStackInSlot(i);
            if (stack.m_41619_() || stack.m_41613_() < stack.m_41741_()) {
                return true;
            }
        }
        return false;
    }

    public ItemStackHandler getGolemInventory() {
        // Returns the live field, so callers change the golem's contents directly.
        return internalInventory;
    }

    @Override
    protected void performTask() {
        // Barrel golem's task is picking up and storing items
        // This is handled by PickUpItemsGoal which is already registered
    }

    @Override
    public Item getHealItem() {
        return Items.f_42398_;
    }

    @Override
    protected float getHealAmount() {
        // Matches the 5.0 literal in the m_6144_ heal branch. That branch does not call this
        // method, so the two values must be changed together.
        return 5.0F;
    }

    // MenuProvider implementation
    @Override
    public Component m_5446_() {
        return Component.m_237115_("entity.utilitygolems.barrel_golem");
    }

    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
        // The menu gets this entity directly on the side that opens it. The other side receives
        // only the entity id written in openScreen.
        return new BarrelGolemMenu(containerId, playerInventory, this);
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // The "Following" key must match the read in m_7378_.
        compound.m_128379_("Following", isFollowing());
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        setFollowing(compound.m_128471_("Following"));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Uses a single controller named "controller" with a transition value of 5, driven by
        // barrelPredicate.
        controllers.add(new AnimationController<>(this, "controller", 5, this::barrelPredicate));
    }

    private PlayState barrelPredicate(AnimationState<BarrelGolemEntity> state) {
        // Picks the walk loop while state.isMoving() holds and the idle loop otherwise. Both paths
        // return CONTINUE, so the controller never stops.
        if (state.isMoving()) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.barrel_golem.walk"));
            return PlayState.CONTINUE;
        }
        state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.barrel_golem.idle"));
        return PlayState.CONTINUE;
    }
}
