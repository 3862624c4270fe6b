/*
 * Base entity for utility golems: on the server, each tick counts down a task cooldown and calls
 * the subclass's performTask, rescans nearby item-handler block entities into knownContainers, and
 * checks the farmland anchor. The container helpers (insert, extract, nearest-with-item,
 * nearest-with-space) read that cached list and resolve each position to a Forge item handler on
 * demand. Movement is limited by a restriction centred on the first home chest or the first
 * farmland anchor. The anchor takes the tighter 20-block radius and gives way to the chest once
 * its farmland disappears. Owner, panicking and working flags live in synced entity data, and the
 * working flag drives the GeckoLib animation choice. All positions, the container cache, the
 * inventory and the cooldown are persisted in NBT.
 */
package com.quamebex.utilitygolems.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Abstract base class for all utility golem entities.
 * Provides common functionality including:
 * - Owner tracking (UUID-based)
 * - Inventory management
 * - Container interaction
 * - Movement and pathfinding
 * - Animation state handling
 */
public abstract class AbstractUtilityGolemEntity extends PathfinderMob implements GeoEntity {

    // === SYNCED DATA ===
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID =
            SynchedEntityData.m_135353_(AbstractUtilityGolemEntity.class, EntityDataSerializers.f_135041_);
    /**
     * Like OWNER_UUID, these flags are registered against this class and given defaults in
     * m_8097_. They are private, so they are read and written only through the getters and setters
     * below, and IS_WORKING is what predicate checks to pick the work animation.
     */
    private static final EntityDataAccessor<Boolean> IS_PANICKING =
            SynchedEntityData.m_135353_(AbstractUtilityGolemEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> IS_WORKING =
            SynchedEntityData.m_135353_(AbstractUtilityGolemEntity.class, EntityDataSerializers.f_135035_);

    // === ANIMATION ===
    protected final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // === NON-SYNCED STATE ===
    protected int taskCooldown = 0;
    /**
     * With the tick loop in m_8119_, a cooldown of 20 means performTask runs on every 20th tick:
     * after a reset to 20, it is decremented to 0 over the next 20 ticks, and the task fires on
     * that 20th tick.
     */
    protected static final int DEFAULT_TASK_COOLDOWN = 20; // 1 second
    /**
     * Horizontal half-width of the container scan; the vertical range is fixed at 3 blocks each
     * way, so one rescan checks 21 × 7 × 21 = 3087 positions.
     */
    protected static final int CONTAINER_SEARCH_RADIUS = 10;

    /**
     * Saved and loaded with the entity but not otherwise read in this class; subclasses reach
     * assignedPosition through its getter and setter, and targetContainer directly.
     */
    protected BlockPos assignedPosition = null;
    protected BlockPos targetContainer = null;
    /**
     * Rebuilt from scratch by updateContainerCache and also persisted; restored entries are not
     * rechecked, so a position may no longer hold a container until the next rescan replaces the
     * list.
     */
    protected List<BlockPos> knownContainers = new ArrayList<>();

    protected static final int HOME_CHEST_RESTRICT_RADIUS = 48;

    /**
     * Tighter than the home-chest radius, and the anchor is preferred: trySetHomeChest leaves the
     * restriction alone while an anchor exists, and trySetFarmlandAnchor always takes it over.
     */
    protected static final int FARMLAND_TETHER_RADIUS = 20;
    /**
     * Null until trySetFarmlandAnchor; updateFarmlandAnchor clears it again when the block stops
     * being farmland.
     */
    protected BlockPos farmlandAnchorPos = null;

    /**
     * Set by trySetHomeChest or on load and never cleared in this class, so the first chest stays
     * home for the entity's lifetime, including across saves.
     */
    protected BlockPos homeChestPos = null;

    // === INVENTORY ===
    protected final ItemStackHandler internalInventory;
    /**
     * Wraps the same internalInventory instance returned by getInternalInventory, so capability
     * users and subclasses share one inventory.
     */
    protected final net.minecraftforge.common.util.LazyOptional<net.minecraftforge.items.IItemHandler> inventoryHandler;

    // === ANIMATIONS ===
    public static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("animation.golem.idle");
    public static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("animation.golem.walk");
    public static final RawAnimation WORK_ANIM = RawAnimation.begin().thenLoop("animation.golem.work");
    /**
     * Plays once rather than looping; the base predicate never selects it, so only subclass logic
     * can use it.
     */
    public static final RawAnimation ATTACK_ANIM = RawAnimation.begin().thenPlay("animation.golem.attack");

    protected AbstractUtilityGolemEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);

