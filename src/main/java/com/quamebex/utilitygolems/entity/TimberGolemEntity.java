package com.quamebex.utilitygolems.entity;

import com.quamebex.utilitygolems.entity.goal.ChopTreeGoal;
import com.quamebex.utilitygolems.init.ModCriteriaTriggers;
import com.quamebex.utilitygolems.init.ModEntities;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Golem bound to one wood type. It fells whole trees of that type, strikes twice per melee attack,
 * and turns into a Charcoal Golem after burning for FIRE_TRANSFORM_TICKS ticks in a row.
 */
public class TimberGolemEntity extends AbstractUtilityGolemEntity {
    /**
     * Synced to clients. Only the names matched in isLogBlock find any logs; any other value makes
     * the golem ignore every tree.
     */
    private static final EntityDataAccessor<String> WOOD_TYPE =
        SynchedEntityData.m_135353_(TimberGolemEntity.class, EntityDataSerializers.f_135030_);

    private static final int TIMBER_INVENTORY_SIZE = 18;

    private static final EntityDataAccessor<Boolean> DATA_IS_ATTACKING =
            SynchedEntityData.m_135353_(TimberGolemEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<ItemStack> DATA_DISPLAY_ITEM =
            SynchedEntityData.m_135353_(TimberGolemEntity.class, EntityDataSerializers.f_135033_);

    /**
     * Ticks left while DATA_IS_ATTACKING stays true. The server clears the flag when this reaches
     * zero.
     */
    private int attackAnimTicks = 0;
    /**
     * Countdown to the delayed second swing. Zero means no second swing is pending.
     */
    private int secondAttackTicks = 0;
    private Entity secondAttackTarget = null;

    // Tree chopping state
    private BlockPos targetTree = null;
    /**
     * Shared result of the most recent isFullTree call, overwritten by every scan. After
     * findNearestTree it holds the last log scanned, not necessarily the nearest tree.
     */
    private Set<BlockPos> treeLogs = new HashSet<>();

    // Fire fear constants
    private static final int FIRE_FEAR_RADIUS = 4;
    private static final int FIRE_TRANSFORM_TICKS = 60; // ~3 seconds
    /**
     * Counts consecutive burning ticks only. Any tick not on fire resets it to zero.
     */
    private int fireTicksAccumulated = 0;
    private UUID igniterUUID = null; // Track who ignited for advancement

    public TimberGolemEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        // Keep away from fire when pathfinding
        this.m_21441_(BlockPathTypes.DANGER_FIRE, 16.0F);
        // A negative malus makes the pathfinder treat burning blocks as impassable, while blocks
        // next to fire only cost more.
        this.m_21441_(BlockPathTypes.DAMAGE_FIRE, -1.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AbstractUtilityGolemEntity.createAttributes()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22279_, 0.24D)
                .m_22268_(Attributes.f_22281_, 7.0D)
                .m_22268_(Attributes.f_22284_, 3.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Default for golems whose save has no WoodType entry.
        this.f_19804_.m_135372_(WOOD_TYPE, "oak");
        this.f_19804_.m_135372_(DATA_IS_ATTACKING, false);
        this.f_19804_.m_135372_(DATA_DISPLAY_ITEM, ItemStack.f_41583_);
    }

    public ItemStack getDisplayItem() {
        return this.f_19804_.m_135370_(DATA_DISPLAY_ITEM);
    }

    /**
     * Shows a copy of the first non-empty slot, or nothing when all slots are empty. It must run
     * after every inventory change, or clients show a stale item.
     */
    public void updateDisplayItem() {
        for (int i = 0; i < internalInventory.getSlots(); i++) {
            ItemStack stack = internalInventory.getStackInSlot(i);
            if (!stack.m_41619_()) {
                this.f_19804_.m_135381_(DATA_DISPLAY_ITEM, stack.m_41777_());
                return;
            }
        }
        this.f_19804_.m_135381_(DATA_DISPLAY_ITEM, ItemStack.f_41583_);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();

        // Panic when on fire OR when close to fire/lava
        this.f_21345_.m_25352_(1, new PanicGoal(this, 1.5) {
            @Override
            protected boolean m_202729_() {
                // Panics while burning or whenever fire or lava is within the scan box, even if no
                // damage has been taken.
                return this.f_25684_.m_6060_() || TimberGolemEntity.this.isNearFireOrLava();
            }
        });

        // Attack hostile mobs
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, true));

        // Chop trees
        this.f_21345_.m_25352_(3, new ChopTreeGoal(this));

