package com.quamebex.utilitygolems.entity;

import com.quamebex.utilitygolems.config.GolemConfig;
import com.quamebex.utilitygolems.entity.goal.CollectBonesGoal;
import com.quamebex.utilitygolems.entity.goal.PlantCropsGoal;
import com.quamebex.utilitygolems.entity.goal.UseBonemealGoal;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Hay Golem - A farmer.
 *
 * Functions as a farmer:
 * - Holds a stack of seeds
 * - Holds a stack of bonemeal
 * - Plants seeds
 * - Uses bonemeal on crops
 * - Collects bones and deposits them into containers
 * - Avoids cows/sheep
 */
public class HayGolemEntity extends AbstractUtilityGolemEntity {

    /**
     * Four slots; addToInventory only ever inserts into slot 0, while depositBonesToContainers
     * scans all of them.
     */
    private static final int INVENTORY_SIZE = 4;

    // Item shown in the golem's hand
    private static final EntityDataAccessor<ItemStack> DATA_DISPLAY_ITEM =
            SynchedEntityData.m_135353_(HayGolemEntity.class, EntityDataSerializers.f_135033_);

    // Slot indices
    private int seedSlot = 0;
    private int bonemealSlot = 0;

    // Direct access tracking (for quick lookups)
    private ItemStack heldSeeds = ItemStack.f_41583_;
    private ItemStack heldBonemeal = ItemStack.f_41583_;
    private boolean isBonemealing = false;

