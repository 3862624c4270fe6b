// Plain stand-in of the host's LootContextParamSet: the parameters a kind of loot roll needs.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public class LootContextParamSet
{
    private final Set<LootContextParam<?>> required;

    public LootContextParamSet(Set<LootContextParam<?>> required)
    {
        this.required = required;
    }

    public Set<LootContextParam<?>> required()
    {
        return this.required;
    }
}
