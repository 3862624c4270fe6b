// Plain stand-in of the host's RandomSource: a seeded random (the level's f_46441_), on java.util.Random.
package net.minecraft.util;

import java.util.Random;

public class RandomSource extends Random
{
    public RandomSource(long seed)
    {
        super(seed);
    }

    public float m_188501_()
    {
        return nextFloat();
    }

    public int m_188503_(int bound)
    {
        return nextInt(bound);
    }

    public double m_188500_()
    {
        return nextDouble();
    }

    public double m_188583_()
    {
        return nextGaussian();
    }
}
