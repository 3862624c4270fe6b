// Plain stand-in of the host's SweetBerryBushBlock: a bush with age 0..3 that drops its berries.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SweetBerryBushBlock extends Block
{
    public static final IntegerProperty f_57244_ = new IntegerProperty("age", 0, 3);

    public SweetBerryBushBlock(String id)
    {
        super(id, f_57244_);
        noCollision();
        flammable();
    }

    /** Its own item (the berries): 2-3 at age 3, 1-2 at age 2, else 1. */
    @Override
    public List<ItemStack> getDrops(BlockState state, Random random)
    {
        int age = state.m_61143_(f_57244_);
        int count = age >= 3 ? 2 + random.nextInt(2) : age == 2 ? 1 + random.nextInt(2) : 1;
        List<ItemStack> drops = new ArrayList<>();
        drops.add(new ItemStack(m_5456_(), count));
        return drops;
    }
}
