// Plain stand-in of the host's LootParams: the level and parameters a loot roll uses.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams
{
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;

    private LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params)
    {
        this.level = level;
        this.params = params;
    }

    public ServerLevel getLevel()
    {
        return this.level;
    }

    public static class Builder
    {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level)
        {
            this.level = level;
        }

        public <T> Builder m_287286_(LootContextParam<T> param, T value)
        {
            this.params.put(param, value);
            return this;
        }

        /** Builds the parameters; every parameter the set requires must have been given. */
        public LootParams m_287235_(LootContextParamSet set)
        {
            // Only missing required parameters are rejected here; the real builder also rejects
            // any given parameter that the set does not allow.
            for (LootContextParam<?> param : set.required())
            {
                if (!this.params.containsKey(param)) throw new IllegalArgumentException("Missing loot parameter " + param);
            }
            return new LootParams(this.level, new HashMap<>(this.params));
        }
    }
}
