/*
 * Event that carries an arbitrary payload in value. Its attributes field is always the fresh empty
 * list supplied by Event's two-argument constructor.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mediator;

import com.paypal.android.instrumentation.base.commons.patterns.events.Event;
import com.paypal.android.instrumentation.base.commons.patterns.events.EventType;

@SuppressWarnings({"rawtypes"})
public class MediatorEvent<T extends EventType> extends Event<T> {

	public final Object value;

	public MediatorEvent(final Object source, final T type, final Object value) {
		super(source, type);
		this.value = value;
	}
}
