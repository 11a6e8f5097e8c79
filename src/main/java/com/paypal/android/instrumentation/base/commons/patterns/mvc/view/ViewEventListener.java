package com.paypal.android.instrumentation.base.commons.patterns.mvc.view;

import com.paypal.android.instrumentation.base.commons.patterns.events.EventListener;

/**
 * Any observer of views that typically controllers will use.
 *
 */
public interface ViewEventListener extends EventListener {

	/**
	 * The raw ViewEvent parameter accepts events of any EventType.
	 */
	void processViewEvent(ViewEvent event);
}
