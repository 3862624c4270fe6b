// Plain stand-in of the host's client: draws entities through their registered renderers and keeps the open screen.
package net.minecraft.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.StandInLoader;
import org.joml.Matrix4f;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class StandInClient {
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    // The screen opened last (MenuScreens.open), null before any.
    public static Screen screen;
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();
    private static JsonObject language;

    // One item a render layer drew on a bone, with the pose it was drawn at.
    public record ItemDraw(ItemStack stack, ItemDisplayContext context, Matrix4f pose) {
    }

    // What drawing an entity used and produced: animations per controller (empty when stopped), items per bone.
    public record Drawn(ResourceLocation model, ResourceLocation texture, ResourceLocation animation, float shadowRadius,
                        Map<String, List<String>> animations, Map<String, List<ItemDraw>> items) {
        public ItemStack stackOn(String bone) {
            List<ItemDraw> drawn = items.get(bone);
            return drawn == null ? null : drawn.get(0).stack();
        }
    }

    private StandInClient() {
    }

    // Draws one frame of the entity with the renderer its type registered (one renderer per type, made on first use).
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Drawn draw(Entity entity) {
        EntityRenderer<?> renderer = RENDERERS.computeIfAbsent(entity.type, key -> {
            StandInLoader loader = StandInLoader.get();
            EntityRendererProvider<?> provider = loader == null ? null : loader.getRendererProvider(key);
            if (provider == null) {
                throw new IllegalStateException("No renderer registered for " + key + " (load the mod on the client first)");
            }
            return provider.create(new EntityRendererProvider.Context());
        });
        if (!(renderer instanceof GeoEntityRenderer geo)) {
            throw new IllegalStateException("The stand-in draws only GeckoLib renderers, not " + renderer.getClass());
        }
        return geo.draw(entity);
    }

    // The loaded mod's en_us text for a translation key; other text is shown as it is.
    public static String translate(String key) {
        if (language == null) {
            StandInLoader loader = StandInLoader.get();
            ResourceLocation lang = new ResourceLocation(loader == null ? "minecraft" : loader.getModId(), "lang/en_us.json");
            language = classLoader().getResource(assetPath(lang)) == null ? new JsonObject() : readJson(lang);
        }
        return language.has(key) ? language.get(key).getAsString() : key;
    }

    // The location itself, once it is found as assets/<namespace>/<path> on the class path.
    public static ResourceLocation requireResource(ResourceLocation location) {
        if (classLoader().getResource(assetPath(location)) == null) {
            throw new IllegalStateException("Missing resource " + assetPath(location));
        }
        return location;
    }

    public static JsonObject readJson(ResourceLocation location) {
        try (InputStream in = classLoader().getResourceAsStream(assetPath(location))) {
            if (in == null) {
                throw new IllegalStateException("Missing resource " + assetPath(location));
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + assetPath(location), e);
        }
    }

    private static String assetPath(ResourceLocation location) {
        String id = location.toString();
        int colon = id.indexOf(':');
        return "assets/" + id.substring(0, colon) + "/" + id.substring(colon + 1);
    }

    private static ClassLoader classLoader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : StandInClient.class.getClassLoader();
    }
}
