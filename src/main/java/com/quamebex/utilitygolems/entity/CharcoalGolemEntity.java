/*
 * A golem that stores saplings in a 16-slot inventory, registers sapling-related goals in m_8099_,
 * trades a torch for one held item, and plays a headbutt animation after a hit. The public helpers
 * under Sapling Management all read or write internalInventory, so that one store is shared by
 * everything that picks up, withdraws, counts or removes saplings. DATA_IS_ATTACKING links three
 * steps: m_7327_ raises it on a hit, the server-side countdown in m_8119_ clears it after 25
 * ticks, and the animation predicate reads it on the client.
 */
package com.quamebex.utilitygolems.entity;

import com.quamebex.utilitygolems.entity.goal.BreakFlowersGoal;
import com.quamebex.utilitygolems.entity.goal.CollectSaplingsGoal;
import com.quamebex.utilitygolems.entity.goal.FollowSaplingHolderGoal;
import com.quamebex.utilitygolems.entity.goal.PlantSaplingsGoal;
import com.quamebex.utilitygolems.entity.goal.WithdrawSaplingsGoal;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Charcoal Golem - sapling handler
 * Uses 25-tick attack animation for "headbutt" attack
 * Tree care behavior:
 * - Collects saplings from ground
 * - Withdraws saplings from nearby containers
 * - Plants saplings
 * - Breaks flowers
 * - Follows players holding saplings
 */
public class CharcoalGolemEntity extends AbstractUtilityGolemEntity {
    
    // Animation state
    private static final EntityDataAccessor<Boolean> DATA_IS_ATTACKING = 
            SynchedEntityData.m_135353_(CharcoalGolemEntity.class, EntityDataSerializers.f_135035_);
    
    // Inventory size for saplings
    private static final int SAPLING_INVENTORY_SIZE = 16;
    
    // Attack animation timing (25 ticks for headbutt)
    private int attackAnimTicks = 0;
    
