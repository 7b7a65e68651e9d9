/*
 * Wraps any object and calls its OnLifecycleEvent methods by reflection. The method-to-event map
 * for the object's class is fetched from ClassesInfoCache once, at construction. On each event the
 * code walks that map and invokes every method registered for that event or for ON_ANY, choosing
 * the argument list by the method's parameter count.
 */
package lifecycle.internal;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Calls the wrapped object's OnLifecycleEvent methods by reflection.
 */
public class ReflectiveGenericLifecycleObserver implements GenericLifecycleObserver {
    private final Object wrapped;
    private final Map<Method, Lifecycle.Event> info;

    public ReflectiveGenericLifecycleObserver(Object wrapped) {
        this.wrapped = wrapped;
        // Resolved once here, so later events do no class scanning.
        info = ClassesInfoCache.instance.getInfo(wrapped.getClass());
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        for (Map.Entry<Method, Lifecycle.Event> entry : info.entrySet()) {
            // ON_ANY entries run for every event, in map order alongside the specific ones.
            if (entry.getValue() != event && entry.getValue() != Lifecycle.Event.ON_ANY) {
                continue;
            }
            Method method = entry.getKey();
            try {
                // Zero parameters means no arguments and one means the owner; any other count
                // receives both the owner and the event.
                switch (method.getParameterTypes().length) {
                    case 0:
                        method.invoke(wrapped);
                        break;
                    case 1:
                        method.invoke(wrapped, source);
                        break;
                    default:
                        method.invoke(wrapped, source, event);
                        break;
                }
            } catch (InvocationTargetException e) {
                // Unwraps the handler's own exception so the RuntimeException carries it as the
                // cause, not the reflection wrapper.
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
