/*
 * Keeps an ordered listener list and dispatches events to it. Subclasses publish the protected add
 * and remove methods and use doFireEvent to define how one listener handles one event.
 */
package com.paypal.android.instrumentation.base.commons.patterns.events;

import com.paypal.android.instrumentation.base.commons.validation.Assert;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractEventManager<T extends EventListener, S extends Event> {
    private final List<T> _listeners = new ArrayList<T>();

    protected void addEventListener(final T listener) {
        Assert.Argument.isNotNull("listener", listener);
        // Duplicates are kept, so a listener added twice receives each event twice.
        _listeners.add(listener);
    }

    protected void removeEventListener(final T listener) {
        Assert.Argument.isNotNull("listener", listener);
        // Only the first occurrence is removed, and an unknown listener is ignored.
        if (_listeners.contains(listener)) {
            _listeners.remove(listener);
        }
    }

    protected void fireEvent(final S event) {
        Assert.Argument.isNotNull("event", event);
        if (_listeners != null) {
            // Iterates over a snapshot, so doFireEvent may add or remove listeners; such
            // changes take effect from the next event.
            for (final T listener : new ArrayList<T>(_listeners)) {
                doFireEvent(listener, event);
            }
        }
    }

    /**
     * An exception thrown here propagates out of fireEvent and skips the remaining listeners.
     */
    protected abstract void doFireEvent(final T listener, final S event);
}
