/*
 * Has a hay golem find a crop that is not fully grown, fetch bonemeal from a known container when
 * it holds none, walk to the crop and apply it, then chain to the next crop. m_8036_ chooses the
 * target crop, and the container when needed, and sets the starting Phase. m_8037_ advances one
 * phase step per call, with actionCooldown inserting waits between steps. m_8045_ ends the run as
 * soon as a step sets IDLE or a target stops qualifying, and m_8041_ clears both targets and the
 * golem's working and bonemealing flags.
 */
package com.quamebex.utilitygolems.entity.goal;

import com.quamebex.utilitygolems.entity.HayGolemEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.IItemHandler;

public class UseBonemealGoal extends Goal {
    private final HayGolemEntity golem;

    /**
     * The crop being walked to or treated. It is replaced by a fresh search after each visit.
     */
    private BlockPos targetCrop;
    /**
     * The container bonemeal is collected from. Only the three chest phases use it.
     */
    private BlockPos targetChest;
    private Phase phase = Phase.IDLE;

    /**
     * Ticks that m_8037_ skips entirely before the next step. Steps set it to 5 on reaching a
     * container, 20 after opening it, 10 after collecting or reaching a crop, and 15 between
     * crops.
     */
    private int actionCooldown = 0;
    /**
     * Throttles m_8036_: it is reset to 30 on each attempt, so a full scan runs on the first call
     * and then once every 31 calls.
     */
    private int searchCooldown = 0;
    /**
     * Counts out-of-range walking ticks for whichever walk is active. Both walks share it, and it
     * is reset on arrival and in m_8041_.
     */
    private int walkingTicks = 0;

    private static final int SEARCH_RANGE = 12;
    // A walk not done in 200 ticks is given up, so a target it cannot reach does not hold the goal.
    private static final int MAX_WALKING_TICKS = 200;
    /**
     * Compared against m_20238_ to the target block's centre. Anything at or under 4.0 counts as
     * arrived.
     */
    private static final double INTERACTION_RANGE_SQ = 4.0;

    private enum Phase {
        IDLE,
        WALKING_TO_CHEST,
        OPENING_CHEST,
        COLLECTING_BONEMEAL,
        WALKING_TO_CROP,
        BONEMEALING
    }

    public UseBonemealGoal(HayGolemEntity golem) {
        this.golem = golem;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (this.searchCooldown > 0) {
            this.searchCooldown--;
            return false;
        }

        this.searchCooldown = 30;
        this.targetCrop = findGrowableCrop();

        if (this.targetCrop == null) {
            return false;
        }

        // A golem already holding bonemeal skips the container and walks straight to the crop.
        if (this.golem.hasBonemeal()) {
            this.phase = Phase.WALKING_TO_CROP;
            this.golem.setBonemealing(true);
            return true;
        }

        // Without bonemeal, the run starts only if some known container holds it. Otherwise the
        // crop is ignored until the next scan.
        this.targetChest = findChestWithBonemeal();
        if (this.targetChest == null) {
            return false;
        }

        this.phase = Phase.WALKING_TO_CHEST;
        this.golem.setBonemealing(true);
        return true;
    }

    @Override
    public boolean m_8045_() {
        // Any step that sets IDLE ends the run on this check.
        if (this.phase == Phase.IDLE) return false;

        // Crop phases recheck m_7370_ on the target every tick, so a crop that stops qualifying
        // ends the run.
        if (this.phase == Phase.WALKING_TO_CROP || this.phase == Phase.BONEMEALING) {
            if (this.targetCrop == null) return false;
            Level level = this.golem.m_9236_();
            BlockState state = level.m_8055_(this.targetCrop);
            if (!(state.m_60734_() instanceof BonemealableBlock bonemealable)) return false;
            if (!bonemealable.m_7370_(level, this.targetCrop, state, level.f_46443_)) return false;
        }

        // Chest phases end the run if the container target was cleared.
        if ((this.phase == Phase.WALKING_TO_CHEST || this.phase == Phase.OPENING_CHEST
                || this.phase == Phase.COLLECTING_BONEMEAL) && this.targetChest == null) {
            return false;
        }

        return true;
    }

    @Override
    public void m_8037_() {
        if (this.actionCooldown > 0) {
            this.actionCooldown--;
            return;
        }

        // IDLE does nothing here, since m_8045_ already ends the run in that phase.
        switch (this.phase) {
            case WALKING_TO_CHEST -> tickWalkingToChest();
            case OPENING_CHEST -> tickOpeningChest();
            case COLLECTING_BONEMEAL -> tickCollectingBonemeal();
            case WALKING_TO_CROP -> tickWalkingToCrop();
            case BONEMEALING -> tickBonemealing();
            default -> { }
        }
    }

