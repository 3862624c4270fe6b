// Plain stand-in of the host's Direction: the six block faces with their steps, turns and yaw.
package net.minecraft.core;

public enum Direction
{
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    public final int stepX;
    public final int stepY;
    public final int stepZ;

    Direction(int stepX, int stepY, int stepZ)
    {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    /** Turned a quarter counter-clockwise seen from above (north -> west); vertical faces stay. */
    public Direction m_122428_()
    {
        return switch (this) {
            case NORTH -> WEST;
            case WEST -> SOUTH;
            case SOUTH -> EAST;
            case EAST -> NORTH;
            default -> this;
        };
    }

    /** Turned a quarter clockwise seen from above (north -> east); vertical faces stay. */
    public Direction m_122427_()
    {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> this;
        };
    }

    /** Yaw in degrees looking this way: south 0, west 90, north 180, east 270 (0 for up/down). */
    public float m_122435_()
    {
        return switch (this) {
            case SOUTH -> 0.0F;
            case WEST -> 90.0F;
            case NORTH -> 180.0F;
            case EAST -> 270.0F;
            default -> 0.0F;
        };
    }
}
