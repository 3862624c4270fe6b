// Plain stand-in of the host's SoundSource: the category a sound plays in.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, NEUTRAL, HOSTILE, PLAYERS
}
