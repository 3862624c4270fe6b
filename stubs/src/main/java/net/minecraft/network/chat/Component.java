// Plain stand-in of the host's Component: a chat text, either literal or a translation key.
package net.minecraft.network.chat;

public interface Component {
    /** The text: a literal's text, or a translatable's key. */
    String getString();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, false);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, true);
    }
}
