/*
 * Listener that Mediator calls with each MediatorEvent for the message types it registered.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mediator;

import com.paypal.android.instrumentation.base.commons.patterns.events.EventListener;

public interface Colleague extends EventListener {

	void processMessage( final MediatorEvent event );

}
