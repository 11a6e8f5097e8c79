package com.paypal.android.instrumentation.base.commons.patterns.mvc.model;

import com.paypal.android.instrumentation.base.commons.patterns.events.EventType;

/**
 * Enumeration of possible model-change event types.
 */
public enum ModelEventType implements EventType {

	/**
	 * Indicates ModelChangeEvent was the result of a change in model state.
	 */
	CHANGED,

	/**
	 * Indicates ModelChangeEvent was sent because a value failed validation and was not set.
	 */
    INVALID,

    /**
     * Indicates ModelChangeEvent signals an action on a property.
     */
    ACTION,

	/**
	 * Indicates ModelChangeEvent was the result of a model reset.
	 */
	RESET
}
