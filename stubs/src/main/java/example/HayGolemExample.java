// Example run of the stand-in host: loads the mod, has a player build a Hay golem and prints what it did.
package example;

import com.quamebex.utilitygolems.entity.HayGolemEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fml.StandInLoader;
import net.minecraftforge.items.IItemHandler;

public class HayGolemExample
{
    public static void main(String[] args)
    {
        StandInLoader.load(Dist.DEDICATED_SERVER);
        ServerLevel level = new ServerLevel();

        // A chest of wheat seeds and a row of farmland beside the build site.
        BlockPos chestPos = new BlockPos(3, 0, 0);
        level.m_7731_(chestPos, Blocks.CHEST.m_49966_(), 3);
        IItemHandler chest = level.m_7702_(chestPos).getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElse(null);
        chest.insertItem(0, new ItemStack(Items.f_42404_, 10), false);
        for (int x = -2; x <= 1; x++)
        {
            level.m_7731_(new BlockPos(x, 0, 4), Blocks.f_50440_.m_49966_(), 3);
        }

        // The player stands south of the site, sets two hay bales and a carved pumpkin on top.
        ServerPlayer player = new ServerPlayer(level, "Steve");
        player.setPos(0.5, 1, 8.5);
        level.m_7967_(player);
        player.placeBlock(new BlockPos(0, 1, 0), Blocks.f_50335_);
        player.placeBlock(new BlockPos(0, 2, 0), Blocks.f_50335_);
        player.placeBlock(new BlockPos(0, 3, 0), Blocks.CARVED_PUMPKIN);

        HayGolemEntity golem = level.getEntities().stream()
                .filter(HayGolemEntity.class::isInstance).map(HayGolemEntity.class::cast)
                .findFirst().orElse(null);
        if (golem == null)
        {
            System.out.println("No golem spawned.");
            return;
        }
        System.out.printf("Spawned %s at (%.1f, %.1f, %.1f); pattern blocks now %s, %s%n",
                golem.type, golem.m_20185_(), golem.m_20186_(), golem.m_20189_(),
                level.m_8055_(new BlockPos(0, 1, 0)).m_60734_(), level.m_8055_(new BlockPos(0, 3, 0)).m_60734_());

        for (int tick = 0; tick < 600; tick++)
        {
            level.tick();
        }

        System.out.printf("After 600 ticks the golem is at (%.1f, %.1f, %.1f)%n", golem.m_20185_(), golem.m_20186_(), golem.m_20189_());
        for (int x = -2; x <= 1; x++)
        {
            BlockPos above = new BlockPos(x, 1, 4);
            System.out.println("  above farmland " + above.m_123341_() + ": " + level.m_8055_(above).m_60734_());
        }
        System.out.println("  seeds left in the chest: " + chest.getStackInSlot(0).m_41613_());
    }
}
