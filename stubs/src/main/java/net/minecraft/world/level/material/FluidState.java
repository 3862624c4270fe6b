// Plain stand-in of the host's FluidState: the fluid a block holds.
package net.minecraft.world.level.material;

public class FluidState
{
    private final Fluid fluid;

    public FluidState(Fluid fluid)
    {
        this.fluid = fluid;
    }

    /** Holds that fluid. */
    public boolean m_192917_(Fluid fluid)
    {
        return this.fluid == fluid;
    }
}
