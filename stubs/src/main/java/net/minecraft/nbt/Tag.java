// Plain stand-in of the host's Tag: the NBT element type that compounds and lists share.
package net.minecraft.nbt;

public interface Tag {
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;

    /** The element's type number (9 list, 10 compound). */
    int typeId();
}
