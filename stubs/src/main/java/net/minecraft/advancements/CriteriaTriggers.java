// Plain stand-in of the host's CriteriaTriggers: the registry of advancement triggers.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.critereon.PlayerTrigger;

public class CriteriaTriggers {
    private static final Map<Object, Object> TRIGGERS = new LinkedHashMap<>();

    /** Registers a trigger under its id; a second trigger with the same id is refused. */
    public static synchronized <T> T m_10595_(T trigger) {
        Object key = trigger instanceof PlayerTrigger p ? p.getId() : trigger;
        if (TRIGGERS.containsKey(key)) throw new IllegalArgumentException("Duplicate criterion id " + key);
        TRIGGERS.put(key, trigger);
        return trigger;
    }

    public static synchronized boolean isRegistered(Object trigger) {
        return TRIGGERS.containsValue(trigger);
    }
}
