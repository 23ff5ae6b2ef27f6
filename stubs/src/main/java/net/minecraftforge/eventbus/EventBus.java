// Stand-in for Forge's EventBus (Minecraft/Forge are not served here): a small in-process event bus.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {

    /** One registered listener: a reflected method, a typed consumer or a lambda of unknown type. */
    private static final class Listener {
        final EventPriority priority;
        final boolean receiveCanceled;
        /** The event class the listener takes; null for a lambda whose parameter type is not known. */
        final Class<?> eventType;
        final Consumer<Event> call;
        final long order;
        /** For lambdas: which event classes the lambda's parameter accepts (learned on first post). */
        final Map<Class<?>, Boolean> accepts = new HashMap<>();

        Listener(EventPriority priority, boolean receiveCanceled, Class<?> eventType, Consumer<Event> call, long order) {
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.eventType = eventType;
            this.call = call;
            this.order = order;
        }
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final List<Object> registered = new ArrayList<>();
    private long nextOrder;

    @Override
    public void register(Object target) {
        for (Object done : registered) {
            if (done == target) {
                return;
            }
        }
        registered.add(target);
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        Object owner = isClass ? null : target;
        List<Method> found = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class)
                        && Modifier.isStatic(method.getModifiers()) == isClass) {
                    found.add(method);
                }
            }
        }
        found.sort(Comparator.comparing(Method::getName));
        for (Method method : found) {
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent annotation, but "
                        + "requires " + params.length + " arguments; event handler methods must take one Event");
            }
            SubscribeEvent note = method.getAnnotation(SubscribeEvent.class);
            method.setAccessible(true);
            Consumer<Event> call = event -> invokeMethod(method, owner, event);
            add(new Listener(note.priority(), note.receiveCanceled(), params[0], call, nextOrder++));
        }
    }

    private static void invokeMethod(Method method, Object owner, Event event) {
        try {
            method.invoke(owner, event);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (cause instanceof Error error) {
                throw error;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer) {
        // Stores no event type: the lambda's parameter class is learned per event class when
        // events are posted, whereas Forge resolves it here and rejects a lambda whose type it
        // cannot resolve.
        add(new Listener(priority, receiveCancelled, null, (Consumer<Event>) consumer, nextOrder++));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType,
            Consumer<T> consumer) {
        add(new Listener(priority, receiveCancelled, eventType, (Consumer<Event>) consumer, nextOrder++));
    }

    private void add(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot = new ArrayList<>(listeners);
        snapshot.sort(Comparator.<Listener, Integer>comparing(l -> l.priority.ordinal()).thenComparingLong(l -> l.order));
        boolean cancelable = event.isCancelable();
        for (Listener listener : snapshot) {
            if (cancelable && event.isCanceled() && !listener.receiveCanceled) {
                continue;
            }
            dispatch(listener, event);
        }
        return cancelable && event.isCanceled();
    }

    private void dispatch(Listener listener, Event event) {
        if (listener.eventType != null) {
            if (listener.eventType.isInstance(event)) {
                listener.call.accept(event);
            }
            return;
        }
        Class<?> type = event.getClass();
        Boolean known = listener.accepts.get(type);
        if (Boolean.FALSE.equals(known)) {
            return;
        }
        if (Boolean.TRUE.equals(known)) {
            listener.call.accept(event);
            return;
        }
        // A ClassCastException from a lambda's erased parameter cast means it takes another event type.
        try {
            // The probe is the real delivery, so an accepting listener is not called again. A
            // ClassCastException raised by the cast at the consumer's entry, found from the stack
            // trace, marks this event class as not accepted and is swallowed; one thrown from
            // deeper in the body marks it accepted and is rethrown.
            probe(listener, event);
            listener.accepts.put(type, Boolean.TRUE);
        } catch (ClassCastException ex) {
            if (thrownByEntryCast(ex, listener.call)) {
                listener.accepts.put(type, Boolean.FALSE);
                return;
            }
            listener.accepts.put(type, Boolean.TRUE);
            throw ex;
        }
    }

    private static void probe(Listener listener, Event event) {
        listener.call.accept(event);
    }

    private static boolean thrownByEntryCast(ClassCastException ex, Object consumer) {
        StackTraceElement[] trace = ex.getStackTrace();
        if (trace.length == 0) {
            return false;
        }
        String self = EventBus.class.getName();
        if (trace[0].getClassName().equals(self) && trace[0].getMethodName().equals("probe")) {
            return true;
        }
        // A plain class implementing Consumer<X>: the cast sits in its bridge accept(Object).
        return trace.length > 1
                && trace[0].getClassName().equals(consumer.getClass().getName())
                && trace[0].getMethodName().equals("accept")
                && trace[1].getClassName().equals(self) && trace[1].getMethodName().equals("probe");
    }
}
