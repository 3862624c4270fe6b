/*
 * Drives the magma golem's flight while its panicking flag is set, for at most 100 m_8037_ calls.
 * m_8036_ picks a flee point, aimed away from m_21188_ when that returns an entity and from
 * DefaultRandomPos.m_148403_ otherwise, and does not start if no point is found. m_8056_ resets
 * the tick count and sets fires around the golem. Each m_8037_ sends the golem to the flee point
 * again, may re-pick it every 20 ticks, may set more fires every 30 ticks and makes particles
 * every 5. m_8041_ clears the panicking flag, so the goal cannot start again until the flag is set
 * anew.
 */
package com.quamebex.utilitygolems.entity.goal;

import com.quamebex.utilitygolems.entity.MagmaGolemEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class GolemPanicGoal extends Goal {
    private final MagmaGolemEntity golem;
    private final double speedModifier;
    private Vec3 fleeTarget;
    /**
     * Counts m_8037_ calls since m_8056_; m_8045_ stops at 100, and the modulo checks in m_8037_
     * depend on it.
     */
    private int panicTicks = 0;
    
    private static final int MAX_PANIC_TICKS = 100;

    public GolemPanicGoal(MagmaGolemEntity golem, double speedModifier) {
        this.golem = golem;
        this.speedModifier = speedModifier;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (!golem.isPanicking()) return false;
        
        LivingEntity attacker = golem.m_21188_();
        if (attacker != null) {
            this.fleeTarget = findFleePosition(attacker);
        } else {
            // Random flee if no attacker
            this.fleeTarget = DefaultRandomPos.m_148403_(golem, 10, 4);
        }
        
        return this.fleeTarget != null;
    }

    @Override
    public boolean m_8045_() {
        // Ends when the flag is cleared elsewhere or after 100 ticks; either way m_8041_ then
        // clears the flag itself.
        return golem.isPanicking() && panicTicks < MAX_PANIC_TICKS;
    }

    @Override
    public void m_8056_() {
        this.panicTicks = 0;
        igniteNearbyBlocks();
    }

    @Override
    public void m_8037_() {
        panicTicks++;
        // Read before the reissue below, which would otherwise always make navigation look busy.
        boolean arrived = golem.m_21573_().m_26571_();
        
        if (this.fleeTarget != null) {
            golem.m_21573_().m_26519_(
                this.fleeTarget.f_82479_,
                this.fleeTarget.f_82480_,
                this.fleeTarget.f_82481_,
                this.speedModifier
            );
        }
        
        // A new target is chosen only when navigation was done on ticks 20, 40, 60 and 80.
        if (arrived && panicTicks % 20 == 0) {
            LivingEntity attacker = golem.m_21188_();
            if (attacker != null) {
                this.fleeTarget = findFleePosition(attacker);
            } else {
                this.fleeTarget = DefaultRandomPos.m_148403_(golem, 10, 4);
            }
            
            if (this.fleeTarget != null) {
                golem.m_21573_().m_26519_(
                    this.fleeTarget.f_82479_,
                    this.fleeTarget.f_82480_,
                    this.fleeTarget.f_82481_,
                    this.speedModifier
                );
            }
        }
        
        // Checked on ticks 30, 60 and 90 only, and each check goes ahead only when m_188501_ is
        // below 0.3.
        if (panicTicks % 30 == 0 && golem.m_217043_().m_188501_() < 0.3f) {
            igniteNearbyBlocks();
        }
        
        // Particles are sent only from a server level, every fifth tick: 20 bursts over a full
        // 100-tick panic.
        if (golem.m_9236_() instanceof ServerLevel serverLevel && panicTicks % 5 == 0) {
            serverLevel.m_8767_(
                ParticleTypes.f_123755_,
                golem.m_20185_(), golem.m_20186_() + 1.0, golem.m_20189_(),
                3, 0.3, 0.3, 0.3, 0.02
            );
        }
    }

    @Override
    public void m_8041_() {
        this.panicTicks = 0;
        this.fleeTarget = null;
        golem.setPanicking(false);
    }

    private Vec3 findFleePosition(LivingEntity attacker) {
        // The vector from attacker to golem is normalised and scaled by 16. For example, an
        // attacker due west of the golem gives an aim point 16 blocks east of it.
        Vec3 awayFromAttacker = golem.m_20182_().m_82546_(attacker.m_20182_()).m_82541_();
        double targetX = golem.m_20185_() + awayFromAttacker.f_82479_ * 16.0;
        double targetZ = golem.m_20189_() + awayFromAttacker.f_82481_ * 16.0;
        
        Vec3 fleePos = DefaultRandomPos.m_148412_(
            golem, 
            16, 
            4, 
            new Vec3(targetX, golem.m_20186_(), targetZ),
            Math.PI / 2
        );
        
        // Falls back to the same random pick used with no attacker; this can still be null, which
        // m_8036_ treats as no start.
        if (fleePos == null) {
            fleePos = DefaultRandomPos.m_148403_(golem, 10, 4);
        }
        
        return fleePos;
    }

    private void igniteNearbyBlocks() {
        Level level = golem.m_9236_();
        BlockPos golemPos = golem.m_20183_();
        
        // Visits a 5 by 3 by 5 box of 75 positions, and each one is only looked at when its own
        // roll is below 0.3.
        int radius = 2;
        for (int x = -radius; x <= radius; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -radius; z <= radius; z++) {
                    if (golem.m_217043_().m_188501_() < 0.3f) {
                        BlockPos pos = golemPos.m_7918_(x, y, z);
                        BlockState state = level.m_8055_(pos);
                        
                        if (state.m_60795_()) {
                            BlockPos below = pos.m_7495_();
                            level.m_8055_(below);
                            
                            // Air positions are lit only where fire may be placed.
                            if (BaseFireBlock.m_49255_(level, pos, golem.m_6350_())) {
                                level.m_7731_(pos, BaseFireBlock.m_49245_(level, pos), 3);
                            }
                        } else if (state.m_278200_()) {
                            BlockPos above = pos.m_7494_();
                            if (level.m_8055_(above).m_60795_()) {
                                level.m_7731_(above, BaseFireBlock.m_49245_(level, above), 3);
                            }
                        }
                    }
                }
            }
        }
        
        // The sound plays on every call, even when no fire was placed.
        level.m_6263_(null, golem.m_20185_(), golem.m_20186_(), golem.m_20189_(), 
            SoundEvents.f_11874_, golem.m_5720_(), 1.0F, 0.8F);
    }
}