    private void tickWalkingToChest() {
        if (this.targetChest == null) {
            this.phase = Phase.IDLE;
            return;
        }

        // The working flag is cleared while walking and set again when the golem acts at the
        // container or the crop.
        this.golem.setWorking(false);
        this.golem.m_21563_().m_24946_(
                this.targetChest.m_123341_() + 0.5,
                this.targetChest.m_123342_() + 0.5,
                this.targetChest.m_123343_() + 0.5);

        double distSq = this.golem.m_20238_(net.minecraft.world.phys.Vec3.m_82512_(this.targetChest));
        if (distSq > INTERACTION_RANGE_SQ) {
            // The counter is pre-incremented, so the 201st out-of-range tick exceeds 200 and gives
            // up. Ticks spent in actionCooldown are not counted.
            if (++this.walkingTicks > MAX_WALKING_TICKS) {
                this.phase = Phase.IDLE;
                return;
            }
            this.golem.m_21573_().m_26519_(
                    this.targetChest.m_123341_() + 0.5,
                    this.targetChest.m_123342_(),
                    this.targetChest.m_123343_() + 0.5, 1.0);
        } else {
            this.walkingTicks = 0;
            this.golem.m_21573_().m_26573_();
            this.phase = Phase.OPENING_CHEST;
            this.actionCooldown = 5;
        }
    }

    private void tickOpeningChest() {
        if (this.targetChest == null) {
            this.phase = Phase.IDLE;
            return;
        }

        // Opening also offers this container as the golem's home chest, then waits 20 ticks before
        // collecting.
        this.golem.openContainer(this.targetChest);
        this.golem.trySetHomeChest(this.targetChest);
        this.golem.setWorking(true);
        this.phase = Phase.COLLECTING_BONEMEAL;
        this.actionCooldown = 20;
    }

    private void tickCollectingBonemeal() {
        if (this.targetChest == null) {
            this.phase = Phase.IDLE;
            return;
        }

        IItemHandler handler = this.golem.getContainerAt(this.targetChest);
        if (handler != null) {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack stack = handler.getStackInSlot(i);
                // The first slot holding Items.f_42499_ is drawn, at most 16 at once: a slot of 40
                // gives 16 and a slot of 5 gives 5. Other slots are left alone and the container
                // is closed right after.
                if (stack.m_150930_(Items.f_42499_)) {
                    ItemStack extracted = handler.extractItem(i, Math.min(16, stack.m_41613_()), false);
                    if (!extracted.m_41619_()) {
                        this.golem.setHeldBonemeal(extracted);
                        this.golem.closeContainer(this.targetChest);

                        // targetCrop normally survives from m_8036_. A fresh search runs only when
                        // it is null.
                        if (this.targetCrop != null) {
                            this.phase = Phase.WALKING_TO_CROP;
                        } else {
                            this.targetCrop = findGrowableCrop();
                            if (this.targetCrop != null) {
                                this.phase = Phase.WALKING_TO_CROP;
                            } else {
                                this.phase = Phase.IDLE;
                            }
                        }
                        this.actionCooldown = 10;
                        return;
                    }
                }
            }
        }

