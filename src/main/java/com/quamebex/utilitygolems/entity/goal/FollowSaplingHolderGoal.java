/*
 * Walks the charcoal golem toward the closest player returned by findNearestSaplingHolder, at
 * speed 1.0. m_8036_ stores that player in target only when the player is at least 4 blocks away.
 * m_8045_ keeps following while target passes m_6084_, still holds a sapling and stays beyond 2.5
 * blocks, and m_8041_ clears target and stops navigation. The home restriction is checked only
 * when a player is picked, not while the golem follows.
 */
package com.quamebex.utilitygolems.entity.goal;

import com.quamebex.utilitygolems.entity.CharcoalGolemEntity;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * Follows the nearest player holding a sapling in either hand, within 12 blocks and inside
 * the golem's home restriction.
 */
public class FollowSaplingHolderGoal extends Goal {
    private final CharcoalGolemEntity golem;
    /**
     * Set by m_8036_ and cleared by m_8041_; m_8037_ does nothing while it is null.
     */
    private Player target;
    private int timeToRecalcPath;

    private static final double SEARCH_RANGE = 12.0D;
    private static final float START_DISTANCE = 4.0F;
    private static final float STOP_DISTANCE = 2.5F;

    public FollowSaplingHolderGoal(CharcoalGolemEntity golem) {
        this.golem = golem;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        Player nearest = findNearestSaplingHolder();
        if (nearest == null) return false;
        if (golem.m_20280_(nearest) < START_DISTANCE * START_DISTANCE) return false;
        this.target = nearest;
        return true;
    }

    @Override
    public boolean m_8045_() {
        if (target == null || !target.m_6084_()) return false;
        if (!isHoldingSapling(target)) return false;
        // Squared on both sides, so 2.5 blocks becomes 6.25 and following ends once the golem is
        // within 2.5 blocks.
        return golem.m_20280_(target) > STOP_DISTANCE * STOP_DISTANCE;
    }

    @Override
    public void m_8056_() {
        this.timeToRecalcPath = 0;
    }

    @Override
    public void m_8041_() {
        this.target = null;
        this.golem.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        if (this.target == null) {
            return;
        }

        this.golem.m_21563_().m_24960_(this.target, 10.0F, this.golem.m_8132_());

        // m_8056_ resets this to 0, so the first tick paths at once; after that the path is
        // renewed every 10 ticks.
        if (--this.timeToRecalcPath <= 0) {
            this.timeToRecalcPath = 10;
            this.golem.m_21573_().m_5624_(this.target, 1.0D);
        }
    }

    private boolean isHoldingSapling(Player player) {
        return player.m_21205_().m_204117_(ItemTags.f_13180_) || player.m_21206_().m_204117_(ItemTags.f_13180_);
    }

    private Player findNearestSaplingHolder() {
        AABB area = this.golem.m_20191_().m_82400_(SEARCH_RANGE);
        List<Player> players = this.golem.m_9236_().m_6443_(Player.class, area,
                player -> isHoldingSapling(player) && this.golem.isWithinHomeRestriction(player.m_20183_()));
        if (players.isEmpty()) return null;
        // Sorting by squared distance to the golem puts the closest player at index 0, and the
        // list cannot be empty here.
        players.sort(Comparator.comparingDouble(this.golem::m_20280_));
        return players.get(0);
    }
}
