// Plain stand-in of the host's ItemDisplayContext: how a held item is shown.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    GROUND
}
