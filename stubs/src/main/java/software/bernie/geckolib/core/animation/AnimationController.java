// Plain stand-in of GeckoLib's AnimationController: runs its predicate, which picks the animation to play.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    private final T animatable;
    private final String name;
    private final int transitionTickTime;
    private final AnimationStateHandler<T> animationHandler;
    private RawAnimation animation;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionTickTime = transitionTickTime;
        this.animationHandler = animationHandler;
    }

    public AnimationController<T> setAnimation(RawAnimation animation) {
        this.animation = animation;
        return this;
    }

    public String getName() {
        return name;
    }

    // The animation playing now, null when the predicate stopped the controller.
    public RawAnimation getCurrentAnimation() {
        return animation;
    }

    // One frame: the predicate picks the animation; STOP leaves none playing.
    public PlayState process(boolean moving) {
        PlayState result = animationHandler.handle(new AnimationState<>(animatable, moving, this));
        if (result == PlayState.STOP) {
            animation = null;
        }
        return result;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