        // Ambient movement (below all work goals)
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.8));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    /**
     * Check if there's fire or lava nearby (within FIRE_FEAR_RADIUS blocks horizontally, 2 vertically)
     */
    private boolean isNearFireOrLava() {
        // Scans a 9x5x9 box, 405 block reads per call. It runs whenever the panic goal checks its
        // condition.
        BlockPos center = this.m_20183_();

        for (int x = -FIRE_FEAR_RADIUS; x <= FIRE_FEAR_RADIUS; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -FIRE_FEAR_RADIUS; z <= FIRE_FEAR_RADIUS; z++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    BlockState state = this.m_9236_().m_8055_(pos);

                    if (state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50084_) || state.m_60713_(Blocks.f_49991_)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // VULNERABILITY: Fire deals 150% damage to Timber Golems
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Fire-tagged damage is scaled before the base class applies it, e.g. 4 becomes 6.
        if (source.m_269533_(DamageTypeTags.f_268745_)) {
            amount *= 1.5F;
            // Track who ignited the golem for advancement
            if (source.m_7639_() instanceof Player player) {
                this.igniterUUID = player.m_20148_();
            }
        }
        return super.m_6469_(source, amount);
    }

    // Allow flint and steel to ignite the Timber Golem
    @Override
    protected InteractionResult handleCustomInteraction(Player player, InteractionHand hand, ItemStack stack) {
        // Only when not already burning, so a burning golem does not consume durability.
        if (stack.m_41720_() == Items.f_42409_ && !this.m_6060_()) {
            if (!this.m_9236_().f_46443_) {
                // Track who lit the golem for advancement
                this.igniterUUID = player.m_20148_();
                // 8 seconds is 160 ticks, well past FIRE_TRANSFORM_TICKS (60), so an uninterrupted
                // burn always converts.
                this.m_20254_(8);
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11942_,
                    SoundSource.NEUTRAL, 1.0F, this.f_19796_.m_188501_() * 0.4F + 0.8F);
                stack.m_41622_(1, player, p -> p.m_21190_(hand));
            }
            // Both sides return here so the client does not fall through to the base interaction.
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        return super.handleCustomInteraction(player, hand, stack);
    }

    public String getWoodType() {
        return this.f_19804_.m_135370_(WOOD_TYPE);
    }

    public void setWoodType(String woodType) {
        this.f_19804_.m_135381_(WOOD_TYPE, woodType);
    }

    // ===== Tree Finding =====

    /**
     * Find the nearest full tree of this golem's wood type within 15 blocks horizontally.
     */
    public BlockPos findNearestTree() {
        BlockPos golemPos = m_20183_();
        BlockPos nearest = null;
        double nearestDist = Double.MAX_VALUE;

        // Box of 31x14x31 positions, and each matching log runs a full flood-fill. The strict
        // comparison keeps the first candidate in scan order on ties.
        for (int x = -15; x <= 15; x++) {
            for (int y = -3; y <= 10; y++) {
                for (int z = -15; z <= 15; z++) {
                    BlockPos checkPos = golemPos.m_7918_(x, y, z);

                    // A tree base must be a log AND part of a full tree
                    if (isLogBlock(checkPos) && isFullTree(checkPos)) {
                        double dist = golemPos.m_123331_(checkPos);
                        if (dist < nearestDist) {
                            nearestDist = dist;
                            nearest = checkPos;
                        }
                    }
                }
            }
        }

        return nearest;
    }

    // ===== Attack handling with two swings =====

    @Override
    public boolean m_7327_(Entity target) {
        // The second swing is only queued when the first hit lands.
        boolean result = super.m_7327_(target);
        if (result) {
            // START first swing
            this.f_19804_.m_135381_(DATA_IS_ATTACKING, true);
            this.attackAnimTicks = 30; // 1.5 seconds

            // Schedule second swing in 8 ticks (0.4 seconds) - only if not already scheduled
            if (secondAttackTicks <= 0) {
                secondAttackTicks = 8;
                secondAttackTarget = target;
            }
        }
        return result;
    }

    /**
     * Shares the attack flag, so chopping plays the swing animation, for 20 ticks instead of 30.
     */
    public void startChopAnimation() {
        this.f_19804_.m_135381_(DATA_IS_ATTACKING, true);
        this.attackAnimTicks = 20; // 1 second for chop
    }

    // ===== Inventory =====

    @Override
    protected ItemStackHandler createInventory() {
        return new ItemStackHandler(TIMBER_INVENTORY_SIZE);
    }

    /**
     * True when any slot is empty or below its max size. The item being added is not checked, so
     * an insert can still fail.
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

    public boolean hasItemsToDeposit() {
        for (int i = 0; i < internalInventory.getSlots(); i++) {
            if (!internalInventory.getStackInSlot(i).m_41619_()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the remainder that did not fit. It is empty when everything was stored.
     */
    public ItemStack addToInventory(ItemStack stack) {
        for (int i = 0; i < internalInventory.getSlots(); i++) {
            stack = internalInventory.insertItem(i, stack, false);
            if (stack.m_41619_()) break;
        }
        updateDisplayItem();
        return stack;
    }

    /**
     * Whatever the container cannot take goes back into the golem's slot. Nothing is lost.
     */
    public void depositToContainer(BlockPos containerPos) {
        IItemHandler handler = getContainerAt(containerPos);
        if (handler == null) return;

        for (int i = 0; i < internalInventory.getSlots(); i++) {
            ItemStack stack = internalInventory.getStackInSlot(i);
            if (!stack.m_41619_()) {
                for (int j = 0; j < handler.getSlots(); j++) {
                    stack = handler.insertItem(j, stack, false);
                    if (stack.m_41619_()) break;
                }
                internalInventory.setStackInSlot(i, stack);
            }
        }
        updateDisplayItem();
    }

    // ===== Tick =====

    @Override
    public void m_8119_() {
        super.m_8119_();

        // All fire, conversion and attack timing is server-only. Clients see it only through
        // synced data.
        if (!this.m_9236_().f_46443_) {
            // Check if Timber Golem is on fire - transform to Charcoal Golem
            if (this.m_6060_()) {
                fireTicksAccumulated++;
                if (fireTicksAccumulated >= FIRE_TRANSFORM_TICKS) {
                    convertToCharcoalGolem();
                    // The entity is discarded during conversion, so the rest of the tick must not
                    // run.
                    return;
                }
            } else {
                // Reset fire ticks if not on fire
                fireTicksAccumulated = 0;
            }

            // Countdown attack animation
            if (attackAnimTicks > 0) {
                attackAnimTicks--;
                if (attackAnimTicks <= 0) {
                    this.f_19804_.m_135381_(DATA_IS_ATTACKING, false);
                }
            }

            // START second swing when timer elapses (only once per attack)
            if (secondAttackTicks > 0) {
                secondAttackTicks--;
                // If the target died, the swing is skipped.
                if (secondAttackTicks == 0 && secondAttackTarget != null && secondAttackTarget.m_6084_()) {
                    // Calls the base attack directly so the second hit does not schedule a third.
                    super.m_7327_(secondAttackTarget);
                    this.f_19804_.m_135381_(DATA_IS_ATTACKING, true);
                    attackAnimTicks = 30;
                    secondAttackTarget = null;
                }
            }
        }
    }

    // ===== Transformation =====

    /**
     * Convert this Timber Golem to a Charcoal Golem after it has burned long enough.
     * All inventory items are dropped.
     */
    private void convertToCharcoalGolem() {
        // Entities can only be created and spawned on the server level.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        // Create the Charcoal Golem at the same position
        CharcoalGolemEntity charcoalGolem =
            ModEntities.CHARCOAL_GOLEM.get().m_20615_(serverLevel);

        // Creation can return null. Without this check, a failure would leave the Timber Golem
        // alive and burning.
        if (charcoalGolem == null) return;

        // Copy position and rotation
        charcoalGolem.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), this.m_146909_());

        // Start at full health
        charcoalGolem.m_21153_(charcoalGolem.m_21233_());

        // Copy custom name if present
        if (this.m_8077_()) {
            charcoalGolem.m_6593_(this.m_7770_());
            charcoalGolem.m_20340_(this.m_20151_());
        }

        // Spawn the Charcoal Golem
        serverLevel.m_7967_(charcoalGolem);

        // Drop all inventory items at this location
        for (int i = 0; i < internalInventory.getSlots(); i++) {
            ItemStack stack = internalInventory.getStackInSlot(i);
            if (!stack.m_41619_()) {
                this.m_19983_(stack);
            }
        }

        // Spawn conversion particles
        serverLevel.m_8767_(ParticleTypes.f_123755_,
            this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
            20, 0.3, 0.5, 0.3, 0.02);

        // Play conversion sound
        serverLevel.m_5594_(null, this.m_20183_(),
            SoundEvents.f_11937_,
            SoundSource.NEUTRAL, 1.0F, 1.0F);

        // Grant advancement to whoever lit the golem
        if (igniterUUID != null) {
            // The advancement goes only to an igniter present in this level at conversion time.
            Player igniter = serverLevel.m_46003_(igniterUUID);
            if (igniter instanceof ServerPlayer serverPlayer) {
                ModCriteriaTriggers.CONVERT_TIMBER_TO_CHARCOAL.m_222618_(serverPlayer);
            }
        }

        // Remove this Timber Golem
        this.m_146870_();
    }

    // ===== Tree Detection — Full-Tree Cubic Scan =====

    /**
     * Check if the block at pos matches this golem's configured wood type.
     */
    private boolean isLogBlock(BlockPos pos) {
        BlockState state = this.m_9236_().m_8055_(pos);
        Block block = state.m_60734_();

        // Wood type names must match exactly. Unknown names match nothing.
        return switch (this.getWoodType()) {
            case "oak" -> block == Blocks.f_49999_;
            case "birch" -> block == Blocks.f_50001_;
            case "spruce" -> block == Blocks.f_50000_;
            case "jungle" -> block == Blocks.f_50002_;
            case "acacia" -> block == Blocks.f_50003_;
            case "dark_oak" -> block == Blocks.f_50004_;
            case "mangrove" -> block == Blocks.f_220832_;
            case "cherry" -> block == Blocks.f_271170_;
            default -> false;
        };
    }

    public boolean isLeavesBlock(BlockPos pos) {
        BlockState state = this.m_9236_().m_8055_(pos);
        return state.m_204336_(BlockTags.f_13035_);
    }

    /**
     * Cubic (Moore-neighbourhood) full-tree scan: BFS flood-fill starting at logPos,
     * expanding in all 26 directions to find every connected log (up to 100), and noting
     * whether any leaves touch a scanned log. Requires leaves and at least 3 connected logs.
     *
     * Using the 26-direction neighbourhood instead of 6 directions means diagonally
     * connected logs are captured too.
     */
    public boolean isFullTree(BlockPos logPos) {
        // Resets the shared set, so callers that need these logs later must copy them.
        treeLogs.clear();
        Queue<BlockPos> toCheck = new LinkedList<>();
        toCheck.add(logPos);
        treeLogs.add(logPos);

        boolean foundLeaves = false;
        int maxLogs = 100;

        // The cap is checked only between dequeued positions, so one expansion can add up to 26
        // more and the set can end slightly above 100.
        while (!toCheck.isEmpty() && treeLogs.size() < maxLogs) {
            BlockPos current = toCheck.poll();

            // Scan all 26 neighbours
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) continue;

                        BlockPos neighbor = current.m_7918_(dx, dy, dz);

                        if (isLogBlock(neighbor) && !treeLogs.contains(neighbor)) {
                            treeLogs.add(neighbor);
                            toCheck.add(neighbor);
                        }

                        // Leaves touching any found log, diagonals included, count for the whole
                        // structure.
                        if (isLeavesBlock(neighbor)) {
                            foundLeaves = true;
                        }
                    }
                }
            }
        }

        // Only treat it as a tree if there are leaves AND at least 3 logs
        return foundLeaves && treeLogs.size() >= 3;
    }

    // ═════════════════════════════════════════════════════════════
    //  CHOPPING — Full-Tree Logic
    // ═════════════════════════════════════════════════════════════

    public Set<BlockPos> getTreeLogs() { return treeLogs; }

    /**
     * Breaks every log found in the full-tree flood-fill, then plants a sapling
     * at the lowest log position. Items collect into the golem's internal storage.
     */
    public void chopTree(BlockPos treeBase) {
        // Guard: re-scan in case the tree changed since scheduling
        if (!isFullTree(treeBase)) return;

        // Snapshot the logs (isFullTree populated treeLogs)
        Set<BlockPos> logsToChop = new HashSet<>(treeLogs);
        // Read before any log is broken, because the block at treeBase is air afterwards.
        Block logBlock = this.m_9236_().m_8055_(treeBase).m_60734_();

        // Break every log
        for (BlockPos logPos : logsToChop) {
            BlockState state = this.m_9236_().m_8055_(logPos);

            // Collect the block's drops directly into internal storage
            List<ItemStack> drops = Block.m_49869_(state, (ServerLevel) this.m_9236_(),
                                                    logPos, null);
            for (ItemStack drop : drops) {
                storeItem(drop);
            }

            // Destroy the block — no drops (we already collected them)
            this.m_9236_().m_46961_(logPos, false);
        }

        // Plant a sapling at the lowest log position
        BlockPos saplingPos = findLowestLog(logsToChop);
        if (saplingPos != null) {
            plantSapling(saplingPos, logBlock);
        }

        this.setWorking(true);
    }

    /**
     * Find the log block with the lowest Y in a set of positions.
     */
    private BlockPos findLowestLog(Set<BlockPos> logs) {
        BlockPos lowest = null;
        for (BlockPos pos : logs) {
            if (lowest == null || pos.m_123342_() < lowest.m_123342_()) {
                lowest = pos;
            }
        }
        return lowest;
    }

    /**
     * Place a sapling matching the broken log type at the given position,
     * but only if the block below is valid soil.
     */
    private void plantSapling(BlockPos pos, Block logBlock) {
        Block sapling = getSaplingForLog(logBlock);
        if (sapling == null) return;

        BlockState below = this.m_9236_().m_8055_(pos.m_7495_());
        // Needs valid soil below. Flag 3 updates neighbours and notifies clients.
        if (below.m_204336_(BlockTags.f_144274_) || below.m_60734_() == Blocks.f_50440_) {
            this.m_9236_().m_7731_(pos, sapling.m_49966_(), 3);
        }
    }

    /**
     * Maps a log block to its corresponding sapling block.
     */
    private Block getSaplingForLog(Block log) {
        if (log == Blocks.f_49999_)           return Blocks.f_50746_;
        if (log == Blocks.f_50001_)           return Blocks.f_50748_;
        if (log == Blocks.f_50000_)           return Blocks.f_50747_;
        if (log == Blocks.f_50002_)           return Blocks.f_50749_;
        if (log == Blocks.f_50003_)           return Blocks.f_50750_;
        if (log == Blocks.f_50004_)           return Blocks.f_50751_;
        if (log == Blocks.f_220832_)          return Blocks.f_220831_;
        if (log == Blocks.f_271170_)          return Blocks.f_271334_;
        // Unknown logs fall back to the first case's sapling.
        return Blocks.f_50746_;
    }

    /**
     * Store an item in internal inventory, or deposit into nearest container; what neither takes
     * drops at the golem.
     */
    private void storeItem(ItemStack stack) {
        for (int i = 0; i < internalInventory.getSlots(); i++) {
            stack = internalInventory.insertItem(i, stack, false);
            if (stack.m_41619_()) return;
        }
        // Inventory full — try to deposit into a nearby container
        if (!stack.m_41619_()) {
            BlockPos containerPos = findNearestContainerWithSpace();
            if (containerPos != null) {
                insertItemIntoContainer(containerPos, stack);
            }
            if (!stack.m_41619_()) this.m_19983_(stack);
        }
    }

    // ===== Abstract implementations =====

    @Override
    public void performTask() {
        // Chopping is driven by ChopTreeGoal
    }

    @Override
    public Item getHealItem() {
        return Items.f_42398_;
    }

    @Override
    protected float getHealAmount() {
        return 2.0f;
    }

    // ===== Deposit Helper =====

    /**
     * Deposit a single item stack into the nearest container with space.
     * Returns the result of inserting into that container, or false if none was found.
     */
    public boolean depositToNearbyContainers(ItemStack stack) {
        BlockPos containerPos = findNearestContainerWithSpace();
        if (containerPos != null) {
            return insertItemIntoContainer(containerPos, stack);
        }
        return false;
    }

    /**
     * Extract a sapling from the golem's internal inventory.
     * Returns the sapling ItemStack, or an empty stack if none found.
     */
    public ItemStack getSaplingFromInventory() {
        for (int i = 0; i < internalInventory.getSlots(); i++) {
            ItemStack stack = internalInventory.getStackInSlot(i);
            // Takes a single sapling from the first slot holding one.
            if (!stack.m_41619_() && Block.m_49814_(stack.m_41720_()) instanceof SaplingBlock) {
                return internalInventory.extractItem(i, 1, false);
            }
        }
        return ItemStack.f_41583_;
    }

    // ===== Persistence =====

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128359_("WoodType", getWoodType());
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Saves without the key keep the "oak" default.
        if (compound.m_128441_("WoodType")) {
            setWoodType(compound.m_128461_("WoodType"));
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Blends over 5 ticks when switching animations.
        controllers.add(new AnimationController<>(this, "controller", 5, this::timberPredicate));
    }

    /**
     * Order matters: attacking beats working, which beats walking. STOP leaves no animation
     * playing.
     */
    private PlayState timberPredicate(AnimationState<TimberGolemEntity> state) {
        // Priority 1: Attacking
        if (this.f_19804_.m_135370_(DATA_IS_ATTACKING)) {
            state.getController().setAnimation(RawAnimation.begin().thenPlay("attack.swing"));
            return PlayState.CONTINUE;
        }

        // Priority 2: Working/Interacting (Chopping)
        if (this.isWorking()) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("misc.interact"));
            return PlayState.CONTINUE;
        }

        // Priority 3: Moving
        if (state.isMoving()) {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("move.walk"));
            return PlayState.CONTINUE;
        }

        return PlayState.STOP;
    }
}
