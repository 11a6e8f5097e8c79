package com.paypal.android.instrumentation.base.commons.patterns.mvc.model;

/**
 * Defines methods required to implement MVC functionality for a "Model" component.
 */
public interface IModel{

	/**
	 * Adds an event listener to the model.
	 * @param key The key registered to the event.
	 * @param listener The listener that is desired to be notified of the event.
	 */
	void addListener(PropertyKeys key, ModelEventListener listener);
	/**
	 * Adds a {@link ModelEventListener} to the model.
	 *
	 * @param listener A model listener to be notified of events.
	 */
	void addListener(ModelEventListener listener);
	/**
	 * Removes an event listener from the model.
	 * @param key The key registered to the event.
	 * @param listener The listener to remove.
	 */
	void removeListener(PropertyKeys key, ModelEventListener listener);
	/**
	 * Removes a {@link ModelEventListener} from the model. 
	 *
	 * @param listener A model listener that is already registered with the model.
	 */
	void removeListener(ModelEventListener listener);
	/**
	 * Implementations here call per-property listeners for the event's key first, then general
	 * listeners.
	 */
	void notifyListeners(ModelChangeEvent event);
	boolean isEmpty();
	/**
	 * Interface constant, implicitly public static final.
	 */
	String VIEW_CLOSED = "viewclosed";
	/**
	 * In DefaultModel this clears all values and sends RESET. AbstractModel's version does
	 * nothing.
	 */
	void modelReset();
}
