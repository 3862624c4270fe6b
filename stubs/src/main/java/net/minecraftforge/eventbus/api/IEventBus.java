// Plain stand-in of the host's IEventBus: subscribers and listeners that posted events are handed to.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus
{
    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    void unregister(Object target);

    /** The event type is the listener's parameter type (found by reflection, or by the listener's own cast). */
    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

    /** Hands the event to every listener of its type; true when it ended up canceled. */
    boolean post(Event event);
}
