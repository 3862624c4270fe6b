// Plain stand-in of the host's Dist: the physical side a mod is loaded on.
package net.minecraftforge.api.distmarker;

public enum Dist
{
    CLIENT,
    DEDICATED_SERVER
}
