// Plain stand-in of GeckoLib's AnimatableManager: the controllers an animatable registered, by name.
package software.bernie.geckolib.core.animation;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager {
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(this));
    }

    public Collection<AnimationController<?>> getControllers() {
        return controllers.values();
    }

    public static final class ControllerRegistrar {
        private final AnimatableManager manager;

        ControllerRegistrar(AnimatableManager manager) {
            this.manager = manager;
        }

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> controller : controllers) {
                // A name added twice throws here, whereas GeckoLib keeps the later controller
                // under that name.
                if (manager.controllers.putIfAbsent(controller.getName(), controller) != null) {
                    throw new IllegalStateException("Duplicate animation controller " + controller.getName());
                }
            }
            return this;
        }
    }
}
