// Plain stand-in of the host's DamageSource: a damage type plus the entities behind it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource
{
    public final DamageType type;
    @Nullable public final Entity direct;
    @Nullable public final Entity causing;

    public DamageSource(DamageType type, @Nullable Entity direct, @Nullable Entity causing)
    {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    @Nullable
    public Entity m_7639_()
    {
        return this.causing;
    }

    public boolean m_269533_(TagKey<DamageType> tag)
    {
        return tag.contains(this.type);
    }

    public boolean m_276093_(DamageType key)
    {
        // Compares type objects by identity, while the game compares the registry key of the type.
        return this.type == key;
    }

    @Override
    public String toString()
    {
        return "DamageSource(" + this.type + ", " + this.causing + ")";
    }
}
