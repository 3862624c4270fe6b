// Plain stand-in of the host's NetherWartBlock: a wart with age 0..3; ripe ones drop 2-4.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class NetherWartBlock extends Block
{
    public static final IntegerProperty f_54967_ = new IntegerProperty("age", 0, 3);

    public NetherWartBlock(String id)
    {
        super(id, f_54967_);
        noCollision();
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, Random random)
    {
        List<ItemStack> drops = new ArrayList<>();
        // Counts are fixed here; the real block reads them from its loot table, with Fortune.
        drops.add(new ItemStack(m_5456_(), state.m_61143_(f_54967_) >= 3 ? 2 + random.nextInt(3) : 1));
        return drops;
    }
}
