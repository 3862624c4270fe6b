// Plain stand-in of the host's LivingEntity: health from attributes, hurt/heal/death, effects, frost, hands and travel.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Keeps health in synced data, clamped to the max-health attribute, and handles hurt, heal and
 * death. Also holds effects, frost ticks and two hand slots. Its tick runs the AI, then moves the
 * entity by its own input or a riding player's.
 */
public class LivingEntity extends Entity
{
    private static final EntityDataAccessor<Float> DATA_HEALTH =
            SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.FLOAT);

    public final AttributeSupplier attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTime;
    /** Counts every hurt that recorded an attacker; target goals compare it to notice a new hit. */
    public int hurtByCount;
    private int ticksFrozen;
    private float speed;
    public float f_20883_;
    public float f_20885_;
    public boolean f_20899_;
    public float f_20900_;
    public float f_20902_;
    @Nullable public InteractionHand swingingArm;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level)
    {
        super(type, level);
        AttributeSupplier defaults = type.getDefaultAttributes();
        this.attributes = defaults != null ? defaults : this.plainAttributes();
        this.m_21153_(this.m_21233_());
        this.speed = (float) this.getAttributeValue(Attributes.f_22279_);
    }

    /** Attributes for a type the loader gave none (vanilla mobs). */
    protected AttributeSupplier plainAttributes()
    {
        return new AttributeSupplier.Builder().m_22265_();
    }

    @Override
    protected void m_8097_()
    {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_HEALTH, 1.0F);
    }

    public double getAttributeValue(Attribute attribute)
    {
        return this.attributes.getValue(attribute);
    }

    public RandomSource m_217043_()
    {
        return this.f_19796_;
    }

    // === Health ===

    public float m_21223_() { return this.f_19804_.m_135370_(DATA_HEALTH); }
    public float m_21233_() { return (float) this.getAttributeValue(Attributes.f_22276_); }

    public void m_21153_(float health)
    {
        this.f_19804_.m_135381_(DATA_HEALTH, Math.max(0.0F, Math.min(health, this.m_21233_())));
    }

    public void m_5634_(float amount)
    {
        if (this.m_21223_() > 0.0F) this.m_21153_(this.m_21223_() + amount);
    }

    @Override
    public boolean m_6084_()
    {
        return !this.isRemoved() && this.m_21223_() > 0.0F;
    }

    /** Hurt: posts LivingHurtEvent (canceled = no hurt), records a living attacker, then dies at 0 health. */
    @Override
    public boolean m_6469_(DamageSource source, float amount)
    {
        // Unlike the game, there are no invulnerability ticks, armor or absorption here, so every
        // accepted hit lands in full.
        if (this.m_9236_().f_46443_ || !this.m_6084_()) return false;
        if (source.m_269533_(DamageTypeTags.f_268745_) && this.m_5825_()) return false;
        // Only cancellation of the event is used here, unlike the game, which goes on with the
        // amount a listener set on the event.
        if (MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, source, amount))) return false;
        if (source.m_7639_() instanceof LivingEntity attacker && attacker != this) {
            this.lastHurtByMob = attacker;
            this.lastHurtByMobTime = this.f_19797_;
            this.hurtByCount++;
        }
        this.m_21153_(this.m_21223_() - amount);
        SoundEvent sound = this.m_7975_(source);
        if (sound != null) this.m_5496_(sound, 1.0F, this.m_6100_());
        if (this.m_21223_() <= 0.0F) this.die(source);
        return true;
    }

    public void die(DamageSource source)
    {
        if (this.isRemoved()) return;
        SoundEvent sound = this.m_5592_();
        if (sound != null) this.m_5496_(sound, 1.0F, this.m_6100_());
        this.m_5907_();
        this.m_142687_(RemovalReason.KILLED);
    }

    /** Drops what the entity holds. */
    protected void m_5907_()
    {
        for (InteractionHand hand : InteractionHand.values()) {
            this.m_19983_(this.m_21120_(hand));
            this.m_21008_(hand, ItemStack.f_41583_);
        }
    }

    @Nullable
    protected SoundEvent m_7975_(DamageSource source)
    {
        return null;
    }

    @Nullable
    protected SoundEvent m_5592_()
    {
        return null;
    }

    public float m_6100_()
    {
        return (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2F + 1.0F;
    }

    @Nullable
    public LivingEntity m_21188_()
    {
        return this.lastHurtByMob;
    }

    /** Melee hit with the attack-damage attribute (less 4 per weakness level). */
    public boolean m_7327_(Entity target)
    {
        double damage = this.getAttributeValue(Attributes.f_22281_);
        MobEffectInstance weakness = this.getEffect(MobEffects.f_19613_);
        if (weakness != null) damage -= 4.0 * (weakness.getAmplifier() + 1);
        DamageSource source = this instanceof Player player ? this.damageSources().playerAttack(player)
                : this.damageSources().mobAttack(this);
        return target.m_6469_(source, (float) Math.max(0.0, damage));
    }

    public void m_6674_(InteractionHand hand)
    {
        this.swingingArm = hand;
    }

    // === Effects and frost ===

    public boolean m_7292_(MobEffectInstance instance)
    {
        MobEffectInstance old = this.effects.get(instance.getEffect());
        // An equal amplifier replaces the old effect whatever its duration, unlike the game, which
        // keeps the longer of two same-level effects.
        if (old != null && old.getAmplifier() > instance.getAmplifier()) return false;
        this.effects.put(instance.getEffect(), instance);
        return true;
    }

    @Nullable
    public MobEffectInstance getEffect(MobEffect effect)
    {
        return this.effects.get(effect);
    }

    public int m_146888_() { return this.ticksFrozen; }
    public int m_146891_() { return 140; }
    public void m_146917_(int ticks) { this.ticksFrozen = ticks; }

    // === Hands ===

    public ItemStack m_21120_(InteractionHand hand)
    {
        return hand == InteractionHand.MAIN_HAND ? this.mainHand : this.offHand;
    }

    public void m_21008_(InteractionHand hand, ItemStack stack)
    {
        if (hand == InteractionHand.MAIN_HAND) this.mainHand = stack; else this.offHand = stack;
    }

    public ItemStack m_21205_()
    {
        return this.m_21120_(InteractionHand.MAIN_HAND);
    }

    public ItemStack m_21206_()
    {
        return this.m_21120_(InteractionHand.OFF_HAND);
    }

    /** A tool in that hand broke: the emptied stack leaves the hand. */
    public void m_21190_(InteractionHand hand)
    {
        if (this.m_21120_(hand).m_41619_()) this.m_21008_(hand, ItemStack.f_41583_);
    }

    // === Tick and movement ===

    @Override
    public void m_8119_()
    {
        super.m_8119_();
        if (this.isRemoved()) return;
        this.effects.values().removeIf(e -> !e.tick());
        this.ticksFrozen = Math.max(0, this.ticksFrozen - 2);
        if (this.lastHurtByMob != null && (!this.lastHurtByMob.m_6084_() || this.f_19797_ - this.lastHurtByMobTime > 100)) {
            this.lastHurtByMob = null;
        }
        this.speed = (float) this.movementSpeed();
        if (!this.m_9236_().f_46443_) this.stepAi();
        if (this.m_20159_()) return;
        if (this.m_20160_() && this.m_6688_() instanceof Player rider) {
            Vec3 input = new Vec3(rider.f_20900_, 0, rider.f_20902_);
            this.m_274498_(rider, input);
            this.m_7023_(input);
        } else {
            this.m_7023_(new Vec3(this.f_20900_, 0, this.f_20902_));
        }
        for (Entity passenger : this.m_20197_()) this.positionRider(passenger);
        if (this.m_21223_() <= 0.0F) this.die(this.damageSources().m_269264_());
    }

    /** The AI of one tick; mobs run their goals here. */
    public void stepAi()
    {
    }

    /** Movement-speed attribute, less 15% per slowness level. */
    public double movementSpeed()
    {
        double base = this.getAttributeValue(Attributes.f_22279_);
        MobEffectInstance slow = this.getEffect(MobEffects.f_19597_);
        return slow == null ? base : base * Math.max(0.0, 1.0 - 0.15 * (slow.getAmplifier() + 1));
    }

    public void m_7910_(float speed)
    {
        this.speed = speed;
    }

    /** Moves by the input (x strafe, z forward) turned by the yaw, at the current speed, plus the velocity. */
    public void m_7023_(Vec3 input)
    {
        // Unlike the game, there is no gravity, friction or acceleration: the entity moves
        // straight by the turned, scaled input each tick.
        double sx = input.f_82479_, fz = input.f_82481_;
        double len = Math.sqrt(sx * sx + fz * fz);
        if (len > 1.0) {
            sx /= len;
            fz /= len;
        }
        double yr = Math.toRadians(this.m_146908_());
        double dx = (sx * Math.cos(yr) - fz * Math.sin(yr)) * this.speed;
        double dz = (fz * Math.cos(yr) + sx * Math.sin(yr)) * this.speed;
        this.move(dx, dz);
    }

    /** Called each tick while a player rides and steers: the mount faces where the rider looks. */
    protected void m_274498_(Player player, Vec3 input)
    {
        this.m_19915_(player.m_146908_(), player.m_146909_() * 0.5F);
    }

    // === NBT ===

    @Override
    public void m_7380_(CompoundTag tag)
    {
        super.m_7380_(tag);
        // Health is written as a string here, unlike the game, which stores a float tag; the load
        // method below parses it back from that string.
        tag.m_128359_("Health", Float.toString(this.m_21223_()));
        tag.m_128405_("TicksFrozen", this.ticksFrozen);
    }

    @Override
    public void m_7378_(CompoundTag tag)
    {
        super.m_7378_(tag);
        if (tag.m_128441_("Health")) this.m_21153_(Float.parseFloat(tag.m_128461_("Health")));
        this.ticksFrozen = tag.m_128451_("TicksFrozen");
    }
}
