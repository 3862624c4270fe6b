// Plain stand-in of the host's DyeColor: the sixteen dye colours with their numeric ids and names.
package net.minecraft.world.item;

public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY,
    LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    public int m_41060_() {
        return this.ordinal();
    }

    /** The colour for an id; ids out of range give WHITE. */
    public static DyeColor m_41053_(int id) {
        DyeColor[] all = values();
        return id >= 0 && id < all.length ? all[id] : WHITE;
    }

    public String m_41065_() {
        return this.name().toLowerCase(java.util.Locale.ROOT);
    }

    @Override
    public String toString() {
        return this.m_41065_();
    }
}
