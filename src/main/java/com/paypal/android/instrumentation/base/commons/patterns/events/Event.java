/*
 * Event record holding the object that raised it, its type tag, a raw attribute list that defaults
 * to a new empty ArrayList, and a mutable consumed flag.
 */
package com.paypal.android.instrumentation.base.commons.patterns.events;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes"})
public class Event<T extends EventType> {
    public final Object source;
    public final T type;
    public final List attributes;
    // Starts false, and no constructor sets it.
    public boolean consumed;

    public Event(final Object source, final T type) {
        this(source, type, new ArrayList());
    }

    public Event(final Object source, final T type, final List attributes) {
        this.source = source;
        this.type = type;
        this.attributes = attributes;
    }
}
