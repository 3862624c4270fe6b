// Plain stand-in of the host's ResourceLocation: a "namespace:path" id with checked characters.
package net.minecraft.resources;

import javax.annotation.Nullable;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        if (!validNamespace(namespace) || !validPath(path)) {
            // Throws IllegalArgumentException where the game throws its ResourceLocationException.
            throw new IllegalArgumentException("Invalid resource location: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public ResourceLocation(String text) {
        this(namespaceOf(text), pathOf(text));
    }

    private static String namespaceOf(String text) {
        int colon = text.indexOf(':');
        return colon <= 0 ? "minecraft" : text.substring(0, colon);
    }

    private static String pathOf(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? text : text.substring(colon + 1);
    }

    /** Parses "ns:path" (namespace defaults to minecraft); null when the text is not a valid id. */
    @Nullable
    public static ResourceLocation m_135820_(String text) {
        if (text == null) return null;
        String ns = namespaceOf(text);
        String path = pathOf(text);
        return validNamespace(ns) && validPath(path) ? new ResourceLocation(ns, path) : null;
    }

    private static boolean validNamespace(String s) {
        if (s == null) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-')) return false;
        }
        return true;
    }

    private static boolean validPath(String s) {
        if (s == null) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || c == '/')) return false;
        }
        return true;
    }

    public String m_135827_() {
        return this.namespace;
    }

    public String getPath() {
        return this.path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(this.namespace) && r.path.equals(this.path);
    }

    @Override
    public int hashCode() {
        return 31 * this.namespace.hashCode() + this.path.hashCode();
    }

    @Override
    public int compareTo(ResourceLocation o) {
        // Orders by the full text, namespace first, while the game compares paths first, then
        // namespaces.
        return this.toString().compareTo(o.toString());
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.path;
    }
}
