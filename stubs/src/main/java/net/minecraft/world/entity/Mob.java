// Plain stand-in of the host's Mob: goal and target selectors, navigation, look control, target, home restriction, path costs.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public class Mob extends LivingEntity
{
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl(this);
    private final Map<BlockPathTypes, Float> pathfindingMalus = new EnumMap<>(BlockPathTypes.class);
    @Nullable private LivingEntity target;
    private BlockPos restrictCenter = BlockPos.f_121853_;
    private int restrictRadius = -1;
    /** Set while a melee attack goal runs. */
    public boolean aggressive;
    /** A leashed mob does not follow or teleport on its own. */
    public boolean leashed;

    public Mob(EntityType<? extends Mob> type, Level level)
    {
        super(type, level);
        this.pathfindingMalus.put(BlockPathTypes.LAVA, -1.0F);
        if (!level.f_46443_) this.m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_()
    {
        return new AttributeSupplier.Builder()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.FOLLOW_RANGE, 16.0);
    }

    /** Registers the mob's goals; a plain mob has none. */
    protected void m_8099_()
    {
    }

    /** Target goals, then behaviour goals, then navigation (a mob steered by a riding player does not walk by itself). */
    @Override
    public void stepAi()
    {
        this.f_21346_.tick();
        this.f_21345_.tick();
        if (!(this.m_20160_() && this.m_6688_() instanceof Player)) this.navigation.tick();
    }

    public PathNavigation m_21573_() { return this.navigation; }
    public LookControl m_21563_() { return this.lookControl; }

    @Nullable public LivingEntity m_5448_() { return this.target; }
    public void m_6710_(@Nullable LivingEntity target) { this.target = target; }
    public boolean m_5912_() { return this.aggressive; }
    public boolean m_21523_() { return this.leashed; }
    public int m_8132_() { return 40; }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand)
    {
        return this.m_6071_(player, hand);
    }

    public InteractionResult m_6071_(Player player, InteractionHand hand)
    {
        return InteractionResult.PASS;
    }

    /** Named mobs stay when players are far away. */
    public boolean m_6785_(double distanceToClosestPlayer)
    {
        return !this.m_8077_();
    }

    protected boolean m_8028_()
    {
        return false;
    }

    // === Home restriction ===

    public void m_21446_(BlockPos center, int radius)
    {
        this.restrictCenter = center;
        this.restrictRadius = radius;
    }

    public boolean m_21536_()
    {
        return this.restrictRadius != -1;
    }

    public boolean m_21444_(BlockPos pos)
    {
        return this.restrictRadius == -1 || this.restrictCenter.m_123331_(pos) < (double) this.restrictRadius * this.restrictRadius;
    }


    // === Path costs (a negative cost makes that kind of block a target navigation refuses) ===

    public float m_21439_(BlockPathTypes type)
    {
        return this.pathfindingMalus.getOrDefault(type, 0.0F);
    }

    public void m_21441_(BlockPathTypes type, float malus)
    {
        this.pathfindingMalus.put(type, malus);
    }
}
