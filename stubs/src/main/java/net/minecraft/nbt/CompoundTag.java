// Plain stand-in of the host's CompoundTag: a keyed NBT map; missing keys read as 0, false or empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Keeps keys in insertion order, unlike the game's CompoundTag, which holds them in a hash
     * map.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public CompoundTag() {
    }

    @Override
    public int typeId() {
        return TAG_COMPOUND;
    }

    public Tag m_128365_(String key, Tag value) {
        Object old = this.values.put(key, value);
        return old instanceof Tag t ? t : null;
    }

    /**
     * Keeps the UUID object itself, while the game stores four ints, so there an int array of four
     * also reads as a UUID.
     */
    public void m_128362_(String key, UUID value) {
        this.values.put(key, value);
    }

    public boolean m_128403_(String key) {
        return this.values.get(key) instanceof UUID;
    }

    public UUID m_128342_(String key) {
        return this.values.get(key) instanceof UUID u ? u : null;
    }

    public void m_128405_(String key, int value) {
        this.values.put(key, value);
    }

    public int m_128451_(String key) {
        Object v = this.values.get(key);
        if (v instanceof Number n) return n.intValue();
        if (v instanceof Boolean b) return b ? 1 : 0;
        return 0;
    }

    public void m_128359_(String key, String value) {
        this.values.put(key, value);
    }

    public String m_128461_(String key) {
        return this.values.get(key) instanceof String s ? s : "";
    }

    public void m_128379_(String key, boolean value) {
        this.values.put(key, value);
    }

    public boolean m_128471_(String key) {
        Object v = this.values.get(key);
        if (v instanceof Boolean b) return b;
        return v instanceof Number n && n.intValue() != 0;
    }

    public boolean m_128441_(String key) {
        return this.values.containsKey(key);
    }

    public CompoundTag m_128469_(String key) {
        return this.values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The list under the key when its entries are of the given type (10 = compounds), else an empty list. */
    public ListTag m_128437_(String key, int type) {
        if (this.values.get(key) instanceof ListTag list) {
            for (Tag t : list) {
                if (t.typeId() != type) return new ListTag();
            }
            return list;
        }
        return new ListTag();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.values.equals(this.values);
    }

    @Override
    public int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public String toString() {
        // Prints the Java map form, not the SNBT text that the game's tag gives.
        return this.values.toString();
    }
}
