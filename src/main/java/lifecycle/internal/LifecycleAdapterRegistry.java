/*
 * Turns any observer object into a GenericLifecycleObserver. createLifecycleObserver passes
 * through or wraps known observer types, and otherwise asks resolveCallbackType whether the class
 * is served by generated adapter classes or by reflective callbacks. resolveCallbackType fills two
 * static caches: callbackTypeCache maps a class to 1 or 2, and adapterConstructors maps it to the
 * adapter constructors to call. createLifecycleObserver reads the constructors only after
 * resolveCallbackType has returned 2 for that class.
 */
package lifecycle.internal;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class LifecycleAdapterRegistry {
    /**
     * Filled only by resolveCallbackType, so each class is resolved once and later calls are
     * answered from here.
     */
    public static Map<Class, Integer> callbackTypeCache = new HashMap<>();
    /**
     * Holds entries only for classes resolved to 2: a one-element list for a class with its own
     * adapter, or the superclass and interface lists combined.
     */
    public static Map<Class, List<Constructor<? extends GeneratedAdapter>>> adapterConstructors
            = new HashMap<>();

    @NonNull
    public static GenericLifecycleObserver createLifecycleObserver(Object object) {
        // Checked before GenericLifecycleObserver, so an object implementing both is wrapped
        // rather than returned as is.
        if (object instanceof FullLifecycleObserver) {
            return new FullLifecycleObserverAdapter((FullLifecycleObserver) object);
        }
        if (object instanceof GenericLifecycleObserver) {
            return (GenericLifecycleObserver) object;
        }
        final Class<?> klass = object.getClass();

        // 2 means generated adapters were found for the class
        if (resolveCallbackType(klass) == 2) {
            List<Constructor<? extends GeneratedAdapter>> constructors = adapterConstructors.get(
                    klass);
            // One constructor gets a single adapter observer; several, gathered from a superclass
            // and interfaces, each build an adapter for the same object, and the adapters are
            // combined.
            if (constructors.size() == 1) {
                GeneratedAdapter generatedAdapter = createAdapter(constructors.get(0), object);
                return new SingleGeneratedAdapterObserver(generatedAdapter);
            }
            GeneratedAdapter[] adapters = new GeneratedAdapter[constructors.size()];
            for (int i = 0; i < constructors.size(); i++) {
                adapters[i] = createAdapter(constructors.get(i), object);
            }
            return new CompositeGeneratedAdaptersObserver(adapters);
        }
        // Type 1 classes are driven by reflection on their annotated methods.
        return new ReflectiveGenericLifecycleObserver(object);
    }

    public static boolean isLifecycleObserverClass(Class<?> klass) {
        return klass != null && LifecycleObserver.class.isAssignableFrom(klass);
    }

    public static GeneratedAdapter createAdapter(Constructor<? extends GeneratedAdapter> constructor,
                                                 Object object) {
        try {
            // The constructor takes the observed object, and any reflective failure is rethrown
            // unchecked.
            return constructor.newInstance(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static int resolveCallbackType(Class<?> klass) {
        if (callbackTypeCache.containsKey(klass)) {
            return callbackTypeCache.get(klass);
        }

        // 1 = reflective callbacks, 2 = generated adapters
        int type = 1;
        // Anonymous and local classes have no canonical name, so they stay reflective.
        if (klass.getCanonicalName() != null) {
            Constructor<? extends GeneratedAdapter> constructor;
            try {
                Package aPackage = klass.getPackage();
                String name = klass.getCanonicalName();
                final String fullPackage = aPackage != null ? aPackage.getName() : "";
                // For class p.q.Outer.Inner in package p.q, the name inside the package is
                // Outer.Inner and the adapter looked up is p.q.Outer_Inner_LifecycleAdapter, which
                // must have a constructor taking the class.
                final String adapterName = getAdapterName(
                        fullPackage.isEmpty() ? name : name.substring(fullPackage.length() + 1));
                constructor = (Constructor<? extends GeneratedAdapter>) Class.forName(
                        fullPackage.isEmpty() ? adapterName : fullPackage + "." + adapterName)
                        .getDeclaredConstructor(klass);
                if (!constructor.isAccessible()) {
                    constructor.setAccessible(true);
                }
            } catch (ClassNotFoundException e) {
                // No adapter class means falling back to a scan for annotated methods.
                constructor = null;
            } catch (NoSuchMethodException e) {
                // An adapter class without the expected constructor is an error, not a fallback.
                throw new RuntimeException(e);
            }
            if (constructor != null) {
                adapterConstructors.put(klass, Collections.<Constructor<? extends GeneratedAdapter>>singletonList(constructor));
                type = 2;
            } else {
                ClassesInfoCache cache = ClassesInfoCache.instance;
                boolean hasMethods;
                if (!cache.hasLifecycleMethods.containsKey(klass)) {
                    Method[] methods = cache.getDeclaredMethods(klass);
                    hasMethods = false;
                    for (Method method : methods) {
                        // One annotated method is enough to make the class reflective; createInfo
                        // is given all its declared methods.
                        if (method.getAnnotation(OnLifecycleEvent.class) != null) {
                            cache.createInfo(klass, methods);
                            hasMethods = true;
                            break;
                        }
                    }
                    if (!hasMethods) {
                        cache.hasLifecycleMethods.put(klass, false);
                    }
                } else {
                    hasMethods = cache.hasLifecycleMethods.get(klass);
                }
                // With no annotated methods of its own, the class takes its result from its
                // superclass and interfaces.
                if (!hasMethods) {
                    final Class<?> superclass = klass.getSuperclass();
                    List<Constructor<? extends GeneratedAdapter>> constructors = null;
                    if (isLifecycleObserverClass(superclass)) {
                        // A reflective LifecycleObserver superclass, or interface below, makes
                        // this class reflective too, and nothing is stored in adapterConstructors.
                        if (resolveCallbackType(superclass) == 1) {
                            callbackTypeCache.put(klass, type);
                            return type;
                        }
                        // A copy, so adding interface constructors leaves the superclass entry
                        // unchanged.
                        constructors = new ArrayList<>(adapterConstructors.get(superclass));
                    }

                    for (Class<?> intrface : klass.getInterfaces()) {
                        if (isLifecycleObserverClass(intrface)) {
                            if (resolveCallbackType(intrface) == 1) {
                                callbackTypeCache.put(klass, type);
                                return type;
                            }
                            if (constructors == null) {
                                constructors = new ArrayList<>();
                            }
                            constructors.addAll(adapterConstructors.get(intrface));
                        }
                    }
                    // Null here means no ancestor is a LifecycleObserver, which leaves type 1.
                    if (constructors != null) {
                        adapterConstructors.put(klass, constructors);
                        type = 2;
                    }
                }
            }
        }
        callbackTypeCache.put(klass, type);
        return type;
    }

    public static String getAdapterName(String className) {
        // Dots of nested classes become underscores: Outer.Inner gives
        // Outer_Inner_LifecycleAdapter.
        return className.replace(".", "_") + "_LifecycleAdapter";
    }
}
