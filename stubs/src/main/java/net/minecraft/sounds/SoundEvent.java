// Plain stand-in of the host's SoundEvent: a named sound.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    /**
     * Keeps only the location, while the game's version also sets a variable range.
     */
    public static SoundEvent m_262824_(ResourceLocation location) {
        return new SoundEvent(location);
    }

    static SoundEvent of(String path) {
        return new SoundEvent(new ResourceLocation("minecraft", path));
    }

    @Override
    public String toString() {
        return this.location.toString();
    }
}
