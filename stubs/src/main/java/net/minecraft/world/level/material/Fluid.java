// Plain stand-in of the host's Fluid: a fluid kind (water, lava, their flowing forms, or none).
package net.minecraft.world.level.material;

public class Fluid
{
    private final String id;
    private final FluidState defaultState = new FluidState(this);

    public Fluid(String id)
    {
        this.id = id;
    }

    public FluidState defaultState()
    {
        return this.defaultState;
    }

    @Override
    public String toString()
    {
        return this.id;
    }
}
