// Plain stand-in of the host's CocoaBlock: a cocoa pod with age 0..2 that drops cocoa beans.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CocoaBlock extends Block
{
    public static final IntegerProperty f_51736_ = new IntegerProperty("age", 0, 2);

    public CocoaBlock(String id)
    {
        super(id, f_51736_);
        noCollision();
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, Random random)
    {
        List<ItemStack> drops = new ArrayList<>();
        // Fixed counts here (ripe: 2-3); the real block's drops come from its loot table.
        drops.add(new ItemStack(Items.f_42533_, state.m_61143_(f_51736_) >= 2 ? 2 + random.nextInt(2) : 1));
        return drops;
    }
}
