/*
 * Turns the single onStateChanged callback into the matching FullLifecycleObserver method, one
 * event to one method, passing the source owner through unchanged. The wrapped observer is fixed
 * at construction.
 */
package lifecycle.internal;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

/**
 * Calls the FullLifecycleObserver callback matching each event. ON_ANY calls nothing.
 */
public class FullLifecycleObserverAdapter implements GenericLifecycleObserver {
    private final FullLifecycleObserver observer;

    public FullLifecycleObserverAdapter(FullLifecycleObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Exactly one callback runs per event, and each case breaks, so no case falls through into
        // the next.
        switch (event) {
            case ON_CREATE:
                observer.onCreate(source);
                break;
            case ON_START:
                observer.onStart(source);
                break;
            case ON_RESUME:
                observer.onResume(source);
                break;
            case ON_PAUSE:
                observer.onPause(source);
                break;
            case ON_STOP:
                observer.onStop(source);
                break;
            case ON_DESTROY:
                observer.onDestroy(source);
                break;
            // Any event other than the six named ones ends here without a call, so an observer
            // that wants every change must handle all six methods.
            default:
                break;
        }
    }
}
