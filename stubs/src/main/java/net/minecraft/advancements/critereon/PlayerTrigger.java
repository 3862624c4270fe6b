// Plain stand-in of the host's PlayerTrigger: fires for a player and grants the class path's advancements that use it.
package net.minecraft.advancements.critereon;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class PlayerTrigger {
    /** Advancement id -> the trigger ids its criteria name, read once from the class path. */
    private static Map<ResourceLocation, Set<ResourceLocation>> advancements;

    private final ResourceLocation id;

    public PlayerTrigger(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return this.id;
    }

    /** Grants the player every advancement with a criterion on this trigger, once the trigger is registered. */
    public void m_222618_(ServerPlayer player) {
        // In the game a trigger completes only the criteria listening for it, and an advancement
        // is done once its requirements are met. Here one matching criterion grants the whole
        // advancement, and criterion conditions such as a player predicate are never read. The
        // list comes from every advancements JSON on the class path, not from the server's loaded
        // advancements.
        if (!CriteriaTriggers.isRegistered(this)) return;
        for (Map.Entry<ResourceLocation, Set<ResourceLocation>> e : advancements().entrySet()) {
            if (e.getValue().contains(this.id)) player.grantedAdvancements.add(e.getKey());
        }
    }

    private static synchronized Map<ResourceLocation, Set<ResourceLocation>> advancements() {
        if (advancements != null) return advancements;
        Map<ResourceLocation, Set<ResourceLocation>> found = new LinkedHashMap<>();
        Set<String> roots = new HashSet<>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = PlayerTrigger.class.getClassLoader();
            Enumeration<URL> urls = loader.getResources("data");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("jar".equals(url.getProtocol())) {
                    File jar = new File(((JarURLConnection) url.openConnection()).getJarFileURL().toURI());
                    if (roots.add(jar.getAbsolutePath())) scanJar(jar, found);
                } else if ("file".equals(url.getProtocol())) {
                    Path root = Paths.get(url.toURI()).getParent();
                    if (roots.add(root.toAbsolutePath().toString())) scanDir(root, found);
                }
            }
            for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
                if (entry.isEmpty()) continue;
                File file = new File(entry);
                if (!roots.add(file.getAbsolutePath())) continue;
                if (file.isDirectory()) scanDir(file.toPath(), found);
                else if (file.isFile() && entry.endsWith(".jar")) scanJar(file, found);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read advancements from the class path", e);
        }
        advancements = found;
        return found;
    }

    private static void scanDir(Path root, Map<ResourceLocation, Set<ResourceLocation>> found) throws IOException {
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) return;
        List<Path> files;
        try (Stream<Path> walk = Files.walk(data)) {
            files = walk.filter(Files::isRegularFile).toList();
        }
        for (Path file : files) {
            String name = root.relativize(file).toString().replace(File.separatorChar, '/');
            ResourceLocation id = advancementId(name);
            if (id != null) {
                try (InputStream in = Files.newInputStream(file)) {
                    found.put(id, triggersOf(in));
                }
            }
        }
    }

    private static void scanJar(File file, Map<ResourceLocation, Set<ResourceLocation>> found) throws IOException {
        try (JarFile jar = new JarFile(file)) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                ResourceLocation id = entry.isDirectory() ? null : advancementId(entry.getName());
                if (id != null) {
                    try (InputStream in = jar.getInputStream(entry)) {
                        found.put(id, triggersOf(in));
                    }
                }
            }
        }
    }

    /** "data/<ns>/advancements/<path>.json" -> ns:path, else null. */
    private static ResourceLocation advancementId(String name) {
        String[] parts = name.split("/", 4);
        if (parts.length < 4 || !parts[0].equals("data") || !parts[2].equals("advancements") || !parts[3].endsWith(".json")) {
            return null;
        }
        String path = parts[3].substring(0, parts[3].length() - ".json".length());
        return ResourceLocation.m_135820_(parts[1] + ":" + path);
    }

    private static Set<ResourceLocation> triggersOf(InputStream in) throws IOException {
        Set<ResourceLocation> triggers = new HashSet<>();
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonElement json = JsonParser.parseReader(reader);
            if (!json.isJsonObject() || !json.getAsJsonObject().has("criteria")) return triggers;
            for (Map.Entry<String, JsonElement> c : json.getAsJsonObject().getAsJsonObject("criteria").entrySet()) {
                JsonObject criterion = c.getValue().getAsJsonObject();
                if (!criterion.has("trigger")) continue;
                ResourceLocation trigger = ResourceLocation.m_135820_(criterion.get("trigger").getAsString());
                if (trigger != null) triggers.add(trigger);
            }
        }
        return triggers;
    }
}
