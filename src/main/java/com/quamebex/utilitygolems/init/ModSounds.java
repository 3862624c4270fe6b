/*
 * Declares six sound events in a deferred register for the "utilitygolems" namespace. Each
 * supplier builds its event from a ResourceLocation whose path repeats the registration key, so
 * the registry name and the event's own location match.
 */
package com.quamebex.utilitygolems.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "utilitygolems");

    /**
     * The key and the ResourceLocation path are written separately in every entry. Renaming one
     * without the other gives an event whose location no longer matches its registry name.
     */
    public static final RegistryObject<SoundEvent> GOLEM_STEP =
            SOUNDS.register("golem_step",
                    () -> SoundEvent.m_262824_(new ResourceLocation("utilitygolems", "golem_step")));

    public static final RegistryObject<SoundEvent> GOLEM_HURT =
            SOUNDS.register("golem_hurt",
                    () -> SoundEvent.m_262824_(new ResourceLocation("utilitygolems", "golem_hurt")));

    public static final RegistryObject<SoundEvent> GOLEM_DEATH =
            SOUNDS.register("golem_death",
                    () -> SoundEvent.m_262824_(new ResourceLocation("utilitygolems", "golem_death")));

    public static final RegistryObject<SoundEvent> MAGMA_GOLEM_AMBIENT =
            SOUNDS.register("magma_golem_ambient",
                    () -> SoundEvent.m_262824_(new ResourceLocation("utilitygolems", "magma_golem_ambient")));

    public static final RegistryObject<SoundEvent> ICE_GOLEM_FREEZE =
            SOUNDS.register("ice_golem_freeze",
                    () -> SoundEvent.m_262824_(new ResourceLocation("utilitygolems", "ice_golem_freeze")));

    public static final RegistryObject<SoundEvent> BEEHIVE_GOLEM_BUZZ =
            SOUNDS.register("beehive_golem_buzz",
                    () -> SoundEvent.m_262824_(new ResourceLocation("utilitygolems", "beehive_golem_buzz")));
}
