// Plain stand-in of the host's event bus: keeps listeners in order and hands each posted event to those of its type.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus
{
    /** type null: a lambda whose event type only its own cast knows; the classes it refused are kept in rejected. */
    private record Listener(Object owner, Class<?> type, Consumer<Event> call, Set<Class<?>> rejected) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object> registered = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    @Override
    public void register(Object target)
    {
        if (!this.registered.add(target)) return;
        boolean statics = target instanceof Class;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        Object receiver = statics ? null : target;
        for (Method method : cls.getMethods())
        {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(method.getModifiers()) != statics) continue;
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
                throw new IllegalArgumentException("@SubscribeEvent method " + method + " must take exactly one Event");
            try { method.setAccessible(true); } catch (RuntimeException ignored) { }
            // Forge's bus generates a class for each listener method; this stub calls the method
            // through reflection.
            this.listeners.add(new Listener(target, params[0], event -> invoke(method, receiver, event), null));
        }
    }

    private static void invoke(Method method, Object receiver, Event event)
    {
        try
        {
            method.invoke(receiver, event);
        }
        catch (InvocationTargetException e)
        {
            if (e.getCause() instanceof RuntimeException re) throw re;
            if (e.getCause() instanceof Error err) throw err;
            throw new RuntimeException(e.getCause());
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void unregister(Object target)
    {
        this.registered.remove(target);
        this.listeners.removeIf(l -> l.owner() == target);
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> listener)
    {
        addListener(null, listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener)
    {
        // Forge resolves a lambda's event type by reflection on the lambda itself; here a lambda
        // given no type is tried on every event and learns which types to skip from the
        // ClassCastException its own cast throws.
        Class<?> type = eventType != null ? eventType : declaredType(listener.getClass());
        this.listeners.add(new Listener(listener, type, (Consumer<Event>) listener, type == null ? ConcurrentHashMap.newKeySet() : null));
    }

    /** The X of a listener class that implements Consumer<X>; null for lambdas, whose type is erased. */
    private static Class<?> declaredType(Class<?> cls)
    {
        for (Class<?> c = cls; c != null; c = c.getSuperclass())
            for (Type t : c.getGenericInterfaces())
                if (t instanceof ParameterizedType p && p.getRawType() == Consumer.class && p.getActualTypeArguments()[0] instanceof Class<?> x)
                    return x;
        return null;
    }

    @Override
    public boolean post(Event event)
    {
        for (Listener listener : this.listeners)
        {
            // Forge orders listeners by priority and still reaches those that receive canceled
            // events; this stub calls listeners in the order they were added and stops once the
            // event is canceled.
            if (event.isCanceled()) break;
            if (listener.type() != null)
            {
                if (listener.type().isInstance(event)) listener.call().accept(event);
            }
            else if (!listener.rejected().contains(event.getClass()))
            {
                dispatch(listener, event);
            }
        }
        return event.isCanceled();
    }

    private void dispatch(Listener listener, Event event)
    {
        try
        {
            listener.call().accept(event);
        }
        catch (ClassCastException e)
        {
            // Thrown by the lambda's own cast (its frames are hidden, so this method is on top): not its event type.
            if (!thrownHere(e)) throw e;
            listener.rejected().add(event.getClass());
        }
    }

    private static boolean thrownHere(ClassCastException e)
    {
        for (StackTraceElement frame : e.getStackTrace())
        {
            if (frame.getClassName().contains("$$Lambda")) continue;
            return frame.getClassName().equals(EventBus.class.getName()) && frame.getMethodName().equals("dispatch");
        }
        return false;
    }

    /** Plain host getter: whether this object or class is registered now. */
    public boolean isRegistered(Object target)
    {
        return this.registered.contains(target);
    }
}
