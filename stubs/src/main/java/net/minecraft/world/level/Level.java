// Plain stand-in of the host's Level: a hash-map world (air elsewhere), block entities, entities, and logs of sounds/events.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Keeps blocks in hash maps and logs sounds, block events and particles for reading back, where
 * the host stores chunks and sends updates and effects.
 */
public class Level implements LevelAccessor
{
    public final boolean f_46443_;
    public final RandomSource f_46441_ = new RandomSource(0L);
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final MinecraftServer server = new MinecraftServer();
    protected long gameTime;

    /** Every sound played, block event sent and particle spawned, in order, for tests to read. */
    public final List<Sound> sounds = new ArrayList<>();
    public final List<BlockAction> blockActions = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();

    public record Sound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public record BlockAction(BlockPos pos, Block block, int type, int data) {}

    public record Particle(ParticleOptions type, double x, double y, double z, int count) {}

    public Level(boolean isClientSide)
    {
        this.f_46443_ = isClientSide;
    }

    @Override
    public boolean m_5776_()
    {
        return this.f_46443_;
    }

    // === Blocks ===

    public BlockState m_8055_(BlockPos pos)
    {
        BlockState state = this.blocks.get(pos);
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    /** Sets the state; a new kind of block drops the old block entity and gets its own, if it has one. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags)
    {
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        // The flags are ignored: no neighbour updates, client sync or place and remove callbacks
        // run, unlike the host.
        if (state.m_60795_()) this.blocks.remove(pos);
        else this.blocks.put(pos, state);
        if (old.m_60734_() != state.m_60734_())
        {
            this.blockEntities.remove(pos);
            BlockEntity blockEntity = state.m_60734_().newBlockEntity(pos);
            if (blockEntity != null) this.blockEntities.put(pos, blockEntity);
        }
        return !old.equals(state);
    }

    /** Replaces the block with air, first spawning its drops as item entities when asked. */
    public boolean m_46961_(BlockPos pos, boolean drop)
    {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        List<ItemStack> drops = drop && !this.f_46443_
                ? state.m_60734_().getDrops(state, this.f_46441_) : List.of();
        // Always leaves air with no break event, where the host restores the block's fluid and
        // sends one.
        m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        for (ItemStack stack : drops)
        {
            Block.m_49840_(this, pos, stack);
        }
        return true;
    }

    @Nullable
    public BlockEntity m_7702_(BlockPos pos)
    {
        return this.blockEntities.get(pos);
    }

    public void m_7696_(BlockPos pos, Block block, int type, int data)
    {
        // Only logged; unlike the host, the block's event handler never runs.
        this.blockActions.add(new BlockAction(pos, block, type, data));
    }

    // === Sounds and particles ===

    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch)
    {
        m_6263_(player, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch)
    {
        this.sounds.add(new Sound(player, x, y, z, sound, source, volume, pitch));
    }

    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz)
    {
        this.particles.add(new Particle(type, x, y, z, 1));
    }

    // === Entities ===

    public boolean m_7967_(Entity entity)
    {
        if (!this.entities.contains(entity)) this.entities.add(entity);
        return true;
    }

    /** The entities in the level, including removed ones until the next tick. */
    public List<Entity> getEntities()
    {
        return Collections.unmodifiableList(this.entities);
    }

    @Nullable
    public Entity m_6815_(int id)
    {
        for (Entity entity : this.entities)
        {
            if (entity.m_19879_() == id && !entity.isRemoved()) return entity;
        }
        return null;
    }

    public List<Player> m_6907_()
    {
        return m_6443_(Player.class, null, player -> true);
    }

    @Nullable
    public Player m_46003_(UUID uuid)
    {
        for (Player player : m_6907_())
        {
            if (player.m_20148_().equals(uuid)) return player;
        }
        return null;
    }

    /** Live entities of the class whose box meets the given box (any box when null) and that pass the filter. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, @Nullable AABB box, Predicate<? super T> filter)
    {
        List<T> found = new ArrayList<>();
        for (Entity entity : new ArrayList<>(this.entities))
        {
            if (entity.isRemoved() || !type.isInstance(entity)) continue;
            T typed = type.cast(entity);
            if ((box == null || typed.m_20191_().intersects(box)) && filter.test(typed)) found.add(typed);
        }
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box)
    {
        return m_6443_(type, box, entity -> true);
    }

    /** Live entities of the class in the box, other than the asking entity. */
    public <T extends LivingEntity> List<T> m_45971_(Class<T> type, TargetingConditions conditions, LivingEntity asker, AABB box)
    {
        // The targeting conditions are ignored, so the host's range and visibility checks never
        // apply here.
        return m_6443_(type, box, entity -> entity != asker && entity.m_6084_());
    }

    public MinecraftServer m_7654_()
    {
        // A server even on the client side, where the host's level gives null.
        return this.server;
    }
}
