/*
 * Sends the magma golem to the closest furnace in range that has input in slot 0 but little fuel,
 * and tops up its fuel from close by. m_8036_ scans at most once every 31 calls and keeps the
 * result in targetFurnace. m_8045_ keeps the goal alive while the block entity there is still a
 * furnace that needs fuel and the golem is not panicking. m_8037_ walks toward the furnace, then
 * stops and fuels it once per cooldown, marking the golem as working; m_8041_ clears the target
 * and the working flag.
 */
package com.quamebex.utilitygolems.entity.goal;

import com.quamebex.utilitygolems.entity.MagmaGolemEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class FuelFurnaceGoal extends Goal {
    private final MagmaGolemEntity golem;
    /**
     * m_8045_ and m_8037_ look the block entity up again at this position each time, because the
     * block there can change after the scan.
     */
    private BlockPos targetFurnace;
    private int searchCooldown = 0;
    private int fuelAttemptCooldown = 0;
    
    private static final int SEARCH_RANGE = 16;
    /**
     * Counted in m_8037_ calls made while within reach. The field starts at 0, so the first
     * arrival fuels at once; m_8041_ does not reset it, so a leftover count carries over to the
     * next target.
     */
    private static final int FUEL_ATTEMPT_COOLDOWN = 60;

    public FuelFurnaceGoal(MagmaGolemEntity golem) {
        this.golem = golem;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (golem.isPanicking()) return false;
        
        if (this.searchCooldown > 0) {
            this.searchCooldown--;
            return false;
        }
        
        // Set before scanning whether or not a furnace is found, so both hits and misses wait 30
        // more calls.
        this.searchCooldown = 30;
        
        this.targetFurnace = findNearbyUnfueledFurnace();
        return this.targetFurnace != null;
    }

    @Override
    public boolean m_8045_() {
        if (golem.isPanicking()) return false;
        if (this.targetFurnace == null) return false;
        
        BlockEntity be = golem.m_9236_().m_7702_(this.targetFurnace);
        if (!(be instanceof AbstractFurnaceBlockEntity furnace)) return false;
        
        return needsFuel(furnace);
    }

    @Override
    public void m_8037_() {
        if (this.targetFurnace == null) return;
        
        // Measured to the centre of the block, and compared with 4.0 below to choose between
        // walking and fueling.
        double distance = golem.m_20238_(Vec3.m_82512_(this.targetFurnace));
        
        golem.m_21563_().m_24946_(
            this.targetFurnace.m_123341_() + 0.5,
            this.targetFurnace.m_123342_() + 0.5,
            this.targetFurnace.m_123343_() + 0.5
        );
        
        if (distance > 4.0D) {
            golem.m_21573_().m_26519_(
                this.targetFurnace.m_123341_() + 0.5,
                this.targetFurnace.m_123342_(),
                this.targetFurnace.m_123343_() + 0.5,
                1.0D
            );
        } else {
            golem.m_21573_().m_26573_();
            
            if (this.fuelAttemptCooldown > 0) {
                this.fuelAttemptCooldown--;
                return;
            }
            this.fuelAttemptCooldown = FUEL_ATTEMPT_COOLDOWN;
            
            BlockEntity be = golem.m_9236_().m_7702_(this.targetFurnace);
            // The cooldown is already spent if the furnace has gone, so the next attempt still
            // waits 60 calls.
            if (!(be instanceof AbstractFurnaceBlockEntity furnace)) return;
            
            if (needsFuel(furnace)) {
                addMagmaFuel(furnace);
                golem.setWorking(true);
            }
        }
    }

    @Override
    public void m_8041_() {
        this.targetFurnace = null;
        golem.setWorking(false);
    }

    private BlockPos findNearbyUnfueledFurnace() {
        Level level = golem.m_9236_();
        BlockPos golemPos = golem.m_20183_();
        BlockPos nearest = null;
        double nearestDist = Double.MAX_VALUE;
        
        // Scans a 33 by 9 by 33 box, 9801 positions, around the golem. The block check comes first
        // so that block entities are only looked up for furnace blocks.
        for (int x = -SEARCH_RANGE; x <= SEARCH_RANGE; x++) {
            for (int y = -4; y <= 4; y++) {
                for (int z = -SEARCH_RANGE; z <= SEARCH_RANGE; z++) {
                    BlockPos pos = golemPos.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(pos);
                    
                    if (!(state.m_60734_() instanceof AbstractFurnaceBlock)) continue;
                    
                    BlockEntity be = level.m_7702_(pos);
                    if (!(be instanceof AbstractFurnaceBlockEntity furnace)) continue;
                    // Only furnaces that need fuel and have something in slot 0 count, so a
                    // furnace with an empty slot 0 is never picked, though m_8045_ later checks
                    // only the fuel need.
                    if (!needsFuel(furnace) || !hasItemToSmelt(furnace)) continue;
                    
                    double dist = golem.m_20238_(Vec3.m_82512_(pos));
                    if (dist < nearestDist) {
                        nearestDist = dist;
                        nearest = pos;
                    }
                }
            }
        }
        
        return nearest;
    }

    private boolean needsFuel(AbstractFurnaceBlockEntity furnace) {
        ItemStack fuelSlot = furnace.m_8020_(1);
        // Slot 1 is read as fuel. An empty slot always needs fuel; for example, 3 of an item other
        // than Items.f_42200_ needs fuel, 4 does not.
        if (fuelSlot.m_41619_()) return true;
        // A stack of 4 or more counts as enough fuel, and so does the lava bucket the golem puts in.
        return fuelSlot.m_41613_() < 4 && !fuelSlot.m_150930_(Items.f_42200_);
    }

    private boolean hasItemToSmelt(AbstractFurnaceBlockEntity furnace) {
        ItemStack inputSlot = furnace.m_8020_(0);
        return !inputSlot.m_41619_();
    }

    private void addMagmaFuel(AbstractFurnaceBlockEntity furnace) {
        ItemStack fuel = new ItemStack(Items.f_42413_, 8);
        ItemStack currentFuel = furnace.m_8020_(1);
        
        if (currentFuel.m_41619_()) {
            furnace.m_6836_(1, fuel);
        } else if (currentFuel.m_150930_(Items.f_42413_) || currentFuel.m_150930_(Items.f_42414_)) {
            // Adds 8 but stops at the stack's maximum: with 60 in a stack whose maximum is 64 the
            // result is 64, and the rest is never created.
            int newCount = Math.min(currentFuel.m_41613_() + 8, currentFuel.m_41741_());
            currentFuel.m_41764_(newCount);
        } else {
            // Replace an unrecognised fuel stack, dropping it at the golem
            golem.m_19983_(currentFuel);
            furnace.m_6836_(1, new ItemStack(Items.f_42200_, 1));
        }
        
        // Marks the furnace changed after the slot edit, then plays the sound at targetFurnace,
        // the position this furnace was read from.
        furnace.m_6596_();
        golem.m_9236_().m_5594_(null, this.targetFurnace, SoundEvents.f_11874_, SoundSource.BLOCKS, 0.5F, 1.0F);
    }
}