        // createInventory runs after the super constructor but before any subclass constructor
        // body or field initializer, so an override must not depend on the subclass's own instance
        // fields.
        this.internalInventory = createInventory();
        // The supplier captures this instance's field, so the capability always resolves to the
        // inventory created just above.
        this.inventoryHandler = net.minecraftforge.common.util.LazyOptional.of(() -> internalInventory);
    }

    /**
     * Create the inventory handler. Override in subclasses for custom slot counts.
     */
    protected ItemStackHandler createInventory() {
        // Zero slots also keep the item-handler capability hidden in getCapability.
        return new ItemStackHandler(0); // No inventory by default
    }

    /**
     * Static so the attribute set can be built without an instance; subclasses can call it and
     * chain further values onto the returned builder.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22278_, 0.5)
                .m_22268_(Attributes.f_22281_, 2.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Defaults are no owner, not panicking and not working; the setters below overwrite them,
        // and the owner is restored from NBT in m_7378_.
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
        this.f_19804_.m_135372_(IS_PANICKING, false);
        this.f_19804_.m_135372_(IS_WORKING, false);
    }

    @Override
    protected void m_8099_() {
        // Override in subclasses for specific behavior
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // The look goals sit at priorities 8 and 9, with FloatGoal at 0, leaving 1 to 7 free for
        // work goals that subclasses add in their own overrides.
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Everything below runs only when f_46443_ is false, the server side named in
        // performTask's contract.
        if (!this.m_9236_().f_46443_) {
            // Cooldown ticking
            if (taskCooldown > 0) {
                taskCooldown--;
            }

            // Perform task when ready
            if (taskCooldown <= 0) {
                // The cooldown is reset after performTask returns, so any value a task writes to
                // taskCooldown itself is overwritten by getTaskCooldown.
                performTask();
                taskCooldown = getTaskCooldown();
            }

            // Update container cache periodically
            updateContainerCache();

            // Both this helper and updateContainerCache gate themselves on f_19797_, so on most
            // ticks calling them costs only the modulo checks.
            updateFarmlandAnchor();
        }
    }

    /**
     * Override this to define what the golem does when its task cooldown expires.
     * Called server-side only.
     */
    protected abstract void performTask();

    /**
     * Get the item required to heal this golem.
     */
    public abstract Item getHealItem();

    /**
     * Get the cooldown between task executions in ticks.
     * Override to change speed.
     */
    protected int getTaskCooldown() {
        return DEFAULT_TASK_COOLDOWN;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Healing is tried first, and only when the held item passes canHealWith and m_21223_ is
        // below m_21233_. Otherwise, including at full health, the stack is passed on to
        // handleCustomInteraction.
        ItemStack stack = player.m_21120_(hand);

        // Healing
        if (canHealWith(stack.m_41720_()) && this.m_21223_() < this.m_21233_()) {
            // Only the server heals, shrinks the stack and plays the sound; the client skips these
            // effects but still reaches the return below, so both sides take the healing branch.
            if (!this.m_9236_().f_46443_) {
                // One item is used per interaction whatever amount of health was missing,
                // restoring getHealAmount, 5 by default.
                this.m_5634_(getHealAmount());
                // One item is consumed unless the player is in creative mode.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
                this.m_5496_(SoundEvents.f_12009_, 1.0F, 1.0F);
            }
            // m_19078_ is given the client flag, so the returned result differs between client and
            // server although both stop here.
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        // Allow subclasses to handle other interactions
        return handleCustomInteraction(player, hand, stack);
    }

    /**
     * Handle custom interactions beyond healing.
     * Override in subclasses.
     */
    protected InteractionResult handleCustomInteraction(Player player, InteractionHand hand, ItemStack stack) {
        return InteractionResult.PASS;
    }

    protected float getHealAmount() {
        return 5.0f;
    }

    public boolean canHealWith(Item item) {
        // Identity comparison with getHealItem, so only that exact Item matches, regardless of the
        // stack's count or data.
        return item == getHealItem();
    }

    // === OWNER ===

    @Nullable
    public UUID getOwnerUUID() {
        // The synced value is an Optional; an absent owner becomes null here, and setOwnerUUID
        // maps null back to empty.
        return this.f_19804_.m_135370_(OWNER_UUID).orElse(null);
    }

    public void setOwnerUUID(@Nullable UUID uuid) {
        this.f_19804_.m_135381_(OWNER_UUID, Optional.ofNullable(uuid));
    }

    @Nullable
    public Player getOwner() {
        UUID uuid = getOwnerUUID();
        // With no stored UUID this returns null without a lookup; otherwise the player is looked
        // up by UUID in the golem's current level.
        return uuid == null ? null : this.m_9236_().m_46003_(uuid);
    }

    public boolean isPanicking() {
        return this.f_19804_.m_135370_(IS_PANICKING);
    }

    public void setPanicking(boolean panicking) {
        // Written through synced entity data, so the flag is carried to clients as well as changed
        // on the server.
        this.f_19804_.m_135381_(IS_PANICKING, panicking);
    }

    public boolean isWorking() {
        return this.f_19804_.m_135370_(IS_WORKING);
    }

    public void setWorking(boolean working) {
        this.f_19804_.m_135381_(IS_WORKING, working);
    }

    // === POSITION MANAGEMENT ===

    public BlockPos getAssignedPosition() {
        return assignedPosition;
    }

    public void setAssignedPosition(BlockPos pos) {
        // Stored as passed, unlike the home chest and the farmland anchor, which keep an immutable
        // copy.
        this.assignedPosition = pos;
    }

    /**
     * The first chest wins. Later calls are ignored until homeChestPos is cleared. The stored
     * position is an immutable copy rather than the position as passed.
     */
    public void trySetHomeChest(BlockPos pos) {
        if (this.homeChestPos == null) {
            this.homeChestPos = pos.m_7949_();
            // While a farmland anchor exists, its tighter restriction is kept; the chest is still
            // recorded, and updateFarmlandAnchor switches the restriction to it once the anchor is
            // dropped.
            if (this.farmlandAnchorPos == null) {
                this.m_21446_(this.homeChestPos, HOME_CHEST_RESTRICT_RADIUS);
            }
        }
    }

    @Nullable
    public BlockPos getHomeChestPos() {
        return homeChestPos;
    }

    public boolean isWithinHomeRestriction(BlockPos pos) {
        // Returns true when m_21536_ reports no restriction, so with nothing set every position
        // counts as inside; otherwise m_21444_ decides.
        return !this.m_21536_() || this.m_21444_(pos);
    }

    public void trySetFarmlandAnchor(BlockPos pos) {
        // The first anchor wins, as with the home chest, but it always takes over the restriction,
        // replacing a home-chest centre with this position at radius 20.
        if (this.farmlandAnchorPos == null) {
            this.farmlandAnchorPos = pos.m_7949_();
            this.m_21446_(this.farmlandAnchorPos, FARMLAND_TETHER_RADIUS);
        }
    }

    private boolean isFarmBlock(BlockPos pos) {
        // Only the block type is tested, so any subclass of FarmBlock also keeps the anchor,
        // whatever its block state.
        return this.m_9236_().m_8055_(pos).m_60734_() instanceof net.minecraft.world.level.block.FarmBlock;
    }

    protected void updateFarmlandAnchor() {
        if (farmlandAnchorPos == null) return;
        // Checked once every 20 ticks rather than each tick, so an anchor can outlive its farmland
        // by up to 19 ticks.
        if (this.f_19797_ % 20 != 0) return;

        // Once the anchored block is no longer a FarmBlock, the anchor is dropped. The restriction
        // falls back to the home chest at radius 48 if one exists, otherwise to the origin
        // with radius -1.
        if (!isFarmBlock(farmlandAnchorPos)) {
            farmlandAnchorPos = null;
            if (homeChestPos != null) {
                this.m_21446_(homeChestPos, HOME_CHEST_RESTRICT_RADIUS);
            } else {
                this.m_21446_(BlockPos.f_121853_, -1);
            }
        }
    }

    // === CONTAINER MANAGEMENT ===

    /**
     * Update the cache of known containers near the golem.
     * Called periodically to avoid constant block scanning.
     */
    protected void updateContainerCache() {
        // Runs on tick 1, so the list is filled right after the entity starts ticking, and then
        // every 20 ticks; between rescans, the helpers see the previous scan's results.
        if (this.f_19797_ == 1 || this.f_19797_ % 20 == 0) {
            // Cleared before scanning so removed containers drop out; each offset is visited once,
            // so the list holds no duplicates.
            knownContainers.clear();

            BlockPos golemPos = this.m_20183_();
            int radius = CONTAINER_SEARCH_RADIUS;

            for (int x = -radius; x <= radius; x++) {
                for (int y = -3; y <= 3; y++) {
                    for (int z = -radius; z <= radius; z++) {
                        // Offsets are relative to the golem's block position, so the scanned box
                        // moves with the golem; at (100, 64, 100) it spans x and z from 90 to 110
                        // and y from 61 to 67.
                        BlockPos checkPos = golemPos.m_7918_(x, y, z);
                        if (isContainer(checkPos)) {
                            knownContainers.add(checkPos);
                        }
                    }
                }
            }
        }
    }

    /**
     * Check if a block position holds a block entity exposing an item handler.
     */
    protected boolean isContainer(BlockPos pos) {
        BlockEntity be = this.m_9236_().m_7702_(pos);
        // A position without a block entity is never a container, however the block looks.
        if (be == null) return false;

        net.minecraftforge.common.util.LazyOptional<net.minecraftforge.items.IItemHandler> cap =
            be.getCapability(net.minecraftforge.common.capabilities.ForgeCapabilities.ITEM_HANDLER, null);
        // Passing null as the side asks for the handler not tied to a face; any block entity whose
        // item-handler capability is present counts, not only chests.
        return cap.isPresent();
    }

    /**
     * Get the item handler at a position, or null if none.
     */
    @Nullable
    protected net.minecraftforge.items.IItemHandler getContainerAt(BlockPos pos) {
        BlockEntity be = this.m_9236_().m_7702_(pos);
        if (be == null) return null;

        net.minecraftforge.common.util.LazyOptional<net.minecraftforge.items.IItemHandler> cap =
            be.getCapability(net.minecraftforge.common.capabilities.ForgeCapabilities.ITEM_HANDLER, null);
        // Resolved fresh on each call rather than cached, so the helpers act on whatever block
        // entity is at the position now.
        return cap.orElse(null);
    }

    /**
     * Open a container visually and play sound.
     */
    public void openContainer(BlockPos pos) {
        Level level = this.m_9236_();
        BlockState state = level.m_8055_(pos);

        // Trigger block event for open animation
        level.m_7696_(pos, state.m_60734_(), 1, 1);
        // Pitch is 0.9 plus up to 0.1 from the level's random float, varying slightly each time.
        level.m_5594_(null, pos, SoundEvents.f_11749_, net.minecraft.sounds.SoundSource.BLOCKS,
            0.5F, level.f_46441_.m_188501_() * 0.1F + 0.9F);
    }

    /**
     * Close a container visually and play sound.
     */
    public void closeContainer(BlockPos pos) {
        Level level = this.m_9236_();
        BlockState state = level.m_8055_(pos);

        // Same block event as openContainer but with 0 as the last argument instead of 1, paired
        // with the closing sound.
        level.m_7696_(pos, state.m_60734_(), 1, 0);
        level.m_5594_(null, pos, SoundEvents.f_11747_, net.minecraft.sounds.SoundSource.BLOCKS,
            0.5F, level.f_46441_.m_188501_() * 0.1F + 0.9F);
    }

    /**
     * Try to insert a stack into a container, shrinking it by what was inserted.
     * @return true if the whole stack was inserted
     */
    protected boolean insertItemIntoContainer(BlockPos containerPos, ItemStack stack) {
        net.minecraftforge.items.IItemHandler handler = getContainerAt(containerPos);
        if (handler == null) return false;

        for (int i = 0; i < handler.getSlots(); i++) {
            // A copy is offered each time, so the handler never holds the caller's stack, and the
            // caller's count is then set to what was left. For 64 items where slot 0 takes 16 and
            // slot 1 takes the rest, the stack is 48 after slot 0, slot 1 empties it, and true is
            // returned.
            ItemStack remaining = handler.insertItem(i, stack.m_41777_(), false);
            if (remaining.m_41619_()) {
                stack.m_41764_(0);
                return true;
            }
            stack.m_41764_(remaining.m_41613_());
        }
        // Reached after every slot was tried: true only if the stack ended empty. With a zero-slot
        // handler, the stack is unchanged and its own emptiness is reported.
        return stack.m_41619_();
    }

    /**
     * Try to extract items from the first non-empty slot of a container.
     * @param maxAmount Maximum amount to extract
     * @return The extracted stack, or empty if nothing found
     */
    protected ItemStack extractItemFromContainer(BlockPos containerPos, int maxAmount) {
        net.minecraftforge.items.IItemHandler handler = getContainerAt(containerPos);
        if (handler == null) return ItemStack.f_41583_;

        for (int i = 0; i < handler.getSlots(); i++) {
            // maxAmount applies per slot, and the first slot that yields anything ends the search.
            // Asking for 64 from a container with 10 in slot 0 and 50 in slot 1 returns only 10.
            ItemStack extracted = handler.extractItem(i, maxAmount, false);
            if (!extracted.m_41619_()) {
                return extracted;
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * Extract a specific item type from a container.
     */
    protected ItemStack extractSpecificItem(BlockPos containerPos, Item item, int maxAmount) {
        net.minecraftforge.items.IItemHandler handler = getContainerAt(containerPos);
        if (handler == null) return ItemStack.f_41583_;

        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack inSlot = handler.getStackInSlot(i);
            if (inSlot.m_41720_() == item) {
                // Returns the extraction from the first slot whose Item matches, even if that
                // comes back empty, without trying later slots.
                return handler.extractItem(i, maxAmount, false);
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * Check if a container has a specific item.
     */
    protected boolean containerHasItem(BlockPos containerPos, Item item) {
        net.minecraftforge.items.IItemHandler handler = getContainerAt(containerPos);
        if (handler == null) return false;

        for (int i = 0; i < handler.getSlots(); i++) {
            // Only the Item is compared, not count or data.
            if (handler.getStackInSlot(i).m_41720_() == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * Find the nearest container that contains a specific item.
     */
    @Nullable
    protected BlockPos findNearestContainerWithItem(Item item) {
        BlockPos nearest = null;
        double nearestDist = Double.MAX_VALUE;

        // Only cached positions are searched, so a container placed since the last rescan is not
        // considered until the cache refreshes.
        for (BlockPos pos : knownContainers) {
            if (containerHasItem(pos, item)) {
                double dist = this.m_20183_().m_123331_(pos);
                // The distance is only compared, and the strict < keeps the first container found
                // when two are equally far.
                if (dist < nearestDist) {
                    nearestDist = dist;
                    nearest = pos;
                }
            }
        }
        return nearest;
    }

    /**
     * Find the nearest container that has space.
     */
    @Nullable
    public BlockPos findNearestContainerWithSpace() {
        BlockPos nearest = null;
        double nearestDist = Double.MAX_VALUE;

        for (BlockPos pos : knownContainers) {
            net.minecraftforge.items.IItemHandler handler = getContainerAt(pos);
            // Positions that no longer resolve to a handler are skipped but stay in the cache
            // until the next rescan.
            if (handler != null && hasSpaceInContainer(handler)) {
                double dist = this.m_20183_().m_123331_(pos);
                if (dist < nearestDist) {
                    nearestDist = dist;
                    nearest = pos;
                }
            }
        }
        return nearest;
    }

    protected boolean hasSpaceInContainer(net.minecraftforge.items.IItemHandler handler) {
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack inSlot = handler.getStackInSlot(i);
            // A slot has room when it is empty or below its own stack's maximum size. The item to
            // be stored is not considered, so a container whose only room is in a partly filled
            // slot of another item still counts.
            if (inSlot.m_41619_() || inSlot.m_41613_() < inSlot.m_41741_()) {
                return true;
            }
        }
        return false;
    }

    // === NBT ===

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);

        if (getOwnerUUID() != null) {
            // Each optional field is written only when set, and m_7378_ reads each key only if it
            // is present, so an absent key leaves that field at its current value on load.
            compound.m_128362_("OwnerUUID", getOwnerUUID());
        }

        if (assignedPosition != null) {
            compound.m_128365_("AssignedPos", NbtUtils.m_129224_(assignedPosition));
        }

        if (targetContainer != null) {
            compound.m_128365_("TargetContainer", NbtUtils.m_129224_(targetContainer));
        }

        if (homeChestPos != null) {
            compound.m_128365_("HomeChestPos", NbtUtils.m_129224_(homeChestPos));
        }

        if (farmlandAnchorPos != null) {
            compound.m_128365_("FarmlandAnchorPos", NbtUtils.m_129224_(farmlandAnchorPos));
        }

        // Save known containers
        ListTag containersList = new ListTag();
        for (BlockPos pos : knownContainers) {
            containersList.add(NbtUtils.m_129224_(pos));
        }
        // Written even when empty, so loading always finds the key.
        compound.m_128365_("KnownContainers", containersList);

        // Save inventory
        compound.m_128365_("Inventory", internalInventory.serializeNBT());

        // Save cooldown
        compound.m_128405_("TaskCooldown", taskCooldown);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);

        if (compound.m_128403_("OwnerUUID")) {
            setOwnerUUID(compound.m_128342_("OwnerUUID"));
        }

        if (compound.m_128441_("AssignedPos")) {
            assignedPosition = NbtUtils.m_129239_(compound.m_128469_("AssignedPos"));
        }

        if (compound.m_128441_("TargetContainer")) {
            targetContainer = NbtUtils.m_129239_(compound.m_128469_("TargetContainer"));
        }

        if (compound.m_128441_("HomeChestPos")) {
            homeChestPos = NbtUtils.m_129239_(compound.m_128469_("HomeChestPos"));
            // Restrictions are reapplied on load in this order, so when both keys exist the
            // farmland anchor's radius-20 restriction replaces the home chest's, matching how
            // trySetHomeChest defers to an anchor.
            this.m_21446_(homeChestPos, HOME_CHEST_RESTRICT_RADIUS);
        }

        if (compound.m_128441_("FarmlandAnchorPos")) {
            farmlandAnchorPos = NbtUtils.m_129239_(compound.m_128469_("FarmlandAnchorPos"));
            this.m_21446_(farmlandAnchorPos, FARMLAND_TETHER_RADIUS);
        }

        // Load known containers
        knownContainers.clear();
        // Type 10 is the NBT compound tag type, the form in which m_7380_ wrote each position.
        ListTag containersList = compound.m_128437_("KnownContainers", 10);
        for (int i = 0; i < containersList.size(); i++) {
            knownContainers.add(NbtUtils.m_129239_(containersList.m_128728_(i)));
        }

        // Load inventory
        if (compound.m_128441_("Inventory")) {
            // Deserialising into the existing handler keeps the same instance captured by
            // inventoryHandler.
            internalInventory.deserializeNBT(compound.m_128469_("Inventory"));
        }

        // Load cooldown
        taskCooldown = compound.m_128451_("TaskCooldown");
    }

    // === CAPABILITIES ===

    @Override
    @javax.annotation.Nonnull
    public <T> net.minecraftforge.common.util.LazyOptional<T> getCapability(
            @javax.annotation.Nonnull net.minecraftforge.common.capabilities.Capability<T> cap,
            @Nullable Direction side) {
        if (cap == net.minecraftforge.common.capabilities.ForgeCapabilities.ITEM_HANDLER
            && internalInventory.getSlots() > 0) {
            // Exposed only when the inventory has at least one slot, whatever the side; with the
            // default zero-slot inventory, the request falls through to super.
            return inventoryHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating the LazyOptional tells anyone holding the inventory capability that it is
        // no longer valid once this entity's capabilities are invalidated.
        inventoryHandler.invalidate();
    }

    // === SOUNDS ===

    @Nullable
    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_12008_;
    }

    @Nullable
    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12059_;
    }

    // === ANIMATION ===

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named "controller" with a 5-tick transition, driven by predicate.
        controllers.add(new AnimationController<>(this, "controller", 5, this::predicate));
    }

    /**
     * Animation predicate. Override in subclasses for custom animation logic.
     */
    protected <E extends GeoEntity> PlayState predicate(AnimationState<E> state) {
        // Movement beats work, which beats idle, so a golem flagged as working still shows the
        // walk animation while moving. Every branch returns CONTINUE.
        if (state.isMoving()) {
            state.getController().setAnimation(WALK_ANIM);
            return PlayState.CONTINUE;
        }

        if (isWorking()) {
            state.getController().setAnimation(WORK_ANIM);
            return PlayState.CONTINUE;
        }

        state.getController().setAnimation(IDLE_ANIM);
        return PlayState.CONTINUE;
    }

    // === DESPAWN ===

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false; // Prevent despawning
    }

    /**
     * Like m_6785_, which ignores its distance argument, this answers false unconditionally.
     */
    @Override
    protected boolean m_8028_() {
        return false;
    }

    // === ACCESSORS ===

    public ItemStackHandler getInternalInventory() {
        // Returns the live handler, not a copy, so changes made through it are what m_7380_ saves.
        return internalInventory;
    }
}
