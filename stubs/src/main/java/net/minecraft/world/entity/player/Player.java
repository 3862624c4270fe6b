// Plain stand-in of the host's Player: inventory, abilities, messages, advancements, input fields, and the host's player actions.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CarvedPumpkinBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class Player extends LivingEntity
{
    /**
     * Creating from this type gives a ServerPlayer named "Player"; the host's player type makes
     * nothing and cannot be summoned.
     */
    public static final EntityType<Player> TYPE = EntityType.Builder.<Player>m_20704_(
            (type, level) -> new ServerPlayer((ServerLevel) level, "Player"), MobCategory.MISC)
            .m_20699_(0.6F, 1.8F).m_20712_("minecraft:player");

    public final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    @Nullable public AbstractContainerMenu containerMenu;
    public final Set<ResourceLocation> grantedAdvancements = new LinkedHashSet<>();
    public final List<Component> messages = new ArrayList<>();
    /** Shift held: sneak-clicks, and gets off a mount on the next tick. */
    public boolean sneaking;

    public Player(Level level, String name)
    {
        super(TYPE, level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    @Override
    protected AttributeSupplier plainAttributes()
    {
        // Only movement speed and attack damage; the host's player also has attack speed and luck.
        return new AttributeSupplier.Builder().m_22268_(Attributes.f_22279_, 0.1).m_22268_(Attributes.f_22281_, 1.0).m_22265_();
    }

    public Inventory m_150109_() { return this.inventory; }
    public Abilities m_150110_() { return this.abilities; }
    public boolean m_7500_() { return this.abilities.f_35937_; }
    public boolean m_6144_() { return this.sneaking; }
    public boolean m_7578_() { return this.m_9236_().f_46443_; }

    @Override
    public double getEyeY()
    {
        // Fixed at 1.62 even while sneaking; the host lowers the eyes when crouching or swimming.
        return this.m_20186_() + 1.62;
    }

    public void m_5661_(Component message, boolean actionBar)
    {
        // The action-bar flag is ignored; every message is just kept in the list.
        this.messages.add(message);
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand)
    {
        return this.inventory.getItem(hand == InteractionHand.MAIN_HAND ? this.inventory.selected : Inventory.OFFHAND_SLOT);
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack)
    {
        this.inventory.setItem(hand == InteractionHand.MAIN_HAND ? this.inventory.selected : Inventory.OFFHAND_SLOT, stack);
    }

    /** Throws a stack from the eyes in the view direction; it cannot be picked up for 40 ticks. */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean traceThrower)
    {
        if (stack.m_41619_()) return null;
        // No velocity is set and traceThrower is ignored, whereas the host's drop throws the item
        // forward and records the thrower.
        ItemEntity item = new ItemEntity(this.m_9236_(), this.m_20185_(), this.getEyeY() - 0.3, this.m_20189_(), stack.m_41777_());
        item.pickupDelay = 40;
        this.m_9236_().m_7967_(item);
        return item;
    }

    @Override
    public void m_8119_()
    {
        if (this.sneaking && this.m_20159_()) this.stopRiding();
        super.m_8119_();
    }

    // === Host actions ===

    /** Places the block (a carved pumpkin faces the player), then posts EntityPlaceEvent; a canceled event puts the old block back. */
    public void placeBlock(BlockPos pos, Block block)
    {
        Level level = this.m_9236_();
        BlockState old = level.m_8055_(pos);
        BlockState state = block.m_49966_();
        if (block instanceof CarvedPumpkinBlock) state = state.m_61124_(CarvedPumpkinBlock.f_51367_, opposite(this.m_6350_()));
        level.m_7731_(pos, state, 3);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, this))) level.m_7731_(pos, old, 3);
    }

    /** Posts BreakEvent, then breaks the block (with drops unless creative) when the event is not canceled. */
    public void breakBlock(BlockPos pos)
    {
        Level level = this.m_9236_();
        if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), this))) {
            level.m_46961_(pos, !this.m_7500_());
        }
    }

    /** Right-clicks the entity with the item in that hand. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand)
    {
        // Only the entity's own interaction runs; the host's interactOn also posts Forge's
        // entity-interact event and tries the held item on living entities.
        return entity.m_6096_(this, hand);
    }

    /** Turns the view (yaw and pitch) toward the point. */
    public void lookAt(double x, double y, double z)
    {
        double dx = x - this.m_20185_(), dy = y - this.getEyeY(), dz = z - this.m_20189_();
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        this.m_19915_(yaw, pitch);
        this.f_20885_ = yaw;
    }

    private static Direction opposite(Direction d)
    {
        return switch (d) {
            case NORTH -> Direction.SOUTH;
            case SOUTH -> Direction.NORTH;
            case WEST -> Direction.EAST;
            case EAST -> Direction.WEST;
            case UP -> Direction.DOWN;
            default -> Direction.UP;
        };
    }

    @Override
    public String toString()
    {
        return "Player(" + this.name + ")";
    }

    public static class Abilities
    {
        /** Creative building: used items are not consumed. */
        public boolean f_35937_;
    }
}
