// Plain stand-in of the host's LootContextParamSets: the entity-loot parameter set.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public class LootContextParamSets
{
    /** Rolling an entity's own loot: needs the entity, its position and the damage source. */
    public static final LootContextParamSet f_81415_ = new LootContextParamSet(
            Set.of(LootContextParams.f_81455_, LootContextParams.f_81460_, LootContextParams.f_81457_));
}
