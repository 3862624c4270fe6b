// Plain stand-in of the host's Vec3: an immutable double vector; every operation returns a new one.
package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;

public class Vec3
{
    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z)
    {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    /** Centre of a block position. */
    public static Vec3 m_82512_(Vec3i pos)
    {
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }

    public Vec3 m_82546_(Vec3 other)
    {
        return new Vec3(f_82479_ - other.f_82479_, f_82480_ - other.f_82480_, f_82481_ - other.f_82481_);
    }

    public Vec3 m_82549_(Vec3 other)
    {
        return m_82520_(other.f_82479_, other.f_82480_, other.f_82481_);
    }

    public Vec3 m_82520_(double x, double y, double z)
    {
        return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z);
    }

    /** Unit vector; the zero vector stays zero. */
    public Vec3 m_82541_()
    {
        double length = Math.sqrt(f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_);
        return length < 1.0E-4 ? new Vec3(0, 0, 0) : new Vec3(f_82479_ / length, f_82480_ / length, f_82481_ / length);
    }

    /** Squared horizontal length (x and z). */
    public double m_165925_()
    {
        return f_82479_ * f_82479_ + f_82481_ * f_82481_;
    }

    @Override
    public boolean equals(Object o)
    {
        // Uses ==, so 0.0 equals -0.0 and NaN never equals itself; the real class compares with
        // Double.compare, which reverses both.
        return o instanceof Vec3 v && v.f_82479_ == f_82479_ && v.f_82480_ == f_82480_ && v.f_82481_ == f_82481_;
    }

    @Override
    public int hashCode()
    {
        return Double.hashCode(f_82479_) * 961 + Double.hashCode(f_82480_) * 31 + Double.hashCode(f_82481_);
    }

    @Override
    public String toString()
    {
        return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")";
    }
}