        // Reached when the handler is gone or no slot holds the item any more, for example because
        // the container changed since the search. The container is closed and the run ends.
        this.golem.closeContainer(this.targetChest);
        this.phase = Phase.IDLE;
    }

    private void tickWalkingToCrop() {
        // Walking to a crop requires held bonemeal, so running out mid-walk ends the run.
        if (this.targetCrop == null || !this.golem.hasBonemeal()) {
            this.phase = Phase.IDLE;
            return;
        }

        this.golem.setWorking(false);
        this.golem.m_21563_().m_24946_(
                this.targetCrop.m_123341_() + 0.5,
                this.targetCrop.m_123342_() + 0.5,
                this.targetCrop.m_123343_() + 0.5);

        double distSq = this.golem.m_20238_(net.minecraft.world.phys.Vec3.m_82512_(this.targetCrop));
        if (distSq > INTERACTION_RANGE_SQ) {
            if (++this.walkingTicks > MAX_WALKING_TICKS) {
                this.phase = Phase.IDLE;
                return;
            }
            this.golem.m_21573_().m_26519_(
                    this.targetCrop.m_123341_() + 0.5,
                    this.targetCrop.m_123342_(),
                    this.targetCrop.m_123343_() + 0.5, 1.0);
        } else {
            this.walkingTicks = 0;
            this.golem.m_21573_().m_26573_();
            // On arrival the golem stops and waits 10 ticks before treating the crop.
            this.golem.setWorking(true);
            this.phase = Phase.BONEMEALING;
            this.actionCooldown = 10;
        }
    }

    private void tickBonemealing() {
        if (this.targetCrop == null || !this.golem.hasBonemeal()) {
            this.phase = Phase.IDLE;
            return;
        }

        Level level = this.golem.m_9236_();
        BlockState state = level.m_8055_(this.targetCrop);

        if (state.m_60734_() instanceof BonemealableBlock bonemealable
                && bonemealable.m_7370_(level, this.targetCrop, state, level.f_46443_)) {

            // A crop standing on farmland offers that farmland block to the golem as an anchor,
            // whether or not bonemeal is then used.
            if (state.m_60734_() instanceof net.minecraft.world.level.block.CropBlock) {
                BlockPos below = this.targetCrop.m_7495_();
                if (level.m_8055_(below).m_60734_() instanceof net.minecraft.world.level.block.FarmBlock) {
                    this.golem.trySetFarmlandAnchor(below);
                }
            }

            // Bonemeal is used up only on a ServerLevel and only when the block says this use takes
            // effect. Otherwise this visit consumes nothing.
            if (level instanceof ServerLevel serverLevel
                    && bonemealable.m_214167_(level, level.f_46441_, this.targetCrop, state)) {
                bonemealable.m_214148_(serverLevel, level.f_46441_, this.targetCrop, state);
                this.golem.consumeBonemeal();

                // Particles at the crop centre and the sound appear only when bonemeal was
                // applied.
                serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123748_,
                        this.targetCrop.m_123341_() + 0.5,
                        this.targetCrop.m_123342_() + 0.5,
                        this.targetCrop.m_123343_() + 0.5,
                        10, 0.5, 0.5, 0.5, 0.0);
                level.m_5594_(null, this.targetCrop, SoundEvents.f_144074_,
                        net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 1.0f);

                this.golem.setWorking(true);
            }
        }

        // After every visit, whether or not bonemeal was used, the nearest qualifying crop is
        // searched again. The same crop is picked again if it still qualifies and is nearest.
        this.targetCrop = findGrowableCrop();
        if (this.targetCrop != null && this.golem.hasBonemeal()) {
            this.phase = Phase.WALKING_TO_CROP;
            this.actionCooldown = 15;
        } else if (!this.golem.hasBonemeal()) {
            this.targetChest = findChestWithBonemeal();
            if (this.targetChest != null && this.targetCrop != null) {
                this.phase = Phase.WALKING_TO_CHEST;
                this.actionCooldown = 15;
            } else {
                this.phase = Phase.IDLE;
            }
        } else {
            this.phase = Phase.IDLE;
        }
    }

    @Override
    public void m_8041_() {
        // Resetting the walk counter here means a walk that was given up starts fresh on the next
        // run.
        this.walkingTicks = 0;
        // A container opened for collecting is closed when the goal stops before collection.
        if (this.phase == Phase.COLLECTING_BONEMEAL && this.targetChest != null) this.golem.closeContainer(this.targetChest);
        this.targetCrop = null;
        this.targetChest = null;
        this.phase = Phase.IDLE;
        this.golem.setWorking(false);
        this.golem.setBonemealing(false);
        // Navigation is halted so the golem does not keep walking toward a cleared target.
        this.golem.m_21573_().m_26573_();
    }

    private BlockPos findGrowableCrop() {
        Level level = this.golem.m_9236_();
        BlockPos golemPos = this.golem.m_20183_();
        BlockPos nearest = null;
        double nearestDist = Double.MAX_VALUE;

        // Scans a 25 x 5 x 25 box around the golem's block: x and z from -12 to 12 and y from -2
        // to 2, 3125 positions. The strict < keeps the first one found on ties, in x, then y, then
        // z order.
        for (int x = -SEARCH_RANGE; x <= SEARCH_RANGE; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -SEARCH_RANGE; z <= SEARCH_RANGE; z++) {
                    BlockPos pos = golemPos.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(pos);

                    if (!(state.m_60734_() instanceof BonemealableBlock bonemealable)) continue;
                    if (!bonemealable.m_7370_(level, pos, state, level.f_46443_)) continue;
                    // Only crop blocks that are not yet fully grown are accepted.
                    if (!(state.m_60734_() instanceof net.minecraft.world.level.block.CropBlock crop)
                            || crop.m_52307_(state)) continue;

                    // Crops outside the golem's home restriction are skipped even when they are
                    // nearest.
                    if (!this.golem.isWithinHomeRestriction(pos)) continue;

                    double dist = golemPos.m_123331_(pos);
                    if (dist < nearestDist) {
                        nearestDist = dist;
                        nearest = pos;
                    }
                }
            }
        }

        return nearest;
    }

    private BlockPos findChestWithBonemeal() {
        BlockPos nearest = null;
        double nearestDist = Double.MAX_VALUE;

        // Containers are visited in getKnownContainers order, and one with no handler is skipped.
        // Scanning each stops at its first bonemeal slot, since only the container's distance
        // matters, and ties keep the earlier container.
        for (BlockPos containerPos : this.golem.getKnownContainers()) {
            IItemHandler handler = this.golem.getContainerAt(containerPos);
            if (handler == null) continue;

            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack stack = handler.getStackInSlot(i);
                if (stack.m_150930_(Items.f_42499_)) {
                    double dist = this.golem.m_20183_().m_123331_(containerPos);
                    if (dist < nearestDist) {
                        nearestDist = dist;
                        nearest = containerPos;
                    }
                    break;
                }
            }
        }

        return nearest;
    }
}
