/*
 * Listens on the Forge event bus for block breaks. When the broken block is a crop or a sweet
 * berry bush, it passes the breaking player and the broken position to
 * ProtectCropsGoal.onCropBroken.
 */
package com.quamebex.utilitygolems.util;

import com.quamebex.utilitygolems.entity.goal.ProtectCropsGoal;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "utilitygolems", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CropProtectionHandler
{
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event)
    {
        BlockState state = event.getState();
        // instanceof also accepts subclasses, so any block extending CropBlock or
        // SweetBerryBushBlock counts. Every other broken block is ignored without a call.
        if (state.m_60734_() instanceof CropBlock
                || state.m_60734_() instanceof SweetBerryBushBlock)
        {
            // Notify the ProtectCropsGoal that this crop was broken
            Player player = event.getPlayer();
            ProtectCropsGoal.onCropBroken(player, event.getPos());
        }
    }
}
