package com.paypal.android.instrumentation.base.commons.patterns.mvc.view;

import com.paypal.android.instrumentation.base.commons.patterns.events.EventType;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.IModel;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.ModelChangeEvent;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.ModelEventListener;
import com.paypal.android.instrumentation.base.commons.validation.Assert;

/**
 * Base view that observes one model and forwards user actions as ViewEvents to a single listener.
 */
public abstract class AbstractView<T extends IModel> implements IView, ModelEventListener {

	/**
	 * Set by subclasses once their layout is built; isInitialized only reports it.
	 */
	protected boolean _initialized;

	/**
	 * The Model to observe
	 */
	protected T _model;

	/**
	 * The ViewEventListener to notify
	 */
	protected ViewEventListener _viewListener;

	public boolean isInitialized() {
		return _initialized;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <S extends IModel> void setModel(final S model) {
		// A null model is rejected before the old listener is detached, so a failed call leaves
		// the view bound to its previous model.
		Assert.Argument.isNotNull("model", model);
		if (_model != null) {
			// Detach from the old model first so it no longer notifies this view.
			_model.removeListener(this);
		}
		// Unchecked cast: a model of the wrong type is not caught here, only where it is used as
		// T.
		_model = (T) model;
		_model.addListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public T getModel() {
		return _model;
	}

	public void setViewListener(final ViewEventListener viewListener) {
		_viewListener = viewListener;
	}

	/**
	 * Notifies the view listener of an event typed on a view specific event type
	 *
	 * @param view the View that originated the event
	 * @param type the event type
	 */
	public void notifyViewListener(final IView view, final EventType type) {
		ViewEvent<EventType> event = new ViewEvent<EventType>(view, type);
		// setViewListener must have been called first; with no listener this line throws.
		_viewListener.processViewEvent(event);
	}

	public void notifyViewListener(final IView view, final EventType type, final Object arg) {
		ViewEvent<EventType> event = new ViewEvent<EventType>(view, type, arg);
		_viewListener.processViewEvent(event);
	}

	/**
	 * Intentionally empty; model changes are not acted on by this base class.
	 */
	@Deprecated
	@Override
	public void modelChanged(ModelChangeEvent event) {

	}
}
