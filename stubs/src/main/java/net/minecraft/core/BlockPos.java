// Plain stand-in of the host's BlockPos: an immutable block position; every move returns a new one.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i
{
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z)
    {
        super(x, y, z);
    }

    public static BlockPos m_274446_(Vec3 point)
    {
        return new BlockPos((int) Math.floor(point.f_82479_), (int) Math.floor(point.f_82480_), (int) Math.floor(point.f_82481_));
    }

    public BlockPos m_7949_()
    {
        return this;
    }

    public BlockPos m_7918_(int dx, int dy, int dz)
    {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    public BlockPos m_121945_(Direction direction)
    {
        return m_7918_(direction.stepX, direction.stepY, direction.stepZ);
    }

    public BlockPos m_7495_()
    {
        return m_121945_(Direction.DOWN);
    }

    public BlockPos m_7494_()
    {
        return m_121945_(Direction.UP);
    }

    public BlockPos m_122029_()
    {
        return m_121945_(Direction.EAST);
    }

    public BlockPos m_122019_()
    {
        return m_121945_(Direction.SOUTH);
    }
}
