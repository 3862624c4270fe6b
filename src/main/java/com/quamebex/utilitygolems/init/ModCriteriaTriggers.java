package com.quamebex.utilitygolems.init;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.critereon.PlayerTrigger;
import net.minecraft.resources.ResourceLocation;

/**
 * Custom advancement triggers for the Utility Golems mod
 */
public class ModCriteriaTriggers {

    /**
     * Triggered when timber is converted to charcoal
     */
    public static final PlayerTrigger CONVERT_TIMBER_TO_CHARCOAL =
            new PlayerTrigger(new ResourceLocation("utilitygolems", "convert_timber_to_charcoal"));

    /**
     * Registers all custom triggers with Minecraft's advancement system
     */
    public static void register() {
        // Call this only once. The ID must be unique among triggers and must match the one the
        // advancement files refer to.
        CriteriaTriggers.m_10595_(CONVERT_TIMBER_TO_CHARCOAL);
    }
}
