package com.paypal.android.instrumentation.base.commons.patterns.mvc.view;

import com.paypal.android.instrumentation.base.commons.lang.Optional;
import com.paypal.android.instrumentation.base.commons.patterns.events.Event;
import com.paypal.android.instrumentation.base.commons.patterns.events.EventType;

/**
 * Class that encapsulates a String property and value object
 * to allow controllers to better react to view actions.
 */
public class ViewEvent<T extends EventType> extends Event<T> {

	/**
	 * The property name
	 */
	public final String property;

	/**
	 * The value
	 */
	public final Object value;

	/**
	 * Create an event when a view wants to notify a controller of a property change
	 *
	 * @param source the source of the event
	 * @param property the property that was changed
	 */
	public ViewEvent(final Object source, final String property) {
		// Property-style events have a null event type; consumers read the property field instead.
		super(source, null);
		this.property = property;
		value = null;
	}

	/**
	 * @param source the source of the event
	 * @param property the property that was changed
	 * @param value the new property value
	 */
	public ViewEvent(final Object source, final String property, final Object value) {
		super(source, null);
		this.property = property;
		this.value = value;
	}

	/**
	 * @param source the source of the event
	 * @param eventType the type of event
	 */
	public ViewEvent(final Object source, final T eventType) {
		super(source, eventType);
		// Type-style events have no property name.
		property = null;
		value = null;
	}

	/**
	 * @param source the source of the event
	 * @param eventType the type of event
	 * @param value the new property value
	 */
	public ViewEvent(final Object source, final T eventType, final Object value) {
		super(source, eventType);
		property = null;
		this.value = value;
	}

	/**
	 * Returns an optional value for the specified type if the given object is not {@code null}
	 * and is an instance of the specified type.
	 *
	 * @param type class
	 * @param <S> instance to return
	 * @return optional value for the specified type
	 */
	public <S> Optional<S> getValue(final Class<S> type) {
		// isInstance is false for null, so a null value always yields absent. A value of another
		// class also yields absent rather than throwing.
		return type.isInstance(value) ? Optional.of(type.cast(value)) : Optional.<S>absent();
	}
}
