// Plain stand-in of GeckoLib's AnimatableInstanceCache: holds one animatable's controllers, registered on first use.
package software.bernie.geckolib.core.animatable.instance;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

public class AnimatableInstanceCache {
    private final GeoAnimatable animatable;
    private AnimatableManager manager;

    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    // Lazy: the cache is made while the animatable is still being constructed.
    public AnimatableManager getManager() {
        if (manager == null) {
            manager = new AnimatableManager(animatable);
        }
        return manager;
    }
}
