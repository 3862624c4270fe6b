/*
 * Bootstraps the mod when Forge constructs it. The constructor attaches the entity, menu and sound
 * deferred registers and two listeners to the mod event bus, then registers the common config
 * spec. Later, common setup queues network packet and criteria trigger registration. The config
 * listener clears cached golem values whenever that spec is loaded or reloaded.
 */
package com.quamebex.utilitygolems;

import com.quamebex.utilitygolems.config.GolemConfig;
import com.quamebex.utilitygolems.init.ModCriteriaTriggers;
import com.quamebex.utilitygolems.init.ModEntities;
import com.quamebex.utilitygolems.init.ModMenuTypes;
import com.quamebex.utilitygolems.init.ModSounds;
import com.quamebex.utilitygolems.network.NetworkHandler;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(UtilityGolems.MODID)
public class UtilityGolems 
{
    public static final String MODID = "utilitygolems";
    public static final Logger LOGGER = LoggerFactory.getLogger(UtilityGolems.class);

    public UtilityGolems()
    {
        // Deferred registers must be attached to this bus during construction, before registry
        // events fire; attaching them later would leave their entries unregistered.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Register deferred registries
        ModEntities.ENTITIES.register(modBus);
        ModMenuTypes.MENUS.register(modBus);
        ModSounds.SOUNDS.register(modBus);

        // Listen for common setup event
        modBus.addListener(this::commonSetup);

        // Listen for config reload to invalidate cached values
        modBus.addListener(this::onConfigLoad);

        // Register config
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, GolemConfig.SPEC);
    }

    /**
     * Called when a config is loaded or reloaded.
     * Invalidates cached config values.
     */
    private void onConfigLoad(ModConfigEvent event) {
        // The identity check skips load events for any other spec, so only the golem config's
        // cache is invalidated.
        if (event.getConfig().getSpec() == GolemConfig.SPEC) {
            GolemConfig.invalidateCache();
        }
    }

    private void commonSetup(final FMLCommonSetupEvent event)
    {
        // enqueueWork runs the lambda on the main thread after the parallel setup phase, so packet
        // and trigger registration do not overlap with other mods' setup.
        event.enqueueWork(() -> {
            // Register network packets
            NetworkHandler.register();

            // Register custom criteria triggers
            ModCriteriaTriggers.register();

            LOGGER.info("Utility Golems mod initialized!");
        });
    }
}
