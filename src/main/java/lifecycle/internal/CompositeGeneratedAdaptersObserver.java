/*
 * Fans each lifecycle event out to several generated adapters in two full passes, one with the
 * flag false and one with it true.
 */
package lifecycle.internal;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

/**
 * Shares one MethodCallsLogger per event, so a method reached through several adapters is called
 * once.
 */
public class CompositeGeneratedAdaptersObserver implements GenericLifecycleObserver {
    private final GeneratedAdapter[] adapters;

    public CompositeGeneratedAdaptersObserver(GeneratedAdapter[] adapters) {
        this.adapters = adapters;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // A new logger for each event, shared by every adapter in both passes, is what lets a
        // later call skip a method already run for this event.
        MethodCallsLogger logger = new MethodCallsLogger();
        for (GeneratedAdapter adapter : adapters) {
            adapter.callMethods(source, event, false, logger);
        }
        // Starts only after every adapter has finished the first pass.
        for (GeneratedAdapter adapter : adapters) {
            adapter.callMethods(source, event, true, logger);
        }
    }
}
