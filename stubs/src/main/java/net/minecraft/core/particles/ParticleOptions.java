// Plain stand-in of the host's ParticleOptions: what a particle spawn call takes.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public abstract class ParticleOptions {
    public abstract ResourceLocation getId();
}
