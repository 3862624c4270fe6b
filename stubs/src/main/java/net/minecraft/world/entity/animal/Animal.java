// Plain stand-in of the host's Animal: a farm animal with an age (baby below 0), a loot table id and breeding as a host action.
package net.minecraft.world.entity.animal;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;

public class Animal extends PathfinderMob
{
    /** Below 0 while a baby. */
    public int age;

    public Animal(EntityType<? extends Animal> type, Level level)
    {
        super(type, level);
    }

    public boolean m_6162_()
    {
        return this.age < 0;
    }

    public void setBaby(boolean baby)
    {
        this.age = baby ? -24000 : 0;
    }

    /** "minecraft:entities/<name>" for a type "minecraft:<name>". */
    public ResourceLocation m_5743_()
    {
        String id = this.type.id;
        int colon = id.indexOf(':');
        return new ResourceLocation(id.substring(0, colon + 1) + "entities/" + id.substring(colon + 1));
    }

    /** Breeds with the partner: posts BabyEntitySpawnEvent, and adds the baby at this animal unless the event is canceled. */
    @Nullable
    public Animal breedWith(Animal partner)
    {
        Animal baby = (Animal) this.type.m_20615_(this.m_9236_());
        if (baby == null) return null;
        baby.setBaby(true);
        baby.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0F, 0.0F);
        if (MinecraftForge.EVENT_BUS.post(new BabyEntitySpawnEvent(this, partner, baby))) return null;
        this.m_9236_().m_7967_(baby);
        return baby;
    }

    @Override
    public void m_8119_()
    {
        super.m_8119_();
        if (this.age < 0) this.age++;
    }

    @Override
    public void m_7380_(CompoundTag tag)
    {
        super.m_7380_(tag);
        tag.m_128405_("Age", this.age);
    }

    @Override
    public void m_7378_(CompoundTag tag)
    {
        super.m_7378_(tag);
        this.age = tag.m_128451_("Age");
    }
}
