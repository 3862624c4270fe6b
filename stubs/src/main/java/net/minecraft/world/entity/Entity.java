// Plain stand-in of the host's Entity: position, rotation, size, synced data, fire, riding, removal and NBT of any entity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class Entity
{
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public final EntityType<?> type;
    protected Level level;
    protected final SynchedEntityData f_19804_;
    /**
     * Shares the level's random, so all entities draw from one sequence, while the game gives each
     * entity its own.
     */
    public final RandomSource f_19796_;
    public int f_19797_;
    private final int id = NEXT_ID.getAndIncrement();
    /**
     * Built from the entity number, so every run repeats the same UUIDs, while the game draws them
     * at random.
     */
    protected UUID uuid = new UUID(0x5374616e64496eL, this.id);
    private double x, y, z;
    public double f_19854_, f_19855_, f_19856_;
    private float yaw, pitch;
    public float f_19859_;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    public boolean f_19812_;
    protected boolean onGround = true;
    private double groundY;
    private int fireTicks;
    @Nullable private Component customName;
    private boolean customNameVisible;
    @Nullable private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable private RemovalReason removalReason;
    private boolean capsValid = true;

    public Entity(EntityType<?> type, Level level)
    {
        this.type = type;
        this.level = level;
        this.f_19796_ = level.f_46441_;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    protected void m_8097_()
    {
        // The base entity syncs nothing; living entities add their health here.
    }

    public Level m_9236_()
    {
        return this.level;
    }

    public int m_19879_()
    {
        return this.id;
    }

    public UUID m_20148_()
    {
        return this.uuid;
    }

    // === Tick ===

    public void m_8119_()
    {
        this.f_19854_ = this.x;
        this.f_19855_ = this.y;
        this.f_19856_ = this.z;
        this.f_19859_ = this.yaw;
        this.f_19797_++;
        if (this.level.f_46443_) return;
        BlockState feet = this.level.m_8055_(this.m_20183_());
        if (!this.m_5825_()) {
            if (this.m_20077_()) {
                this.m_20254_(15);
                this.m_6469_(this.damageSources().lava(), 4.0F);
            } else if (feet.m_60713_(Blocks.f_50083_)) {
                this.m_20254_(8);
                this.m_6469_(this.damageSources().inFire(), 1.0F);
            }
        }
        if (this.fireTicks > 0) {
            if (this.m_5825_()) {
                this.fireTicks = Math.max(0, this.fireTicks - 4);
            } else {
                if (this.fireTicks % 20 == 0) this.m_6469_(this.damageSources().onFire(), 1.0F);
                this.fireTicks--;
            }
        }
    }

    /** Position changed during the last tick. */
    public boolean movedLastTick()
    {
        return this.x != this.f_19854_ || this.y != this.f_19855_ || this.z != this.f_19856_;
    }

    /**
     * Builds a new holder per call, while the game returns the level's one shared holder.
     */
    public DamageSources damageSources()
    {
        return new DamageSources(this.level);
    }

    // === Position and rotation ===

    public double m_20185_() { return this.x; }
    public double m_20186_() { return this.y; }
    public double m_20189_() { return this.z; }

    public Vec3 m_20182_()
    {
        return new Vec3(this.x, this.y, this.z);
    }

    public BlockPos m_20183_()
    {
        return new BlockPos((int) Math.floor(this.x), (int) Math.floor(this.y), (int) Math.floor(this.z));
    }

    public void setPos(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
        if (this.onGround) this.groundY = y;
    }

    public void m_7678_(double x, double y, double z, float yaw, float pitch)
    {
        this.setPos(x, y, z);
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        this.m_19915_(yaw, pitch);
        this.f_19859_ = yaw;
    }

    public float m_146908_() { return this.yaw; }
    public float m_146909_() { return this.pitch; }
    public void m_146922_(float yaw) { this.yaw = yaw; }
    public void m_146926_(float pitch) { this.pitch = pitch; }

    public void m_19915_(float yaw, float pitch)
    {
        this.yaw = yaw % 360.0F;
        this.pitch = pitch % 360.0F;
    }

    /** Horizontal facing from the yaw (0 = south/+z, 90 = west/-x). */
    public Direction m_6350_()
    {
        int quarter = Math.floorMod((int) Math.floor(this.yaw / 90.0 + 0.5), 4);
        return switch (quarter) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    public float m_20205_() { return this.type.width; }
    public float m_20206_() { return this.type.height; }

    public double getEyeY()
    {
        return this.y + this.m_20206_() * 0.85;
    }

    public AABB m_20191_()
    {
        double half = this.m_20205_() / 2.0;
        return new AABB(this.x - half, this.y, this.z - half, this.x + half, this.y + this.m_20206_(), this.z + half);
    }

    public double m_20208_(double scale)
    {
        return this.x + this.m_20205_() * (2.0 * this.f_19796_.m_188500_() - 1.0) * scale;
    }

    public double m_20187_()
    {
        return this.y + this.m_20206_() * this.f_19796_.m_188500_();
    }

    public double m_20262_(double scale)
    {
        return this.z + this.m_20205_() * (2.0 * this.f_19796_.m_188500_() - 1.0) * scale;
    }

    public double m_20238_(Vec3 point)
    {
        double dx = this.x - point.f_82479_, dy = this.y - point.f_82480_, dz = this.z - point.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity other)
    {
        return this.m_20238_(other.m_20182_());
    }

    public float m_20270_(Entity other)
    {
        return (float) Math.sqrt(this.m_20280_(other));
    }

    // === Movement ===

    public Vec3 m_20184_() { return this.deltaMovement; }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }

    public boolean m_20096_()
    {
        return this.onGround;
    }

    /** Moves by the given horizontal offset plus the velocity; upward velocity makes a hop that falls back to the start height. */
    public void move(double dx, double dz)
    {
        // Has no block collision and no mover type: the hop falls 0.08 per tick back to the start
        // height, and horizontal velocity halves each call, while the game's move collides with
        // blocks.
        Vec3 v = this.deltaMovement;
        double ny = this.y;
        double vy = v.f_82480_;
        if (vy > 0 && this.onGround) {
            this.onGround = false;
            this.groundY = this.y;
        }
        if (!this.onGround) {
            ny += vy;
            vy -= 0.08;
            if (ny <= this.groundY) {
                ny = this.groundY;
                vy = 0;
                this.onGround = true;
            }
        }
        this.x += dx + v.f_82479_;
        this.y = ny;
        this.z += dz + v.f_82481_;
        double hx = v.f_82479_ * 0.5, hz = v.f_82481_ * 0.5;
        this.deltaMovement = new Vec3(Math.abs(hx) < 1e-3 ? 0 : hx, vy, Math.abs(hz) < 1e-3 ? 0 : hz);
        this.f_19812_ = false;
    }

    public boolean m_20077_()
    {
        // Checks only the block at the feet position, while the game measures lava fluid height
        // across the box.
        return this.level.m_8055_(this.m_20183_()).m_60713_(Blocks.f_49991_);
    }

    /** Picks the first non-air block along the view within the distance. */
    public HitResult m_19907_(double distance, float partialTicks, boolean fluids)
    {
        // Steps 0.05 along the view, treats any non-air block as a full cube, and ignores
        // partialTicks and fluids, while the game clips against block shapes and can stop at
        // fluids.
        Vec3 look = this.getViewVector();
        Vec3 eye = new Vec3(this.x, this.getEyeY(), this.z);
        BlockPos last = null;
        for (double d = 0; d <= distance; d += 0.05) {
            Vec3 p = new Vec3(eye.f_82479_ + look.f_82479_ * d, eye.f_82480_ + look.f_82480_ * d, eye.f_82481_ + look.f_82481_ * d);
            BlockPos pos = new BlockPos((int) Math.floor(p.f_82479_), (int) Math.floor(p.f_82480_), (int) Math.floor(p.f_82481_));
            if (pos.equals(last)) continue;
            if (!this.level.m_8055_(pos).m_60795_()) {
                return new BlockHitResult(p, faceEntered(last, pos, look), pos, false);
            }
            last = pos;
        }
        Vec3 end = new Vec3(eye.f_82479_ + look.f_82479_ * distance, eye.f_82480_ + look.f_82480_ * distance,
                eye.f_82481_ + look.f_82481_ * distance);
        return new BlockHitResult(end, Direction.UP, new BlockPos((int) Math.floor(end.f_82479_),
                (int) Math.floor(end.f_82480_), (int) Math.floor(end.f_82481_)), true);
    }

    private static Direction faceEntered(@Nullable BlockPos from, BlockPos to, Vec3 look)
    {
        if (from != null && from.m_123342_() != to.m_123342_()) return from.m_123342_() > to.m_123342_() ? Direction.UP : Direction.DOWN;
        if (from != null && from.m_123341_() != to.m_123341_()) return from.m_123341_() > to.m_123341_() ? Direction.EAST : Direction.WEST;
        if (from != null && from.m_123343_() != to.m_123343_()) return from.m_123343_() > to.m_123343_() ? Direction.SOUTH : Direction.NORTH;
        return look.f_82480_ < 0 ? Direction.UP : Direction.DOWN;
    }

    public Vec3 getViewVector()
    {
        double yr = Math.toRadians(this.yaw), pr = Math.toRadians(this.pitch);
        return new Vec3(-Math.sin(yr) * Math.cos(pr), -Math.sin(pr), Math.cos(yr) * Math.cos(pr));
    }

    /** Teleports to the spot if the feet and head blocks are free, landing on ground found within 16 blocks below. */
    public boolean m_20984_(double x, double y, double z, boolean particles)
    {
        BlockPos pos = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        if (!this.level.m_8055_(pos).m_60795_() || !this.level.m_8055_(pos.m_7494_()).m_60795_()) return false;
        double landY = y;
        BlockPos below = pos.m_7495_();
        // With no ground within 16 blocks it still lands at y and succeeds, and the particles flag
        // is ignored, while the game searches to the world floor, fails without ground and checks
        // the box for collisions and liquids.
        for (int i = 0; i < 16; i++, below = below.m_7495_()) {
            if (!this.level.m_8055_(below).m_60795_()) {
                landY = below.m_123342_() + 1;
                break;
            }
        }
        this.onGround = true;
        this.m_20256_(new Vec3(0, 0, 0));
        this.setPos(x, landY, z);
        return true;
    }

    // === Fire ===

    public boolean m_5825_()
    {
        return this.type.fireImmune;
    }

    public void m_20254_(int seconds)
    {
        // Fire-immune entities never store fire ticks here, while the game stores them anyway and,
        // for living ones, cuts them by fire protection.
        if (!this.m_5825_()) this.fireTicks = Math.max(this.fireTicks, seconds * 20);
    }

    public boolean m_6060_()
    {
        return this.fireTicks > 0 && !this.m_5825_();
    }

    // === Damage, interaction ===

    /** A plain entity takes no damage; living entities override this. */
    public boolean m_6469_(DamageSource source, float amount)
    {
        return false;
    }

    public boolean m_6084_()
    {
        return !this.isRemoved();
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand)
    {
        return InteractionResult.PASS;
    }

    public boolean m_5833_()
    {
        return false;
    }

    // === Names and sounds ===

    public boolean m_8077_() { return this.customName != null; }
    @Nullable public Component m_7770_() { return this.customName; }
    public void m_6593_(@Nullable Component name) { this.customName = name; }
    public boolean m_20151_() { return this.customNameVisible; }
    public void m_20340_(boolean visible) { this.customNameVisible = visible; }

    public SoundSource m_5720_()
    {
        return SoundSource.NEUTRAL;
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch)
    {
        this.level.m_6263_(null, this.x, this.y, this.z, sound, this.m_5720_(), volume, pitch);
    }

    // === Drops ===

    @Nullable
    public ItemEntity m_19983_(ItemStack stack)
    {
        if (stack.m_41619_() || this.level.f_46443_) return null;
        ItemEntity item = new ItemEntity(this.level, this.x, this.y, this.z, stack.m_41777_());
        item.pickupDelay = 10;
        this.level.m_7967_(item);
        return item;
    }

    @Nullable
    public ItemEntity m_19998_(Item item)
    {
        return this.m_19983_(new ItemStack(item));
    }

    // === Riding ===

    public boolean m_20329_(Entity vehicle)
    {
        // Refuses while already riding and checks only direct loops, while the game dismounts
        // first and rejects any loop in the chain.
        if (vehicle == this || this.vehicle != null || vehicle.vehicle == this || !vehicle.m_7310_(this)) return false;
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }

    /** Gets off the vehicle, landing where the vehicle's m_7688_ says. */
    public void stopRiding()
    {
        Entity v = this.vehicle;
        if (v == null) return;
        v.passengers.remove(this);
        this.vehicle = null;
        if (this instanceof LivingEntity living) {
            Vec3 spot = v.m_7688_(living);
            this.m_7678_(spot.f_82479_, spot.f_82480_, spot.f_82481_, this.yaw, this.pitch);
        }
    }

    protected boolean m_7310_(Entity passenger)
    {
        return this.passengers.isEmpty();
    }

    public Vec3 m_7688_(LivingEntity passenger)
    {
        return new Vec3(this.x, this.y + this.m_20206_(), this.z);
    }

    public double m_6048_()
    {
        return this.m_20206_() * 0.75;
    }

    public void positionRider(Entity passenger)
    {
        // Leaves out the passenger's own riding offset, which the game adds to the height.
        passenger.setPos(this.x, this.y + this.m_6048_(), this.z);
    }

    public boolean m_20160_() { return !this.passengers.isEmpty(); }
    public boolean m_20159_() { return this.vehicle != null; }
    @Nullable public Entity getVehicle() { return this.vehicle; }
    @Nullable public Entity m_146895_() { return this.passengers.isEmpty() ? null : this.passengers.get(0); }
    public List<Entity> m_20197_() { return List.copyOf(this.passengers); }

    @Nullable
    public LivingEntity m_6688_()
    {
        return null;
    }

    /** Whether this side runs the entity's movement: the server does. */
    public boolean m_6109_()
    {
        // Ignores riders, while the game gives control to the side of a riding player.
        return !this.level.f_46443_;
    }

    // === Removal ===

    public boolean isRemoved()
    {
        return this.removalReason != null;
    }

    public void m_142687_(RemovalReason reason)
    {
        this.m_142467_(reason);
    }

    /** Marks the entity removed; the host calls this alone when the entity's chunk unloads. */
    public void m_142467_(RemovalReason reason)
    {
        if (this.removalReason != null) return;
        this.removalReason = reason;
        for (Entity passenger : List.copyOf(this.passengers)) passenger.stopRiding();
        // Dismounts for every reason, while in the game an entity unloaded with its chunk stays on
        // its vehicle.
        this.stopRiding();
        this.invalidateCaps();
    }

    public void m_146870_()
    {
        this.m_142687_(RemovalReason.DISCARDED);
    }

    public enum RemovalReason
    {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK
    }

    // === Forge capabilities ===

    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side)
    {
        // Always empty here, while a Forge entity returns the capabilities attached to it.
        return LazyOptional.empty();
    }

    public void invalidateCaps()
    {
        this.capsValid = false;
    }

    // === NBT ===

    /** Writes the whole entity: the base keys below, then every subclass's m_7380_. */
    public CompoundTag save()
    {
        CompoundTag tag = new CompoundTag();
        this.m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag)
    {
        this.m_7378_(tag);
    }

    public void m_7380_(CompoundTag tag)
    {
        // Position and rotation go in as decimal strings and the name as plain text, while the
        // game writes Pos and Rotation lists and the name as JSON.
        tag.m_128359_("id", this.type.id);
        tag.m_128359_("X", Double.toString(this.x));
        tag.m_128359_("Y", Double.toString(this.y));
        tag.m_128359_("Z", Double.toString(this.z));
        tag.m_128359_("Yaw", Float.toString(this.yaw));
        tag.m_128359_("Pitch", Float.toString(this.pitch));
        tag.m_128362_("UUID", this.uuid);
        tag.m_128405_("Fire", this.fireTicks);
        if (this.customName != null) tag.m_128359_("CustomName", this.customName.getString());
        tag.m_128379_("CustomNameVisible", this.customNameVisible);
    }

    public void m_7378_(CompoundTag tag)
    {
        if (tag.m_128441_("X")) {
            this.m_7678_(Double.parseDouble(tag.m_128461_("X")), Double.parseDouble(tag.m_128461_("Y")),
                    Double.parseDouble(tag.m_128461_("Z")), Float.parseFloat(tag.m_128461_("Yaw")),
                    Float.parseFloat(tag.m_128461_("Pitch")));
        }
        if (tag.m_128403_("UUID")) this.uuid = tag.m_128342_("UUID");
        this.fireTicks = tag.m_128451_("Fire");
        this.customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        this.customNameVisible = tag.m_128471_("CustomNameVisible");
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "#" + this.id + String.format("[%.2f, %.2f, %.2f]", this.x, this.y, this.z);
    }
}
