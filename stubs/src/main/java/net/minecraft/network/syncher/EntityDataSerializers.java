// Plain stand-in of the host's EntityDataSerializers: the value types synced data can hold.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;

/**
 * Serializers here carry only a name, while the game's also write and read values.
 */
public class EntityDataSerializers
{
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>("int");
    public static final EntityDataSerializer<String> f_135030_ = new EntityDataSerializer<>("string");
    public static final EntityDataSerializer<ItemStack> f_135033_ = new EntityDataSerializer<>("item_stack");
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>("boolean");
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = new EntityDataSerializer<>("optional_uuid");
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>("float");
}
