// Plain stand-in of the host's LootContextParam: a typed key for a loot parameter.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParam<T>
{
    private final String name;

    public LootContextParam(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return this.name;
    }
}
