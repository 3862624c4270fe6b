// Plain stand-in of the host's Vec3i: an immutable integer x/y/z triple with value equality.
package net.minecraft.core;

public class Vec3i
{
    private final int x;
    private final int y;
    private final int z;

    public Vec3i(int x, int y, int z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_()
    {
        return this.x;
    }

    public int m_123342_()
    {
        return this.y;
    }

    public int m_123343_()
    {
        return this.z;
    }

    public double m_123331_(Vec3i other)
    {
        double dx = this.x - other.x, dy = this.y - other.y, dz = this.z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean m_123314_(Vec3i other, double distance)
    {
        return this.m_123331_(other) < distance * distance;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Vec3i v && v.x == this.x && v.y == this.y && v.z == this.z;
    }

    @Override
    public int hashCode()
    {
        return (this.y + this.z * 31) * 31 + this.x;
    }

    @Override
    public String toString()
    {
        // The game's text names the class and fields, such as BlockPos{x=1, y=2, z=3}; this stub
        // gives [1, 2, 3].
        return "[" + this.x + ", " + this.y + ", " + this.z + "]";
    }
}
