package com.quamebex.utilitygolems.entity;

import com.quamebex.utilitygolems.entity.goal.HarvestCropsGoal;
import com.quamebex.utilitygolems.entity.goal.ProtectCropsGoal;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Mud golem that stores harvests in a 9-slot inventory and shows the first non-empty slot through
 * the synced DATA_DISPLAY_ITEM. It plays its attack animation from a synced flag that a 20-tick
 * countdown turns off again.
 */
public class MudGolemEntity extends AbstractUtilityGolemEntity
{
    private static final int HARVEST_INVENTORY_SIZE = 9;

    private static final EntityDataAccessor<Boolean> DATA_IS_ATTACKING = SynchedEntityData.m_135353_(MudGolemEntity.class, EntityDataSerializers.f_135035_);

    private static final EntityDataAccessor<ItemStack> DATA_DISPLAY_ITEM = SynchedEntityData.m_135353_(MudGolemEntity.class, EntityDataSerializers.f_135033_);
    /**
     * Ticks left before DATA_IS_ATTACKING is set back to false; 0 means no countdown is pending.
     */
    private int attackAnimTicks = 0;

    public MudGolemEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_IS_ATTACKING, false);
        // Starting values are not attacking and an empty display stack.
        this.f_19804_.m_135372_(DATA_DISPLAY_ITEM, ItemStack.f_41583_);
    }

    public ItemStack getDisplayItem() { return this.f_19804_.m_135370_(DATA_DISPLAY_ITEM); }

    /**
     * Slots are scanned from 0 and the first non-empty one wins, so the display can change when an
     * earlier slot fills or empties. With all 9 slots empty it falls back to the empty stack.
     */
    public void updateDisplayItem() {
        for (int i = 0; i < this.internalInventory.getSlots(); i++) {
            ItemStack stack = this.internalInventory.getStackInSlot(i);
            if (!stack.m_41619_()) {
                this.f_19804_.m_135381_(DATA_DISPLAY_ITEM, stack.m_41777_());
                return;
            }
        }
        this.f_19804_.m_135381_(DATA_DISPLAY_ITEM, ItemStack.f_41583_);
    }

    @Override
    protected ItemStackHandler createInventory() {
        // Every slot loop in this class runs over these 9 slots.
        return new ItemStackHandler(HARVEST_INVENTORY_SIZE);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AbstractUtilityGolemEntity.createAttributes()
                .m_22268_(Attributes.f_22276_, 60.0D) // max health
                .m_22268_(Attributes.f_22279_, 0.22D) // movement speed
                .m_22268_(Attributes.f_22281_, 10.0D) // attack damage
                .m_22268_(Attributes.f_22284_, 6.0D)  // armor
                .m_22268_(Attributes.f_22278_, 0.8D); // knockback resistance
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Priority 1: Melee — actively pathfind toward and hit the current target
        this.f_21345_.m_25352_(1, new net.minecraft.world.entity.ai.goal.MeleeAttackGoal(this, 1.0D, true));
        // Priority 2: Harvest crops
        this.f_21345_.m_25352_(2, new HarvestCropsGoal(this));
        // Priority 3: Protect crops
        this.f_21345_.m_25352_(3, new ProtectCropsGoal(this));
        // Priority 7: Idle wander (low priority so attack/work goals take precedence)
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        // Retaliate against whatever hurts us
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, new Class[0]));
    }

    @Override
    public boolean m_7327_(Entity entity) {
        // The flag and countdown are set only when the parent call reports a hit, so a miss leaves
        // the animation state alone. Each hit restarts the countdown at 20, so hits in quick
        // succession keep the flag on.
        boolean hit = super.m_7327_(entity);
        if (hit) {
            this.f_19804_.m_135381_(DATA_IS_ATTACKING, true);
            this.attackAnimTicks = 20; // clear flag after 1 second
        }
        return hit;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The countdown runs only on the server side. The flag is cleared once, when the count
        // reaches 0, and is not rewritten on later ticks.
        if (!this.m_9236_().f_46443_) {
            if (this.attackAnimTicks > 0) {
                this.attackAnimTicks--;
                if (this.attackAnimTicks <= 0) {
                    this.f_19804_.m_135381_(DATA_IS_ATTACKING, false);
                }
            }
        }
    }

    @Override
    protected void performTask() {
        // Tasks are executed by AI goals (HarvestCropsGoal).
    }

    // ---- Crop helpers called by HarvestCropsGoal ----

    /** Returns true if {@code pos} contains a crop or plant that is ready to harvest. */
    public boolean isMatureCrop(BlockPos pos)
    {
        BlockState state = this.m_9236_().m_8055_(pos);
        Block block = state.m_60734_();

        // CropBlock: harvestable once at max age
        if (block instanceof CropBlock cropBlock)
        {
            // CropBlock readiness is left entirely to the block's own check.
            return cropBlock.m_52307_(state);
        }
        if (block == Blocks.f_50186_)
        {
            return true; // always harvestable when present
        }
        if (block == Blocks.f_50133_)
        {
            return true; // always harvestable when present
        }
        // Sweet berry bush
        if (block == Blocks.f_50685_)
        {
            // Ready from age 2 upward; younger bushes are skipped.
            return state.m_61143_(SweetBerryBushBlock.f_57244_) >= 2;
        }
        return false;
    }

    /**
     * Harvest the block at {@code pos}. Collects drops into the internal inventory,
     * then clears crops, cuts sweet berry bushes back, and breaks any other block.
     */
    public void harvestCrop(BlockPos pos)
    {
        // State and drops are read before the block is changed, so the drops match what was there.
        // The cast requires the level to be a ServerLevel; any other level throws
        // ClassCastException.
        BlockState state = this.m_9236_().m_8055_(pos);
        Block block = state.m_60734_();

        // Collect drops
        List<ItemStack> drops = Block.m_49869_(state, (ServerLevel) this.m_9236_(), pos, null);
        for (ItemStack drop : drops)
        {
            // If neither the inventory nor a container with space takes the leftover, it drops at
            // the golem.
            this.storeItem(drop);
        }

        // Remove the crop without breaking the farmland
        if (block instanceof CropBlock)
        {
            this.m_9236_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
        else if (block == Blocks.f_50685_)
        {
            // Sweet berry bush — reset to age 1
            this.m_9236_().m_7731_(pos, state.m_61124_(SweetBerryBushBlock.f_57244_, 1), 3);
        }
        else
        {
            // Drops for these blocks were already stored above, before the block is removed.
            this.m_9236_().m_46961_(pos, false);
        }

        // While this stays true, mudPredicate loops the interact animation unless an attack is
        // showing.
        this.setWorking(true);
    }

    /**
     * Store an item into the internal inventory. Overflow is deposited into the
     * nearest known container with space, and what that does not take drops at the golem.
     */
    private void storeItem(ItemStack stack)
    {
        // Try internal inventory first
        ItemStack remainder = stack;
        // Slots are filled in order from 0. insertItem returns the part it did not take, and the
        // loop stops once nothing is left.
        for (int i = 0; i < this.internalInventory.getSlots(); i++)
        {
            remainder = this.internalInventory.insertItem(i, remainder, false);
            if (remainder.m_41619_()) break;
        }
        if (!remainder.m_41619_())
        {
            // Overflow: try to deposit into a known container
            BlockPos containerPos = this.findNearestContainerWithSpace();
            if (containerPos != null)
            {
                this.insertItemIntoContainer(containerPos, remainder);
            }
            if (!remainder.m_41619_()) this.m_19983_(remainder);
        }
        this.updateDisplayItem();
    }

    /** Returns true if at least one internal inventory slot is empty or not full. */
    public boolean hasInventorySpace()
    {
        for (int i = 0; i < this.internalInventory.getSlots(); i++)
        {
            ItemStack stack = this.internalInventory.getStackInSlot(i);
            // True means only that some slot is not full; an item of a different kind may still
            // not fit anywhere.
            if (stack.m_41619_() || stack.m_41613_() < stack.m_41741_())
                return true;
        }
        return false;
    }

    /** Add a stack directly to the internal inventory. */
    public ItemStack addToInventory(ItemStack stack)
    {
        // Same slot order as storeItem, but the leftover goes back to the caller and is not sent
        // to a container.
        ItemStack remainder = stack;
        for (int i = 0; i < this.internalInventory.getSlots(); i++)
        {
            remainder = this.internalInventory.insertItem(i, remainder, false);
            if (remainder.m_41619_()) break;
        }
        this.updateDisplayItem();
        return remainder; // returns any overflow that didn't fit
    }

    /** Returns true if the internal inventory contains at least one non-empty stack. */
    public boolean hasItemsToDeposit()
    {
        for (int i = 0; i < this.internalInventory.getSlots(); i++)
        {
            if (!this.internalInventory.getStackInSlot(i).m_41619_()) return true;
        }
        return false;
    }

    /** Deposit all items from the internal inventory into the container at {@code containerPos}. */
    public void depositToContainer(BlockPos containerPos)
    {
        net.minecraftforge.items.IItemHandler handler = this.getContainerAt(containerPos);
        // With no handler at the position, nothing is moved.
        if (handler == null) return;
        for (int i = 0; i < this.internalInventory.getSlots(); i++)
        {
            ItemStack stack = this.internalInventory.getStackInSlot(i);
            if (stack.m_41619_()) continue;
            ItemStack remainder = stack;
            for (int s = 0; s < handler.getSlots(); s++)
            {
                // Each non-empty slot is offered to the container slots in order.
                remainder = handler.insertItem(s, remainder, false);
                if (remainder.m_41619_()) break;
            }
            // Whatever the container refused stays in the same slot, so a full container leaves
            // the inventory unchanged.
            this.internalInventory.setStackInSlot(i, remainder);
        }
        this.updateDisplayItem();
    }

    /** Return a copy of the known container positions. */
    public java.util.Set<BlockPos> getKnownContainers() { return new java.util.HashSet<>(this.knownContainers); }

    /** Alias that finds the nearest registered container with space. */
    public BlockPos findChestWithSpace() { return this.findNearestContainerWithSpace(); }

    /** Item that heals the Mud Golem. */
    @Override
    public Item getHealItem()
    {
        return Items.f_220216_;
    }

    /** Restore 8 HP per item applied. */
    @Override
    protected float getHealAmount()
    {
        return 8.0F;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Animations blend over 2 ticks when they change.
        controllers.add(new AnimationController<>(this, "controller", 2,
                this::mudPredicate));
    }

    /**
     * Checks run in priority order: attack, then working, then walking; otherwise the animation
     * stops.
     */
    private PlayState mudPredicate(AnimationState<MudGolemEntity> state) {
        // 1. Attacking takes highest priority
        if (this.f_19804_.m_135370_(DATA_IS_ATTACKING)) {
            state.getController().setAnimation(RawAnimation.begin().thenPlay("attack.slam"));
            return PlayState.CONTINUE;
        }

        // 2. Working (interacting)
        if (this.isWorking()) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("misc.interact"));
            return PlayState.CONTINUE;
        }

        // 3. Movement vs Idle
        final boolean moving = state.isMoving() || this.m_20184_().m_165925_() > 1e-6;
        // Either movement signal on its own is enough to pick the walk loop.
        if (moving) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("move.walk"));
            return PlayState.CONTINUE;
        }

        // Idle: stop animating
        return PlayState.STOP;
    }
}
