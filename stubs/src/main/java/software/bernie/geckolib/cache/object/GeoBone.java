// Plain stand-in of GeckoLib's GeoBone: a named bone of a geo model, with its parent bone.
package software.bernie.geckolib.cache.object;

import javax.annotation.Nullable;

public class GeoBone {
    private final String name;
    @Nullable
    private final GeoBone parent;

    public GeoBone(String name, @Nullable GeoBone parent) {
        this.name = name;
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public GeoBone getParent() {
        return parent;
    }
}
