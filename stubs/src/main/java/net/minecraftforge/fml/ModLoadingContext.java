// Plain stand-in of the host's ModLoadingContext: collects the configs the mod registers while it loads.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext
{
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private String activeModId = "minecraft";
    private final List<ModConfig> configs = new ArrayList<>();

    public static ModLoadingContext get()
    {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec)
    {
        this.configs.add(new ModConfig(type, spec, this.activeModId));
    }

    /** Plain host member: the loader names the mod whose code runs now. */
    public void setActiveModId(String modId)
    {
        this.activeModId = modId;
    }

    /** Plain host getter: every registered config, in order. */
    public List<ModConfig> getConfigs()
    {
        return Collections.unmodifiableList(this.configs);
    }
}
