/*
 * Moves the barrel golem toward its owner player while its following flag is set. m_8036_ finds
 * the owner by UUID among the level's players and stores it in owner, but only when the golem is
 * at least startDistance away. m_8045_ keeps the goal going while owner passes m_6084_, navigation
 * is not done and the golem is still beyond stopDistance. m_8056_ saves the water path cost and
 * sets it to zero, and m_8041_ restores it, so the two calls must come as a pair. Each m_8037_
 * faces the owner and, on a countdown, either re-paths or tries to teleport.
 */
package com.quamebex.utilitygolems.entity.goal;

import com.quamebex.utilitygolems.entity.BarrelGolemEntity;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public class FollowOwnerGoal extends Goal {
    private final BarrelGolemEntity golem;
    private LivingEntity owner;
    private final double speedModifier;
    private final PathNavigation navigation;
    private int timeToRecalcPath;
    private final float stopDistance;
    private final float startDistance;
    /**
     * Only valid between m_8056_ and m_8041_; m_8041_ writes it back to the golem, so m_8041_
     * without an earlier m_8056_ would set the cost to 0.
     */
    private float oldWaterCost;

    public FollowOwnerGoal(BarrelGolemEntity golem, double speedModifier, float startDistance, float stopDistance) {
        this.golem = golem;
        this.speedModifier = speedModifier;
        this.navigation = golem.m_21573_();
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (!golem.isFollowing()) return false;

        UUID ownerUUID = golem.getOwnerUUID();
        if (ownerUUID == null) return false;

        // Find owner in the world
        LivingEntity potentialOwner = findOwner(ownerUUID);
        if (potentialOwner == null) return false;
        
        if (potentialOwner.m_5833_()) return false;
        // Both sides are squared, so with startDistance 10 the goal starts only at 100 or more,
        // which is 10 blocks out.
        if (golem.m_20280_(potentialOwner) < startDistance * startDistance) return false;

        this.owner = potentialOwner;
        return true;
    }

    @Override
    public boolean m_8045_() {
        if (!golem.isFollowing()) return false;
        if (this.owner == null || !this.owner.m_6084_()) return false;
        // Ends once navigation is done, even if the golem is still beyond stopDistance.
        if (this.navigation.m_26571_()) return false;
        return golem.m_20280_(this.owner) > this.stopDistance * this.stopDistance;
    }

    @Override
    public void m_8056_() {
        this.timeToRecalcPath = 0;
        this.oldWaterCost = golem.m_21439_(BlockPathTypes.WATER);
        golem.m_21441_(BlockPathTypes.WATER, 0.0F);
    }

    @Override
    public void m_8041_() {
        this.owner = null;
        this.navigation.m_26573_();
        golem.m_21441_(BlockPathTypes.WATER, this.oldWaterCost);
    }

    @Override
    public void m_8037_() {
        if (this.owner == null) return;

        golem.m_21563_().m_24960_(this.owner, 10.0F, golem.m_8132_());

        // m_8056_ sets this to 0, so the first tick drops it to -1 and acts at once; later waits
        // come from m_183277_(10).
        if (--this.timeToRecalcPath <= 0) {
            this.timeToRecalcPath = m_183277_(10);
            // When m_21523_ or m_20159_ holds, nothing is issued, but the countdown has already
            // been reset, so the next try waits a full interval.
            if (!golem.m_21523_() && !golem.m_20159_()) {
                // 144 is 12 squared on the same squared scale as the start check, so beyond 12
                // blocks the golem teleports instead of walking.
                if (golem.m_20280_(this.owner) >= 144.0D) {
                    tryTeleportToOwner();
                } else {
                    navigation.m_5624_(this.owner, this.speedModifier);
                }
            }
        }
    }

    private void tryTeleportToOwner() {
        if (this.owner == null) return;
        
        // Up to ten random spots around the owner are tried. The first one m_20984_ accepts ends
        // the loop; if none is accepted, the golem stays put until the countdown runs out again.
        for (int i = 0; i < 10; ++i) {
            double x = this.owner.m_20185_() + (golem.m_217043_().m_188503_(5) - 2);
            double y = this.owner.m_20186_() + (golem.m_217043_().m_188503_(3) - 1);
            double z = this.owner.m_20189_() + (golem.m_217043_().m_188503_(5) - 2);
            
            if (golem.m_20984_(x, y, z, true)) {
                return;
            }
        }
    }

    private LivingEntity findOwner(UUID uuid) {
        // Returns null on the client side, so the goal can never start there. Only players are
        // searched.
        if (golem.m_9236_().f_46443_) return null;
        
        for (Player player : golem.m_9236_().m_6907_()) {
            if (player.m_20148_().equals(uuid)) return player;
        }
        return null;
    }
}
