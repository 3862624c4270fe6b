// Plain stand-in of GeckoLib's PlayState: whether a controller keeps animating after its predicate.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE,
    STOP
}
