/*
 * Checks that LifecycleAdapterRegistry.createLifecycleObserver wraps three kinds of observer so
 * that a LifecycleRegistry can drive them: a FullLifecycleObserver, classes with @OnLifecycleEvent
 * methods, and classes served by GeneratedAdapter classes named with a _LifecycleAdapter suffix.
 * drive() builds a fresh registry with this test as owner, adds the wrapped observer and sends the
 * six events in order. Each test then compares what the observer recorded.
 */
package lifecycle.internal;

import static android.arch.lifecycle.Lifecycle.Event.*;
import static org.junit.Assert.assertEquals;

import android.arch.lifecycle.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleAdapterRegistryTest implements LifecycleOwner {
    /**
     * The order a full cycle sends, which is also the sequence expected from an ON_ANY method.
     */
    static final List<Lifecycle.Event> ALL =
            Arrays.asList(ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY);
    private LifecycleRegistry registry;

    /**
     * Returns the registry from the latest drive call, because the test itself is the owner.
     */
    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    private void drive(Object observer) {
        // A new registry for each drive, so a second observer starts from the initial state and
        // gets every event again.
        registry = new LifecycleRegistry(this);
        registry.addObserver(LifecycleAdapterRegistry.createLifecycleObserver(observer));
        for (Lifecycle.Event e : ALL) registry.handleLifecycleEvent(e);
    }

    @Test
    public void fullObserverGetsEachCallback() {
        final List<String> log = new ArrayList<>();
        drive(new FullLifecycleObserver() {
            public void onCreate(LifecycleOwner o) { log.add("create"); }
            public void onStart(LifecycleOwner o) { log.add("start"); }
            public void onResume(LifecycleOwner o) { log.add("resume"); }
            public void onPause(LifecycleOwner o) { log.add("pause"); }
            public void onStop(LifecycleOwner o) { log.add("stop"); }
            public void onDestroy(LifecycleOwner o) { log.add("destroy"); }
        });
        assertEquals(Arrays.asList("create", "start", "resume", "pause", "stop", "destroy"), log);
    }

    static class Annotated implements LifecycleObserver {
        final List<String> starts = new ArrayList<>();
        final List<Lifecycle.Event> events = new ArrayList<>();

        /**
         * Records only ON_START, so a single entry shows the method ran once.
         */
        @OnLifecycleEvent(ON_START)
        void start() { starts.add("base"); }

        /**
         * An ON_ANY method that takes owner and event receives each of the six events, letting ALL
         * be compared directly.
         */
        @OnLifecycleEvent(ON_ANY)
        void any(LifecycleOwner owner, Lifecycle.Event event) { events.add(event); }
    }

    static class Sub extends Annotated {
        /**
         * Sub overrides start with the same annotation, and the test expects only "sub", once: the
         * override runs and the base body does not.
         */
        @OnLifecycleEvent(ON_START)
        @Override
        void start() { starts.add("sub"); }
    }

    @Test
    public void annotatedMethodsAreCalledReflectively() {
        Annotated base = new Annotated();
        Sub sub = new Sub();
        drive(base);
        drive(sub);
        assertEquals(Collections.singletonList("base"), base.starts);
        assertEquals(ALL, base.events);
        assertEquals(Collections.singletonList("sub"), sub.starts);
        assertEquals(ALL, sub.events);
    }

    @Test
    public void generatedAdapterReceivesEvents() {
        Adapted one = new Adapted();
        Both both = new Both();
        drive(one);
        drive(both);
        assertEquals(ALL, one.events);
        // composite: the superclass adapter, then the interface adapter, per event
        assertEquals(ALL.size() * 2, both.events.size());
        // events holds Objects, so each event from the class adapter is followed by the string "I"
        // from the interface adapter: ON_CREATE, "I", ON_START, "I".
        assertEquals(Arrays.asList(ON_CREATE, "I", ON_START, "I"), both.events.subList(0, 4));
    }
}

class Adapted implements LifecycleObserver {
    final List<Object> events = new ArrayList<>();
}

class Adapted_LifecycleAdapter implements GeneratedAdapter {
    final Adapted target;

    Adapted_LifecycleAdapter(Adapted target) { this.target = target; }

    public void callMethods(LifecycleOwner o, Lifecycle.Event e, boolean onAny, MethodCallsLogger l) {
        // Recording only when onAny is false keeps one entry per event, even if the adapter is
        // also called with onAny set.
        if (!onAny) target.events.add(e);
    }
}

interface Marked extends LifecycleObserver {
}

class Marked_LifecycleAdapter implements GeneratedAdapter {
    final Adapted target;

    /**
     * The cast holds here because Both, an Adapted, is the only class that implements Marked.
     */
    Marked_LifecycleAdapter(Marked target) { this.target = (Adapted) target; }

    public void callMethods(LifecycleOwner o, Lifecycle.Event e, boolean onAny, MethodCallsLogger l) {
        if (!onAny) target.events.add("I");
    }
}

/**
 * Inherits Adapted's list and implements Marked, so both adapters write into the same events list.
 */
class Both extends Adapted implements Marked {
}
