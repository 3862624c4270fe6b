// Plain stand-in of the host's CropBlock: a farmland crop with an age 0..max that bone meal raises.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block implements BonemealableBlock
{
    private final IntegerProperty age;
    private final Supplier<Item> seed;
    @Nullable
    private final Supplier<Item> produce;

    /** A crop planted from the seed item; a null produce means its own block item. */
    public CropBlock(String id, int maxAge, Supplier<Item> seed, @Nullable Supplier<Item> produce)
    {
        super(id, new IntegerProperty("age", 0, maxAge));
        this.age = (IntegerProperty) m_49966_().m_61147_().iterator().next();
        this.seed = seed;
        this.produce = produce;
        noCollision();
        flammable();
    }

    public int maxAge()
    {
        return Collections.max(this.age.m_6908_());
    }

    /** This crop at the given age. */
    public BlockState withAge(int age)
    {
        return m_49966_().m_61124_(this.age, age);
    }

    /** Fully grown. */
    public boolean m_52307_(BlockState state)
    {
        return state.m_61143_(this.age) >= maxAge();
    }

    /** Young crops give one seed; ripe ones their produce and 1-3 seeds (2-4 when seed and produce are one item). */
    @Override
    public List<ItemStack> getDrops(BlockState state, Random random)
    {
        List<ItemStack> drops = new ArrayList<>();
        Item seedItem = this.seed.get();
        if (!m_52307_(state))
        {
            drops.add(new ItemStack(seedItem));
            return drops;
        }
        Item produce = this.produce != null ? this.produce.get() : m_5456_();
        if (produce == seedItem)
        {
            drops.add(new ItemStack(seedItem, 2 + random.nextInt(3)));
        }
        else
        {
            drops.add(new ItemStack(produce));
            drops.add(new ItemStack(seedItem, 1 + random.nextInt(3)));
        }
        return drops;
    }

    @Override
    public boolean m_7370_(Level level, BlockPos pos, BlockState state, boolean isClientSide)
    {
        return !m_52307_(state);
    }

    /** Bone meal always takes on a crop. */
    @Override
    public boolean m_214167_(Level level, Random random, BlockPos pos, BlockState state)
    {
        return true;
    }

    /** Raises the age by 2-5, capped at the maximum. */
    @Override
    public void m_214148_(ServerLevel level, Random random, BlockPos pos, BlockState state)
    {
        int grown = Math.min(maxAge(), state.m_61143_(this.age) + 2 + random.nextInt(4));
        level.m_7731_(pos, state.m_61124_(this.age, grown), 2);
    }
}
