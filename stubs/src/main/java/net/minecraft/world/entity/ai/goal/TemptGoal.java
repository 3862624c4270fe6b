// Plain stand-in of the host's TemptGoal: follows the nearest player (within 10 blocks) holding a tempting item.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Ingredient;

public class TemptGoal extends Goal
{
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final Ingredient items;
    /** Whether sudden player moves scare the mob off; the plain host has no such moves. */
    private final boolean canScare;
    @Nullable protected Player player;

    public TemptGoal(PathfinderMob mob, double speedModifier, Ingredient items, boolean canScare)
    {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        this.canScare = canScare;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_()
    {
        this.player = null;
        for (Player p : this.mob.m_9236_().m_6907_()) {
            boolean tempting = this.items.test(p.m_21205_()) || this.items.test(p.m_21206_());
            if (tempting && p.m_6084_() && !p.m_5833_() && this.mob.m_20280_(p) <= 100.0
                    && (this.player == null || this.mob.m_20280_(p) < this.mob.m_20280_(this.player))) {
                this.player = p;
            }
        }
        return this.player != null;
    }

    /**
     * Starts no calm-down delay, unlike the game, which refuses to start again for a while after
     * stopping.
     */
    @Override
    public void m_8041_()
    {
        this.player = null;
        this.mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_()
    {
        this.mob.m_21563_().m_24960_(this.player, 30.0F, this.mob.m_8132_());
        if (this.mob.m_20280_(this.player) < 6.25) this.mob.m_21573_().m_26573_();
        else this.mob.m_21573_().m_5624_(this.player, this.speedModifier);
    }
}
