package com.paypal.android.instrumentation.base.commons.patterns.mvc.model;

import com.paypal.android.instrumentation.base.commons.patterns.events.EventListener;

/**
 * Defines a listener interface for all model change events.
 */
public interface ModelEventListener extends EventListener{

	/**
	 * Notifies registered listeners that an event has occurred on the corresponding model.
	 * @param event A ModelChangeEvent holding information about the event that occurred.
	 */
	public void modelChanged(ModelChangeEvent event);
}
