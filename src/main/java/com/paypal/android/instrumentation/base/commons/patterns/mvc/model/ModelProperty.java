package com.paypal.android.instrumentation.base.commons.patterns.mvc.model;

/**
 * A property key that reads and writes its value through a delegate binding model.
 *
 * @param <T> The value type.
 */
public class ModelProperty<T>
	extends BindingModel
	implements PropertyKeys{

	/**
	 * Values live in the delegate model, keyed by this instance's identity, not in this object's
	 * own storage.
	 */
	private IBindingModel _modelDelegate;

	public ModelProperty(IBindingModel model){
		_modelDelegate = model;
	}


	public void setValue(T value){
		_modelDelegate.setValue(this, value);
	}

	public T getValue(){
		return _modelDelegate.<T>getValue(this);
	}

}
