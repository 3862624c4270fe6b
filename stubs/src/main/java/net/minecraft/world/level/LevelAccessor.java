// Plain stand-in of the host's LevelAccessor: what a block event sees of a level.
package net.minecraft.world.level;

public interface LevelAccessor
{
    /** Client side. */
    boolean m_5776_();
}
