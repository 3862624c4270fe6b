// Plain stand-in of the host's ParticleTypes: the particles the mod spawns, named after where it spawns them.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final SimpleParticleType f_123748_ = of("happy_villager");
    public static final SimpleParticleType f_123755_ = of("large_smoke");
    public static final SimpleParticleType f_123756_ = of("lava");
    public static final SimpleParticleType f_123760_ = of("portal");
    public static final SimpleParticleType f_123762_ = of("flame");
    public static final SimpleParticleType f_123779_ = of("dripping_honey");
    public static final SimpleParticleType f_123792_ = of("angry_villager");
    public static final SimpleParticleType f_175821_ = of("snowflake");

    /**
     * The id is kept on the type itself here, while the game registers each type in its particle
     * registry instead.
     */
    private static SimpleParticleType of(String path) {
        return new SimpleParticleType(new ResourceLocation("minecraft", path));
    }
}
