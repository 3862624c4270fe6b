/*
 * Defines a golem that keeps a synced, saved wool dye color and a nine-slot inventory. Its goal
 * list panics, melee-attacks, shears sheep through ShearSheepGoal, strolls, and targets wolves.
 * Wool enters the inventory through storeWool or addToInventory, and performTask later empties
 * filled slots into the nearest container with space, using findNearestContainerWithSpace and
 * insertItemIntoContainer from the base class. canHealWith accepts any of sixteen wool items with
 * a heal amount of 4, and wool offered at full health becomes four string. An animation predicate
 * picks panic, attack, walk or idle from the golem's current state.
 */
package com.quamebex.utilitygolems.entity;

import com.quamebex.utilitygolems.entity.goal.ShearSheepGoal;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraftforge.items.ItemStackHandler;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class WoolGolemEntity extends AbstractUtilityGolemEntity {
    /**
     * Holds the color as a DyeColor id so it can be synced as an integer; getWoolColor and
     * setWoolColor convert to and from that id, and the save methods store the same id under
     * "WoolColor".
     */
    private static final EntityDataAccessor<Integer> WOOL_COLOR = SynchedEntityData.m_135353_(WoolGolemEntity.class, EntityDataSerializers.f_135028_);

    /**
     * createInventory sizes the handler with this, and storeWool and addToInventory fill its slots
     * in order from slot 0.
     */
    private static final int WOOL_INVENTORY_SIZE = 9;

    public WoolGolemEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        this.m_21441_(BlockPathTypes.DANGER_FIRE, 16.0F);
        this.m_21441_(BlockPathTypes.DAMAGE_FIRE, -1.0F);
    }

    @Override
    protected ItemStackHandler createInventory() {
        return new ItemStackHandler(WOOL_INVENTORY_SIZE);
    }

    /**
     * Starts from the base builder and sets three attributes to 20.0, 0.3 and 3.0, replacing any
     * base value for the same attribute.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return AbstractUtilityGolemEntity.createAttributes()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22281_, 3.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers white's id as the default, so a new golem, or one loaded without a "WoolColor"
        // key, reads as white.
        this.f_19804_.m_135372_(WOOL_COLOR, DyeColor.WHITE.m_41060_());
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Lower numbers win when goals compete for the same flags. This panic variant starts only
        // when m_6060_ holds on the mob it belongs to, rather than on the stock condition.
        this.f_21345_.m_25352_(1, new PanicGoal(this, 1.5D) {
            @Override
            protected boolean m_202729_() {
                return this.f_25684_.m_6060_();
            }
        });
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, true));
        this.f_21345_.m_25352_(3, new ShearSheepGoal(this));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        // Targets only Wolf instances; the MeleeAttackGoal at priority 2 then acts on whatever
        // target this selects.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Wolf.class, true));
    }

    public DyeColor getWoolColor() {
        return DyeColor.m_41053_(this.f_19804_.m_135370_(WOOL_COLOR));
    }

    public void setWoolColor(DyeColor color) {
        this.f_19804_.m_135381_(WOOL_COLOR, color.m_41060_());
    }

    @Override
    protected InteractionResult handleCustomInteraction(Player player, InteractionHand hand, ItemStack stack) {
        // Reached only when the base handling did not heal (isHealWool treats any wool as healing),
        // so wool here turns into string.
        if (isWool(stack.m_41720_()) && this.m_21223_() >= this.m_21233_()) {
            // Both the drop and the item use run only when the world flag is false; the return
            // below reports the result from that same flag.
            if (!this.m_9236_().f_46443_) {
                // Each use trades exactly one wool item for a drop of 4 string at the golem's
                // position.
                int stringCount = 4;
                ItemStack stringDrop = new ItemStack(Items.f_42401_, stringCount);
                ItemEntity itemEntity = new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), stringDrop);
                this.m_9236_().m_7967_(itemEntity);
                // The wool is consumed only when the player's f_35937_ ability flag is false;
                // otherwise the player keeps the stack and still gets the string.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
                this.m_5496_(SoundEvents.f_12344_, 1.0F, 1.0F);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        // Every stack that is not wool, plus wool offered below full health, goes to the base
        // handling.
        return super.handleCustomInteraction(player, hand, stack);
    }

    @Override
    protected void performTask() {
        // Each non-empty slot looks up the nearest container with space again, because an earlier
        // slot may have filled the previous one. A slot is cleared only when the insert reports
        // true; otherwise the stack stays for a later call.
        for (int i = 0; i < internalInventory.getSlots(); i++) {
            ItemStack stack = internalInventory.getStackInSlot(i);
            if (!stack.m_41619_()) {
                BlockPos containerPos = findNearestContainerWithSpace();
                if (containerPos != null && insertItemIntoContainer(containerPos, stack)) {
                    internalInventory.setStackInSlot(i, ItemStack.f_41583_);
                }
            }
        }
    }

    public void storeWool(ItemStack wool) {
        for (int i = 0; i < internalInventory.getSlots(); i++) {
            // insertItem returns the remainder that did not fit. With empty slots and a stack
            // limit of 64, 70 wool puts 64 in slot 0 and 6 in slot 1, then stops.
            wool = internalInventory.insertItem(i, wool, false);
            if (wool.m_41619_()) break;
        }
        // Only the part that did not fit in the 9 slots goes to a container, and what that does
        // not take drops at the golem.
        if (!wool.m_41619_()) {
            BlockPos containerPos = findNearestContainerWithSpace();
            if (containerPos != null) {
                insertItemIntoContainer(containerPos, wool);
            }
            if (!wool.m_41619_()) this.m_19983_(wool);
        }
    }

    /**
     * Uses the same slot-filling loop as storeWool but hands the leftover back to the caller
     * instead of sending it to a container or dropping it. An empty stack means everything fit.
     */
    public ItemStack addToInventory(ItemStack stack) {
        for (int i = 0; i < internalInventory.getSlots(); i++) {
            stack = internalInventory.insertItem(i, stack, false);
            if (stack.m_41619_()) break;
        }
        return stack;
    }

    /**
     * Returns false when no container with space is found; otherwise passes on
     * insertItemIntoContainer's result.
     */
    public boolean depositToNearbyContainers(ItemStack stack) {
        BlockPos containerPos = findNearestContainerWithSpace();
        if (containerPos != null) {
            return insertItemIntoContainer(containerPos, stack);
        }
        return false;
    }

    /**
     * Compares the item against sixteen Items constants by identity, so only those exact items
     * count.
     */
    private boolean isWool(Item item) {
        return item == Items.f_41870_ || item == Items.f_41871_ ||
                item == Items.f_41872_ || item == Items.f_41873_ ||
                item == Items.f_41874_ || item == Items.f_41875_ ||
                item == Items.f_41876_ || item == Items.f_41877_ ||
                item == Items.f_41878_ || item == Items.f_41932_ ||
                item == Items.f_41933_ || item == Items.f_41934_ ||
                item == Items.f_41935_ || item == Items.f_41936_ ||
                item == Items.f_41937_ || item == Items.f_41938_;
    }

    @Override
    public Item getHealItem() {
        // Only this one item is reported; canHealWith accepts all sixteen wool items through isHealWool.
        return Items.f_41870_;
    }

    @Override
    public boolean canHealWith(Item item) {
        return isHealWool(item);
    }

    public boolean isHealWool(Item item) {
        return isWool(item); // Any wool heals
    }

    @Override
    protected float getHealAmount() {
        // Each accepted heal item restores 4 health, assuming the base class applies this amount
        // per item.
        return 4.0F;
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_("WoolColor", this.getWoolColor().m_41060_());
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // When the key is absent, the default set in m_8097_ is kept.
        if (compound.m_128441_("WoolColor")) {
            this.setWoolColor(DyeColor.m_41053_(compound.m_128451_("WoolColor")));
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The third argument gives the controller a 5-tick transition between animations.
        controllers.add(new AnimationController<>(this, "controller", 5, this::woolPredicate));
    }

    private PlayState woolPredicate(AnimationState<WoolGolemEntity> state) {
        // Checks run in priority order: m_6060_ overrides attacking, attacking overrides movement,
        // and idle is the fallback.
        if (this.m_6060_()) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.wool_golem.panic"));
        } else if (this.m_5912_()) {
            // The attack animation uses thenPlay, so it runs once, while panic, walk and idle
            // loop.
            state.getController().setAnimation(RawAnimation.begin().thenPlay("animation.wool_golem.attack"));
        } else if (state.isMoving()) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.wool_golem.walk"));
        } else {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.wool_golem.idle"));
        }

        return PlayState.CONTINUE;
    }
}
