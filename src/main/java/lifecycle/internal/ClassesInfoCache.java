/*
 * Builds, by reflection, a map from each OnLifecycleEvent-annotated method to its event for a
 * given class, merges in what its superclass and interfaces contribute, and keeps the result per
 * class. getInfo returns a cached map or calls createInfo. createInfo in turn calls getInfo for
 * every supertype before adding the class's own methods, so supertypes end up cached before their
 * subclasses. The single shared instance holds both maps.
 */
package lifecycle.internal;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Per class, the OnLifecycleEvent methods it declares or inherits, each with its event.
 */
public class ClassesInfoCache {
    /**
     * Shared instance that ReflectiveGenericLifecycleObserver reads from.
     */
    public static ClassesInfoCache instance = new ClassesInfoCache();

    /**
     * Values are LinkedHashMaps, so iteration follows insertion order: supertype entries first,
     * then the class's own methods.
     */
    public final Map<Class, Map<Method, Lifecycle.Event>> infoCache = new HashMap<>();
    /**
     * Whether the class itself declares any OnLifecycleEvent method.
     */
    public final Map<Class, Boolean> hasLifecycleMethods = new HashMap<>();

    public Method[] getDeclaredMethods(Class klass) {
        return klass.getDeclaredMethods();
    }

    /**
     * A cache hit hands back the stored map object itself, so every caller for the same class
     * shares it.
     */
    public Map<Method, Lifecycle.Event> getInfo(Class klass) {
        Map<Method, Lifecycle.Event> info = infoCache.get(klass);
        return info != null ? info : createInfo(klass, getDeclaredMethods(klass));
    }

    public Map<Method, Lifecycle.Event> createInfo(Class klass, Method[] declaredMethods) {
        Map<Method, Lifecycle.Event> info = new LinkedHashMap<>();
        // The superclass goes to index 0 so its methods are merged before the interfaces' methods.
        // Entries from later supertypes, and then the class's own methods, replace earlier ones
        // with the same signature.
        List<Class> supertypes = new ArrayList<>(Arrays.asList(klass.getInterfaces()));
        if (klass.getSuperclass() != null) {
            supertypes.add(0, klass.getSuperclass());
        }
        for (Class supertype : supertypes) {
            // The recursion stops at Object, which has no superclass and no interfaces, so it
            // contributes an empty map.
            for (Map.Entry<Method, Lifecycle.Event> entry : getInfo(supertype).entrySet()) {
                put(info, entry.getKey(), entry.getValue());
            }
        }
        boolean hasMethods = false;
        for (Method method : declaredMethods) {
            OnLifecycleEvent annotation = method.getAnnotation(OnLifecycleEvent.class);
            if (annotation != null) {
                hasMethods = true;
                // Lets the reflective observer invoke handlers that are private or
                // package-private.
                method.setAccessible(true);
                put(info, method, annotation.value());
            }
        }
        // Written only after all supertypes are done; a class with no annotated methods still
        // caches an empty map.
        infoCache.put(klass, info);
        hasLifecycleMethods.put(klass, hasMethods);
        return info;
    }

    /**
     * Replaces any entry with the same name and parameter types, so an overridden method is
     * called once.
     */
    private static void put(Map<Method, Lifecycle.Event> info, Method method,
                            Lifecycle.Event event) {
        // Example: A annotates onStart(), and B extends A and annotates its own onStart(). A's
        // entry is removed and B's is added, so onStart appears once, at the end of the map.
        info.keySet().removeIf(other -> other.getName().equals(method.getName())
                && Arrays.equals(other.getParameterTypes(), method.getParameterTypes()));
        info.put(method, event);
    }
}
