// Plain stand-in of GeckoLib's GeoModel: names an animatable's geo, texture and animation files and reads the first and last.
package software.bernie.geckolib.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.client.StandInClient;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    // Every bone of the geo file, in file order (a parent must come before its children).
    public List<GeoBone> loadBones(T animatable) {
        ResourceLocation location = getModelResource(animatable);
        Map<String, GeoBone> bones = new HashMap<>();
        List<GeoBone> ordered = new ArrayList<>();
        for (JsonElement geometry : StandInClient.readJson(location).getAsJsonArray("minecraft:geometry")) {
            for (JsonElement element : geometry.getAsJsonObject().getAsJsonArray("bones")) {
                JsonObject bone = element.getAsJsonObject();
                String parentName = bone.has("parent") ? bone.get("parent").getAsString() : null;
                GeoBone parent = parentName == null ? null : bones.get(parentName);
                if (parentName != null && parent == null) {
                    throw new IllegalStateException(location + ": bone parent " + parentName + " is not defined before it");
                }
                GeoBone geoBone = new GeoBone(bone.get("name").getAsString(), parent);
                bones.put(geoBone.getName(), geoBone);
                ordered.add(geoBone);
            }
        }
        return ordered;
    }

    // The animation names the animation file holds.
    public Set<String> loadAnimationNames(T animatable) {
        return StandInClient.readJson(getAnimationResource(animatable)).getAsJsonObject("animations").keySet();
    }
}
