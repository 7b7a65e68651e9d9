/*
 * Forwards each lifecycle event to one generated adapter in two calls, first with the flag false
 * and then true. It passes a null logger, because no other adapter shares the event.
 */
package lifecycle.internal;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

public class SingleGeneratedAdapterObserver implements GenericLifecycleObserver {
    private final GeneratedAdapter adapter;

    public SingleGeneratedAdapterObserver(GeneratedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        adapter.callMethods(source, event, false, null);
        adapter.callMethods(source, event, true, null);
    }
}