    public CharcoalGolemEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }
    
    /**
     * Starts from the shared golem attributes and overrides five of them with this golem's own
     * values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return AbstractUtilityGolemEntity.createAttributes()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22279_, 0.26D)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22284_, 4.0D)
                .m_22268_(Attributes.f_22278_, 0.3D);
    }
    
    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The flag starts false, so no headbutt plays until m_7327_ reports a successful hit.
        this.f_19804_.m_135372_(DATA_IS_ATTACKING, false);
    }
    
    @Override
    protected ItemStackHandler createInventory() {
        return new ItemStackHandler(SAPLING_INVENTORY_SIZE);
    }
    
    @Override
    protected void m_8099_() {
        super.m_8099_();
        
        // Custom task goals (higher priority than random stroll)
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, true));
        // Lower numbers win when goals compete. Melee at 2 outranks collecting, and collecting
        // outranks withdrawing, planting, breaking flowers and following, in that order.
        this.f_21345_.m_25352_(3, new CollectSaplingsGoal(this));
        this.f_21345_.m_25352_(4, new WithdrawSaplingsGoal(this));
        this.f_21345_.m_25352_(5, new PlantSaplingsGoal(this));
        this.f_21345_.m_25352_(6, new BreakFlowersGoal(this));
        this.f_21345_.m_25352_(7, new FollowSaplingHolderGoal(this));
        
        // Lower priority random stroll
        this.f_21345_.m_25352_(8, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        
        // Targeting attackers and players holding flowers
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // Targets only players for whom isHoldingFlower is true. HurtByTargetGoal at priority 1 is
        // checked ahead of it.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true,
                entity -> entity instanceof Player player && isHoldingFlower(player)));
    }
    
    private boolean isHoldingFlower(Player player) {
        // Checks two of the player's stacks, m_21205_ and m_21206_, and returns true if either one
        // carries the ItemTags.f_13149_ tag.
        return player.m_21205_().m_204117_(ItemTags.f_13149_) ||
               player.m_21206_().m_204117_(ItemTags.f_13149_);
    }
    
    /**
     * Only stacks of Items.f_42398_ start the trade. Every other stack falls through to the
     * superclass handler.
     */
    @Override
    protected InteractionResult handleCustomInteraction(Player player, InteractionHand hand, ItemStack stack) {
        // Trade the held item for a torch
        if (stack.m_150930_(Items.f_42398_)) {
            // The trade runs only on the server. The client skips it and still returns the same
            // sided result below.
            if (!m_9236_().f_46443_) {
                // The held item is kept in creative mode; otherwise one is consumed per trade.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
                
                ItemStack torch = new ItemStack(Items.f_42000_);
                // When the inventory cannot take the torch it is dropped, so the player gets
                // the item either way.
                if (!player.m_150109_().m_36054_(torch)) {
                    player.m_36176_(torch, false);
                }
                
                // Pitch is 0.8 plus 0.4 times a random draw, so a draw of 0.5 gives a pitch of
                // 1.0.
                m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_11942_,
                        SoundSource.NEUTRAL, 1.0F, f_19796_.m_188501_() * 0.4F + 0.8F);
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        
        return super.handleCustomInteraction(player, hand, stack);
    }
    
    @Override
    public boolean m_7327_(Entity target) {
        // The flag and the countdown are set only when the super call reports a hit, so a missed
        // swing plays no headbutt.
        boolean result = super.m_7327_(target);
        if (result) {
            this.f_19804_.m_135381_(DATA_IS_ATTACKING, true);
            this.attackAnimTicks = 25;  // Headbutt animation length
        }
        return result;
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // Track attack animation
        if (!m_9236_().f_46443_ && attackAnimTicks > 0) {
            attackAnimTicks--;
            if (attackAnimTicks <= 0) {
                this.f_19804_.m_135381_(DATA_IS_ATTACKING, false);
            }
        }
    }
    
    // ============ Sapling Management (for Goals) ============
    
    public boolean canPickUpSapling(ItemStack stack) {
        // Rejects any item outside the ItemTags.f_13180_ tag. Otherwise it returns true at the
        // first empty slot, or at the first slot with a stackable match below its max size. It
        // returns false when every slot is full or holds a stack that cannot combine.
        if (!stack.m_204117_(ItemTags.f_13180_)) return false;
        
        for (int i = 0; i < this.internalInventory.getSlots(); i++) {
            ItemStack inSlot = this.internalInventory.getStackInSlot(i);
            if (inSlot.m_41619_()) return true;
            // A partly filled slot only helps if the two stacks can stack together and it is below
            // its max size.
            if (ItemStack.m_150942_(inSlot, stack) && inSlot.m_41613_() < inSlot.m_41741_()) {
                return true;
            }
        }
        return false;
    }
    
    public ItemStack storeSapling(ItemStack stack) {
        for (int i = 0; i < this.internalInventory.getSlots(); i++) {
            // Offers the stack to each slot in turn, and each insert returns what did not fit. The
            // loop stops once nothing is left. The result is the leftover, which is empty when
            // everything fit. No tag check is done here.
            stack = this.internalInventory.insertItem(i, stack, false);
            if (stack.m_41619_()) break;
        }
        return stack;
    }
    
    public boolean hasInventorySpace() {
        for (int i = 0; i < this.internalInventory.getSlots(); i++) {
            ItemStack stack = this.internalInventory.getStackInSlot(i);
            // Ignores item type, so any empty or non-full slot counts. It can therefore report
            // space that a given sapling cannot actually use.
            if (stack.m_41619_() || stack.m_41613_() < stack.m_41741_()) {
                return true;
            }
        }
        return false;
    }
    
    public Item getPrimarySaplingType() {
        for (int i = 0; i < this.internalInventory.getSlots(); i++) {
            ItemStack stack = this.internalInventory.getStackInSlot(i);
            // Returns the item in the lowest-index slot holding a tagged stack, or null when there
            // is none.
            if (!stack.m_41619_() && stack.m_204117_(ItemTags.f_13180_)) {
                return stack.m_41720_();
            }
        }
        return null;
    }
    
    public int countSapling(Item item) {
        int count = 0;
        for (int i = 0; i < this.internalInventory.getSlots(); i++) {
            ItemStack stack = this.internalInventory.getStackInSlot(i);
            // Matches by item identity across all slots; for example, slots of 64 and 10 give 74.
            if (!stack.m_41619_() && stack.m_41720_() == item) {
                count += stack.m_41613_();
            }
        }
        return count;
    }
    
    public boolean removeSaplings(Item item, int count) {
        // The total is checked before anything is taken, so the method removes either the full
        // count or nothing. For example, a count of 5 with slots of 3 and 4 takes 3, then 2.
        if (countSapling(item) < count) return false;
        
        int remaining = count;
        for (int i = 0; i < this.internalInventory.getSlots() && remaining > 0; i++) {
            ItemStack stack = this.internalInventory.getStackInSlot(i);
            if (!stack.m_41619_() && stack.m_41720_() == item) {
                int take = Math.min(remaining, stack.m_41613_());
                this.internalInventory.extractItem(i, take, false);
                remaining -= take;
            }
        }
        return remaining == 0;
    }
    
    public BlockPos findNearestContainerWithSaplings() {
        BlockPos nearest = null;
        double nearestDist = Double.MAX_VALUE;
        
        // Skips known containers that are outside the home restriction, have no handler, or hold
        // no tagged item. Of the rest it keeps the one with the smallest m_123331_ value from the
        // golem's block position, and returns null if none qualify.
        for (BlockPos pos : this.knownContainers) {
            if (!isWithinHomeRestriction(pos)) continue;
            
            IItemHandler handler = getContainerAt(pos);
            if (handler != null && containerHasSapling(handler)) {
                double dist = m_20183_().m_123331_(pos);
                if (dist < nearestDist) {
                    nearestDist = dist;
                    nearest = pos;
                }
            }
        }
        return nearest;
    }
    
    private boolean containerHasSapling(IItemHandler handler) {
        for (int i = 0; i < handler.getSlots(); i++) {
            if (handler.getStackInSlot(i).m_204117_(ItemTags.f_13180_)) return true;
        }
        return false;
    }
    
    public void withdrawSaplingsFromContainer(BlockPos containerPos) {
        IItemHandler handler = getContainerAt(containerPos);
        if (handler == null) return;
        
        // The scan of the container's slots stops as soon as hasInventorySpace turns false.
        for (int i = 0; i < handler.getSlots() && hasInventorySpace(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (stack.m_41619_() || !stack.m_204117_(ItemTags.f_13180_)) continue;
            
            // A simulated extract shows what could leave the container. A copy of it is then
            // really stored in the golem, and only the stored amount is extracted for real. For
            // example, 20 offered with 12 stored leaves 8, so 12 are taken.
            ItemStack simulated = handler.extractItem(i, stack.m_41613_(), true);
            ItemStack leftover = storeSapling(simulated.m_41777_());
            int taken = simulated.m_41613_() - leftover.m_41613_();
            if (taken > 0) {
                handler.extractItem(i, taken, false);
            }
        }
    }
    
    // ============ Goal Interface ============
    
    @Override
    protected void performTask() {
        // Work is done by the goals registered in m_8099_
    }
    
    @Override
    public Item getHealItem() {
        // The item accepted for healing, paired with the amount from getHealAmount.
        return Items.f_42414_;
    }
    
    @Override
    protected float getHealAmount() {
        return 8.0F;
    }
    
    @Override
    public float m_6100_() {
        // Returns 1.4 plus 0.2 times the difference of two random draws; draws of 0.7 and 0.2 give
        // 1.5.
        return (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F + 1.4F;
    }
    
    // ============ Animation ============
    
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 5 is the transition time, in ticks, that GeckoLib uses when switching between
        // animations.
        controllers.add(new AnimationController<>(this, "controller", 5, this::charcoalPredicate));
    }
    
    /**
     * Checks in priority order: the attack flag, then isWorking, then movement. STOP is returned
     * only when none of them apply.
     */
    private PlayState charcoalPredicate(AnimationState<CharcoalGolemEntity> state) {
        // Attack animation takes priority
        if (this.f_19804_.m_135370_(DATA_IS_ATTACKING)) {
            state.getController().setAnimation(RawAnimation.begin().thenPlay("attack.headbutt"));
            return PlayState.CONTINUE;
        }
        
        // Working animation
        if (isWorking()) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("misc.interact"));
            return PlayState.CONTINUE;
        }
        
        // Walking animation
        if (state.isMoving()) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("move.walk"));
            return PlayState.CONTINUE;
        }
        
        // Otherwise stop animating
        return PlayState.STOP;
    }
}
