/*
 * Keeps a registry from each observer to the event names it asked for and fans dispatched events
 * out to the matching observers on the main thread. The map is changed and copied only under the
 * instance lock, so register, unregister and dispatch may be called from any thread.
 */
package com.obtenix.zyj.net;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Events from the logic layer to the screens. Observers register with the event names they want
 * (BaseActivity/BaseFragment: monitorEvents()); events are delivered on the main thread.
 */
public class UiObserverManager {

    private static UiObserverManager sIns;
    /**
     * LinkedHashMap keeps delivery in registration order; registering the same observer again
     * replaces its event list but keeps its old position.
     */
    private final Map<IUiObserver, String[]> mObservers = new LinkedHashMap<>();

    public static synchronized UiObserverManager getInstance() {
        if (sIns == null) {
            sIns = new UiObserverManager();
        }
        return sIns;
    }

    public synchronized void register(IUiObserver observer, String[] events) {
        mObservers.put(observer, events);
    }

    public synchronized void unregister(IUiObserver observer) {
        mObservers.remove(observer);
    }

    public void dispatchEvent(final String cmd, final boolean status, final String errorMsg, final Object[] objs) {
        // Calls from other threads are reposted to the main looper and rerun from the top, so
        // onEvent runs only on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dispatchEvent(cmd, status, errorMsg, objs);
                }
            });
            return;
        }
        ArrayList<Map.Entry<IUiObserver, String[]>> entries;
        synchronized (this) {
            // Delivery uses this copy, so an observer may register or unregister inside onEvent;
            // one removed mid-dispatch still gets the current event.
            entries = new ArrayList<>(mObservers.entrySet());
        }
        for (Map.Entry<IUiObserver, String[]> e : entries) {
            // A null event array receives nothing, and names must match exactly.
            if (e.getValue() != null && Arrays.asList(e.getValue()).contains(cmd)) {
                e.getKey().onEvent(cmd, status, errorMsg, objs);
            }
        }
    }
}
