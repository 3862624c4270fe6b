// Plain stand-in of the host's HitResult: what a ray pick hit, and where.
package net.minecraft.world.phys;

public abstract class HitResult
{
    protected final Vec3 location;

    protected HitResult(Vec3 location)
    {
        this.location = location;
    }

    public abstract Type m_6662_();

    public enum Type
    {
        MISS, BLOCK, ENTITY
    }
}
