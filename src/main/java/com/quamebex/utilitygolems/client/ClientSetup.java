/*
 * Registers client-only visuals for the golems. The class-level subscriber annotation attaches its
 * static handlers to the mod bus only on the physical client, so a dedicated server never
 * subscribes them. During client setup it binds the barrel golem menu type to a factory that
 * builds BarrelGolemScreen. When the renderer registration event fires, it pairs each golem entity
 * type with its renderer constructor.
 */
package com.quamebex.utilitygolems.client;

import com.quamebex.utilitygolems.UtilityGolems;
import com.quamebex.utilitygolems.client.renderer.BarrelGolemRenderer;
import com.quamebex.utilitygolems.client.renderer.BeehiveGolemRenderer;
import com.quamebex.utilitygolems.client.renderer.BlueIceGolemRenderer;
import com.quamebex.utilitygolems.client.renderer.BoneGolemRenderer;
import com.quamebex.utilitygolems.client.renderer.CharcoalGolemRenderer;
import com.quamebex.utilitygolems.client.renderer.CobblestoneGolemRenderer;
import com.quamebex.utilitygolems.client.renderer.HayGolemRenderer;
import com.quamebex.utilitygolems.client.renderer.MagmaGolemRenderer;
import com.quamebex.utilitygolems.client.renderer.MudGolemRenderer;
import com.quamebex.utilitygolems.client.renderer.RideableGolemRenderer;
import com.quamebex.utilitygolems.client.renderer.TimberGolemRenderer;
import com.quamebex.utilitygolems.client.renderer.WoolGolemRenderer;
import com.quamebex.utilitygolems.client.screen.BarrelGolemScreen;
import com.quamebex.utilitygolems.init.ModEntities;
import com.quamebex.utilitygolems.init.ModMenuTypes;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = UtilityGolems.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Queued so the call runs on the main thread rather than on a parallel setup thread; the
        // lambda takes the menu, player inventory and title and returns a fresh BarrelGolemScreen
        // for them.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(ModMenuTypes.BARREL_GOLEM_MENU.get(), (menu, inventory, title) -> new BarrelGolemScreen(menu, inventory, title));
        });
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each line resolves an entity type through get() on its registry object and pairs it with
        // a renderer constructor reference, which serves as the factory that receives the renderer
        // context. There are twelve pairings here; a golem type added to ModEntities without its
        // own line gets no renderer from this method.
        event.registerEntityRenderer(ModEntities.MAGMA_GOLEM.get(), MagmaGolemRenderer::new);
        event.registerEntityRenderer(ModEntities.COBBLESTONE_GOLEM.get(), CobblestoneGolemRenderer::new);
        event.registerEntityRenderer(ModEntities.BARREL_GOLEM.get(), BarrelGolemRenderer::new);
        event.registerEntityRenderer(ModEntities.HAY_GOLEM.get(), HayGolemRenderer::new);
        event.registerEntityRenderer(ModEntities.MUD_GOLEM.get(), MudGolemRenderer::new);
        event.registerEntityRenderer(ModEntities.TIMBER_GOLEM.get(), TimberGolemRenderer::new);
        event.registerEntityRenderer(ModEntities.WOOL_GOLEM.get(), WoolGolemRenderer::new);
        event.registerEntityRenderer(ModEntities.BONE_GOLEM.get(), BoneGolemRenderer::new);
        event.registerEntityRenderer(ModEntities.BLUE_ICE_GOLEM.get(), BlueIceGolemRenderer::new);
        event.registerEntityRenderer(ModEntities.RIDEABLE_GOLEM.get(), RideableGolemRenderer::new);
        event.registerEntityRenderer(ModEntities.BEEHIVE_GOLEM.get(), BeehiveGolemRenderer::new);
        event.registerEntityRenderer(ModEntities.CHARCOAL_GOLEM.get(), CharcoalGolemRenderer::new);
    }
}
