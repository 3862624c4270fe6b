// Plain stand-in of the host's ItemEntity: a dropped stack; a player touching it picks it up once its pickup delay is over.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity
{
    public static final EntityType<ItemEntity> TYPE =
            EntityType.Builder.<ItemEntity>m_20704_((type, level) -> new ItemEntity(level, 0, 0, 0, ItemStack.f_41583_),
                    MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("minecraft:item");

    private ItemStack stack;
    public int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack)
    {
        super(TYPE, level);
        this.stack = stack;
        this.m_7678_(x, y, z, 0.0F, 0.0F);
    }

    public ItemStack m_32055_() { return this.stack; }
    public void m_32045_(ItemStack stack) { this.stack = stack; }
    public boolean m_32063_() { return this.pickupDelay > 0; }

    @Override
    public void m_8119_()
    {
        super.m_8119_();
        if (this.pickupDelay > 0) this.pickupDelay--;
        if (this.m_9236_().f_46443_ || this.isRemoved()) return;
        for (Player player : this.m_9236_().m_6907_()) {
            // Any living player within 2 blocks (squared distance 4) takes it here; the host picks
            // items up when a player's box touches them.
            if (!this.m_32063_() && player.m_6084_() && player.m_20280_(this) <= 4.0) {
                player.m_150109_().m_36054_(this.stack);
            }
        }
        // There is no age, so the item never despawns; the host removes it after 6000 ticks.
        if (this.stack.m_41619_()) this.m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag)
    {
        super.m_7380_(tag);
        tag.m_128365_("Item", this.stack.m_41739_(new CompoundTag()));
        // Written as an int, where the host writes PickupDelay as a short.
        tag.m_128405_("PickupDelay", this.pickupDelay);
    }

    @Override
    public void m_7378_(CompoundTag tag)
    {
        super.m_7378_(tag);
        if (tag.m_128441_("Item")) this.stack = ItemStack.m_41712_(tag.m_128469_("Item"));
        this.pickupDelay = tag.m_128451_("PickupDelay");
    }
}
