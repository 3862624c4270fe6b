// Plain stand-in of the host's DefaultRandomPos: random standing spots near a mob, optionally toward a point.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos
{
    /** A free spot within the horizontal range, at the mob's height or on ground within the vertical range; null after 10 misses. */
    @Nullable
    public static Vec3 m_148403_(PathfinderMob mob, int horizontal, int vertical)
    {
        for (int i = 0; i < 10; i++) {
            int x = mob.m_20183_().m_123341_() + mob.m_217043_().m_188503_(2 * horizontal + 1) - horizontal;
            int z = mob.m_20183_().m_123343_() + mob.m_217043_().m_188503_(2 * horizontal + 1) - horizontal;
            Vec3 spot = standAt(mob, x, z, vertical);
            if (spot != null) return spot;
        }
        return null;
    }

    /** Like m_148403_, but only within half the angle on either side of the direction to the target. */
    @Nullable
    public static Vec3 m_148412_(PathfinderMob mob, int horizontal, int vertical, Vec3 target, double angle)
    {
        double base = Math.atan2(target.f_82481_ - mob.m_20189_(), target.f_82479_ - mob.m_20185_());
        for (int i = 0; i < 10; i++) {
            double a = base + (mob.m_217043_().m_188500_() - 0.5) * angle;
            double r = horizontal * (0.5 + 0.5 * mob.m_217043_().m_188500_());
            int x = (int) Math.floor(mob.m_20185_() + Math.cos(a) * r);
            int z = (int) Math.floor(mob.m_20189_() + Math.sin(a) * r);
            Vec3 spot = standAt(mob, x, z, vertical);
            if (spot != null) return spot;
        }
        return null;
    }

    @Nullable
    private static Vec3 standAt(PathfinderMob mob, int x, int z, int vertical)
    {
        Level level = mob.m_9236_();
        int y0 = mob.m_20183_().m_123342_();
        for (int dy = 0; dy <= vertical; dy++) {
            for (int y : new int[] {y0 + dy, y0 - dy}) {
                BlockPos pos = new BlockPos(x, y, z);
                if (!free(level, pos) || !free(level, pos.m_7494_()) || !mob.m_21444_(pos)) continue;
                boolean ground = !level.m_8055_(pos.m_7495_()).m_60795_();
                if (ground || dy == 0) return new Vec3(x + 0.5, y, z + 0.5);
            }
        }
        return null;
    }

    private static boolean free(Level level, BlockPos pos)
    {
        return level.m_8055_(pos).m_60795_() && !level.m_8055_(pos).m_60713_(Blocks.f_49990_);
    }
}