    public HayGolemEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_DISPLAY_ITEM, ItemStack.f_41583_);
    }

    public ItemStack getDisplayItem() {
        return this.f_19804_.m_135370_(DATA_DISPLAY_ITEM);
    }

    public void setBonemealing(boolean bonemealing) {
        this.isBonemealing = bonemealing;
        updateDisplayItem();
    }

    /**
     * Update what item is being displayed based on current state.
     */
    private void updateDisplayItem() {
        // Priority: bone meal while bonemealing, else seeds, else any bone meal, else empty. The
        // first match wins, so seeds hide bone meal unless bonemealing is set.
        if (isBonemealing && !heldBonemeal.m_41619_()) {
            this.f_19804_.m_135381_(DATA_DISPLAY_ITEM, heldBonemeal.m_41777_());
        } else if (!heldSeeds.m_41619_()) {
            this.f_19804_.m_135381_(DATA_DISPLAY_ITEM, heldSeeds.m_41777_());
        } else if (!heldBonemeal.m_41619_()) {
            this.f_19804_.m_135381_(DATA_DISPLAY_ITEM, heldBonemeal.m_41777_());
        } else {
            this.f_19804_.m_135381_(DATA_DISPLAY_ITEM, ItemStack.f_41583_);
        }
    }

    @Override
    protected ItemStackHandler createInventory() {
        return new ItemStackHandler(INVENTORY_SIZE);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AbstractUtilityGolemEntity.createAttributes()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.28)
                .m_22268_(Attributes.f_22281_, 4.0);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();

        // Combat - attack current target (priority 1)
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2, true));

        // Farmer goals (priorities 2-4)
        this.f_21345_.m_25352_(2, new PlantCropsGoal(this));              // Plant seeds
        this.f_21345_.m_25352_(3, new UseBonemealGoal(this));             // Fertilize crops
        this.f_21345_.m_25352_(4, new CollectBonesGoal(this));            // Gather bones

        // Avoid farm animals (priority 5)
        this.f_21345_.m_25352_(5, new AvoidEntityGoal<>(this, Cow.class, 8.0F, 1.2, 1.6));
        this.f_21345_.m_25352_(5, new AvoidEntityGoal<>(this, Sheep.class, 8.0F, 1.2, 1.6));

        // Follow players holding seeds and wander (priorities 6-7)
        this.f_21345_.m_25352_(6, new TemptGoal(this, 1.0,
                Ingredient.m_43929_(Items.f_42404_, Items.f_42733_, Items.f_42578_, Items.f_42577_, Items.f_42619_, Items.f_42620_), false));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.8));

        // Target - only skeletons
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Skeleton.class, true));
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Returning false skips the parent handling entirely, so this damage type never reaches
        // the golem.
        if (source.m_276093_(DamageTypes.f_268739_)) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    protected void performTask() {
        // Farmer: deposit bones in inventory into containers
        depositBonesToContainers();
    }

    /**
     * Check if an item is a seed that can be planted.
     */
    public boolean isSeed(Item item) {
        // Built-in seeds are checked before the config map, and getCropForSeed checks the same six
        // items, so every seed accepted here has a crop unless the config maps it to null.
        if (item == Items.f_42404_ || item == Items.f_42733_ ||
            item == Items.f_42619_ || item == Items.f_42620_ ||
            item == Items.f_42578_ || item == Items.f_42577_) {
            return true;
        }
        return GolemConfig.getHayGolemExtraSeedCrops().containsKey(item);
    }

    /**
     * Get the crop block that a seed should be planted as.
     */
    @Nullable
    public Block getCropForSeed(Item seed) {
        if (seed == Items.f_42404_) return Blocks.f_50092_;
        if (seed == Items.f_42733_) return Blocks.f_50444_;
        if (seed == Items.f_42619_) return Blocks.f_50249_;
        if (seed == Items.f_42620_) return Blocks.f_50250_;
        if (seed == Items.f_42578_) return Blocks.f_50190_;
        if (seed == Items.f_42577_) return Blocks.f_50189_;
        // Can be null for items that are not seeds; callers must check before placing a block.
        return GolemConfig.getHayGolemExtraSeedCrops().get(seed);
    }

    /**
     * Check if this golem has seeds ready to plant.
     */
    public boolean hasSeeds() {
        return !heldSeeds.m_41619_();
    }

    /**
     * Check if this golem has bonemeal ready to use.
     */
    public boolean hasBonemeal() {
        return !heldBonemeal.m_41619_();
    }

    /**
     * Get the held seed stack for planting actions.
     */
    public ItemStack getHeldSeeds() {
        // This is the live stack, so changes made through it alter what the golem holds but do not
        // refresh the displayed item; use the setters or consume methods for that.
        return heldSeeds;
    }

    /**
     * Set held seeds to a specific stack.
     */
    public void setHeldSeeds(ItemStack seeds) {
        // Keeps the caller's stack as given, so the caller and the golem share it afterwards.
        this.heldSeeds = seeds;
        updateDisplayItem();
    }

    /**
     * Get the held bonemeal stack for fertilizing actions.
     */
    public ItemStack getHeldBonemeal() {
        return heldBonemeal;
    }

    /**
     * Set held bonemeal to a specific stack.
     */
    public void setHeldBonemeal(ItemStack bonemeal) {
        this.heldBonemeal = bonemeal;
        updateDisplayItem();
    }

    /**
     * Get all known container positions.
     */
    public Set<BlockPos> getKnownContainers() {
        // A new set each call, so callers can change it without touching the golem's known
        // containers.
        return new HashSet<>(knownContainers);
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_11836_;
    }

    @Nullable
    @Override
    public IItemHandler getContainerAt(BlockPos pos) {
        // Delegates to the parent implementation
        return super.getContainerAt(pos);
    }

    /**
     * Consume one seed from the held stack after planting.
     */
    public void consumeSeed() {
        if (!heldSeeds.m_41619_()) {
            // Once emptied, the field is reset to the same empty value it starts with, so hasSeeds
            // and saving treat it like a fresh golem.
            heldSeeds.m_41774_(1);
            if (heldSeeds.m_41619_()) {
                heldSeeds = ItemStack.f_41583_;
            }
            updateDisplayItem();
        }
    }

    /**
     * Consume one bonemeal from the held stack after using.
     */
    public void consumeBonemeal() {
        if (!heldBonemeal.m_41619_()) {
            // Same rule as consumeSeed: shrink by one, reset to empty when used up, then refresh
            // the display.
            heldBonemeal.m_41774_(1);
            if (heldBonemeal.m_41619_()) {
                heldBonemeal = ItemStack.f_41583_;
            }
            updateDisplayItem();
        }
    }

    /**
     * Deposit collected bones into the nearest container with space, if any.
     */
    public void depositBones(ItemStack bones) {
        // When no container has space, nothing happens and the given stack is left as it was.
        BlockPos containerPos = findNearestContainerWithSpace();
        if (containerPos != null) {
            insertItemIntoContainer(containerPos, bones);
        }
    }

    /**
     * Add an item to the first slot of the golem's internal inventory.
     * Returns remaining items that couldn't fit.
     */
    public ItemStack addToInventory(ItemStack stack) {
        // Only slot 0 is tried, so if slot 0 is full or holds another item the whole stack comes
        // back even when other slots are free.
        return this.internalInventory.insertItem(0, stack, false);
    }

    /**
     * Deposit bones and bone meal from the golem's internal inventory into nearby containers.
     */
    public void depositBonesToContainers() {
        // The nearest container is looked up again for each matching slot, because an earlier
        // insert may have filled the previous one.
        for (int i = 0; i < this.internalInventory.getSlots(); i++) {
            ItemStack stack = this.internalInventory.getStackInSlot(i);
            // The second item is also getHealItem(), so any of it held in the inventory is moved
            // out here as well.
            if (stack.m_150930_(Items.f_42500_) || stack.m_150930_(Items.f_42499_)) {
                BlockPos containerPos = findNearestContainerWithSpace();
                if (containerPos != null) {
                    // Extract the items from internal inventory
                    ItemStack extracted = this.internalInventory.extractItem(i, stack.m_41613_(), false);
                    // Insert into container; what it does not take goes back into the slot
                    insertItemIntoContainer(containerPos, extracted);
                    this.internalInventory.insertItem(i, extracted, false);
                }
            }
        }
    }

    @Override
    public Item getHealItem() {
        return Items.f_42499_;
    }

    @Override
    protected float getHealAmount() {
        return 4.0F;
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Empty stacks are not written; on load a missing key leaves the field as it was.
        if (!heldSeeds.m_41619_()) {
            compound.m_128365_("HeldSeeds", heldSeeds.m_41739_(new CompoundTag()));
        }
        if (!heldBonemeal.m_41619_()) {
            compound.m_128365_("HeldBonemeal", heldBonemeal.m_41739_(new CompoundTag()));
        }
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        if (compound.m_128441_("HeldSeeds")) {
            this.heldSeeds = ItemStack.m_41712_(compound.m_128469_("HeldSeeds"));
        }
        if (compound.m_128441_("HeldBonemeal")) {
            this.heldBonemeal = ItemStack.m_41712_(compound.m_128469_("HeldBonemeal"));
        }
        updateDisplayItem();
    }

    private boolean isFleeing() {
        return !m_9236_().m_45971_(Cow.class, TargetingConditions.m_148353_(), this,
                this.m_20191_().m_82400_(8.0)).isEmpty() ||
                !m_9236_().m_45971_(Sheep.class, TargetingConditions.m_148353_(), this,
                        this.m_20191_().m_82400_(8.0)).isEmpty();
    }

    // GeckoLib Animation
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 5, this::hayPredicate));
    }

    private PlayState hayPredicate(AnimationState<HayGolemEntity> state) {
        // Checked in order: attack, work, then movement. Flight only changes the gait, and a
        // standing golem plays nothing.
        if (this.m_5912_()) {
            state.getController().setAnimation(RawAnimation.begin().thenPlay("attack.swing"));
            return PlayState.CONTINUE;
        }
        if (this.isWorking()) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("misc.interact"));
            return PlayState.CONTINUE;
        }
        if (state.isMoving()) {
            if (isFleeing()) {
                state.getController().setAnimation(RawAnimation.begin().thenLoop("move.run"));
            } else {
                state.getController().setAnimation(RawAnimation.begin().thenLoop("move.walk"));
            }
            return PlayState.CONTINUE;
        }
        return PlayState.STOP;
    }
}
