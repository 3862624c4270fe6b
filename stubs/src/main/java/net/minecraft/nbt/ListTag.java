// Plain stand-in of the host's ListTag: an ordered list of NBT tags.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public ListTag() {
    }

    @Override
    public int typeId() {
        return TAG_LIST;
    }

    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < this.size() && this.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }
}
