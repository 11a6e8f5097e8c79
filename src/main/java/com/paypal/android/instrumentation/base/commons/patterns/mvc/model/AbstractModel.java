/*
 * Routes model change events to two groups of listeners. Listeners registered for one property key
 * are kept here, in a map of lists; listeners registered without a key go to the inherited event
 * manager. notifyListeners first calls the listeners for the event's propertyKey, in registration
 * order, and then hands the event to the manager's fireEvent, so keyed listeners hear each event
 * first.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.model;

import com.paypal.android.instrumentation.base.commons.patterns.events.AbstractEventManager;
import com.paypal.android.instrumentation.base.commons.validation.Assert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides common utility functionality for model implementations to consume.  Maintains a list of
 * registered listeners for all property change notifications.
 */
public abstract class AbstractModel
	extends AbstractEventManager<ModelEventListener,ModelChangeEvent>
	implements IModel{

	/**
	 * Keys are never null, since add and remove both assert that, so an event whose propertyKey is
	 * null matches no entry here.
	 */
	private final Map<PropertyKeys,List<ModelEventListener>> _propertyListeners =
		new HashMap<PropertyKeys,List<ModelEventListener>>();

	@Override
	public void addListener(PropertyKeys property,ModelEventListener listener){
		addEventListener(property, listener);
	}

	private void addEventListener(PropertyKeys property,ModelEventListener listener){
		Assert.Argument.isNotNull("listener", listener);
		Assert.Argument.isNotNull("property", property);
		if(_propertyListeners.containsKey(property) ){
			// The same listener added twice is stored twice and called twice per event; one
			// removal drops only one copy.
			_propertyListeners.get(property).add(listener);
		}else{
			List<ModelEventListener> list = new ArrayList<ModelEventListener>();
			list.add(listener);
			_propertyListeners.put(property,list);
		}
	}

	@Override
	public void removeListener(PropertyKeys property,ModelEventListener listener){
		removeEventListener(property, listener);
	}

	private void removeEventListener(PropertyKeys property,ModelEventListener listener){
		Assert.Argument.isNotNull("listener", listener);
		Assert.Argument.isNotNull("property", property);
		// Removing a listener for a key that never had listeners does nothing.
		if(_propertyListeners.containsKey(property) ){
			_propertyListeners.get(property).remove(listener);
		}
	}

	@Override
	public void addListener(ModelEventListener listener){
		addEventListener(listener);
	}

	@Override
	public void removeListener(ModelEventListener listener){
		removeEventListener(listener);
	}

	@Override
	public void notifyListeners(ModelChangeEvent event){
		PropertyKeys property = event.propertyKey;

		if( _propertyListeners.containsKey(property) ){
			List<ModelEventListener> list = _propertyListeners.get(property);
			for(ModelEventListener listener : list)
				doFireEvent(listener, event);
		}

		fireEvent(event);
	}

	@Override
	protected void doFireEvent(ModelEventListener listener,ModelChangeEvent event){
		listener.modelChanged(event);
	}

	@Override
	public void modelReset(){	}
}
