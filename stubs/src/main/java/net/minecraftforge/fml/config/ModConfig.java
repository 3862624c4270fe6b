// Plain stand-in of the host's ModConfig: one config file of a mod, tied to its spec.
package net.minecraftforge.fml.config;

import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig
{
    public enum Type
    {
        COMMON,
        CLIENT,
        SERVER;

        public String extension()
        {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId)
    {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public Type getType()
    {
        return this.type;
    }

    public ForgeConfigSpec getSpec()
    {
        return this.spec;
    }

    public String getModId()
    {
        return this.modId;
    }

    /** The file under config/, e.g. utilitygolems-common.toml. */
    public String getFileName()
    {
        return this.modId + "-" + this.type.extension() + ".toml";
    }
}
