/*
 * Process-wide message bus. Colleagues register per EventType key, and notifyColleagues wraps the
 * data in a MediatorEvent and hands it to the colleagues registered for that key, in registration
 * order. Each key owns one manager, which register creates on first use and which is never
 * removed, even after its last colleague unregisters. The backing HashMap has no synchronization.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mediator;

import com.paypal.android.instrumentation.base.commons.patterns.events.AbstractEventManager;
import com.paypal.android.instrumentation.base.commons.patterns.events.EventType;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings( { "rawtypes" } )
public class Mediator {

	private Map<EventType, MediatorEventManager> _mapMessages = new HashMap<EventType, MediatorEventManager>();

	private Mediator() {

	}

	// The JVM initializes this holder class, and so builds INSTANCE, on the first getInstance
	// call, and does so only once.
	private static class Lazy {
		public static final Mediator INSTANCE = new Mediator();
	}

	public static Mediator getInstance() {
		return Lazy.INSTANCE;
	}

	public void notifyColleagues( final EventType message, final Object data ) {
		// With no manager for the key, no event is built and the data is dropped.
		if ( _mapMessages.containsKey( message ) ) {
			final MediatorEvent event = new MediatorEvent( this, message, data );
			_mapMessages.get( message ).notifyListeners( event );
		}
	}

	public void register( final EventType message, final Colleague colleague ) {
		MediatorEventManager manager = _mapMessages.get( message );
		// The first registration for a key creates its manager, and later ones append, so a
		// colleague registered twice is notified twice.
		if ( manager == null ) {
			manager = new MediatorEventManager();
			manager.addMediatorEventListener( colleague );
			_mapMessages.put( message, manager );
		} else {
			_mapMessages.get( message ).addMediatorEventListener( colleague );
		}

	}

	public void unregister( final EventType message, final Colleague colleague ) {
		// A key with no manager has nothing to remove, so the call does nothing.
		final MediatorEventManager manager = _mapMessages.get( message );
		if ( manager != null ) {
			manager.removeMediatorEventListener( colleague );
		}
	}

	// Inner adapter that publishes AbstractEventManager's protected methods to Mediator and
	// delivers each event through processMessage.
	private class MediatorEventManager extends AbstractEventManager<Colleague, MediatorEvent> {
		public void notifyListeners( final MediatorEvent event ) {
			fireEvent( event );
		}

		public void addMediatorEventListener( final com.paypal.android.instrumentation.base.commons.patterns.mediator.Colleague listener ) {
			addEventListener( listener );
		}

		public void removeMediatorEventListener( final com.paypal.android.instrumentation.base.commons.patterns.mediator.Colleague listener ) {
			removeEventListener( listener );
		}

		@Override
		protected void doFireEvent( com.paypal.android.instrumentation.base.commons.patterns.mediator.Colleague listener, MediatorEvent event ) {
			listener.processMessage( event );

		}
	}

}
