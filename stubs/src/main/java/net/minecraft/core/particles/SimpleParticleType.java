// Plain stand-in of the host's SimpleParticleType: a particle with no options beyond its id.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class SimpleParticleType extends ParticleOptions {
    private final ResourceLocation id;

    public SimpleParticleType(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public ResourceLocation getId() {
        return this.id;
    }

    @Override
    public String toString() {
        return this.id.toString();
    }
}
