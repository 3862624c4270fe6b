// Plain stand-in of the host's ItemStack: an item with a count and tool damage; count 0 means empty.
package net.minecraft.world.item;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    /** The shared empty stack; count changes on it are ignored. */
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    @Nullable
    private final Item item;
    private int count;
    private int damage;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public Item m_41720_() {
        return this.m_41619_() ? Items.f_41852_ : this.item;
    }

    public boolean m_41619_() {
        return this == f_41583_ || this.item == null || this.item == Items.f_41852_ || this.count <= 0;
    }

    public int m_41613_() {
        return this.m_41619_() ? 0 : this.count;
    }

    public int m_41741_() {
        return this.m_41720_().getMaxStackSize();
    }

    public void m_41764_(int count) {
        if (this != f_41583_) this.count = count;
    }

    public void m_41774_(int amount) {
        this.m_41764_(this.count - amount);
    }

    public ItemStack m_41777_() {
        if (this.m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(this.item, this.count);
        copy.damage = this.damage;
        return copy;
    }

    public boolean m_150930_(Item item) {
        return this.m_41720_() == item;
    }

    public boolean m_204117_(TagKey<Item> tag) {
        return tag.contains(this.m_41720_());
    }

    /** Whether the two stacks hold the same item with the same damage, so they can stack together. */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && a.getDamage() == b.getDamage();
    }

    public int getDamage() {
        return this.m_41619_() ? 0 : this.damage;
    }

    /**
     * Damages a tool by amount (not for players whose f_35937_ ability is set). When the damage
     * passes the item's durability the stack loses one item and onBreak gets the user.
     */
    public <T extends LivingEntity> void m_41622_(int amount, T user, Consumer<T> onBreak) {
        if (this.m_41619_() || this.item.getMaxDamage() <= 0) return;
        if (user instanceof Player player && player.m_150110_().f_35937_) return;
        this.damage += amount;
        if (this.damage >= this.item.getMaxDamage()) {
            this.m_41774_(1);
            this.damage = 0;
            onBreak.accept(user);
        }
    }

    /** Writes id, count and damage into the tag and returns it. */
    public CompoundTag m_41739_(CompoundTag tag) {
        tag.m_128359_("id", this.m_41720_().getId().toString());
        tag.m_128405_("Count", this.m_41613_());
        if (this.getDamage() > 0) tag.m_128405_("Damage", this.getDamage());
        return tag;
    }

    /** Reads a stack written by m_41739_; an unknown id or a count of 0 gives the empty stack. */
    public static ItemStack m_41712_(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        Item item = id == null || Items.f_41852_ == null ? null : Item.byId(id);
        int count = tag.m_128451_("Count");
        if (item == null || item == Items.f_41852_ || count <= 0) return f_41583_;
        ItemStack stack = new ItemStack(item, count);
        stack.damage = tag.m_128451_("Damage");
        return stack;
    }

    @Override
    public String toString() {
        return this.m_41613_() + " " + this.m_41720_();
    }
}
