// Plain stand-in of the host's Container: a fixed row of item slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack stack);
}
