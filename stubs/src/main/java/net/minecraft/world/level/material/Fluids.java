// Plain stand-in of the host's Fluids: the fluid kinds.
package net.minecraft.world.level.material;

public class Fluids
{
    public static final Fluid EMPTY = new Fluid("minecraft:empty");
    public static final Fluid f_76192_ = new Fluid("minecraft:flowing_water");
    public static final Fluid f_76193_ = new Fluid("minecraft:water");
    public static final Fluid f_76194_ = new Fluid("minecraft:flowing_lava");
    public static final Fluid f_76195_ = new Fluid("minecraft:lava");
}
