package com.paypal.android.instrumentation.base.commons.patterns.mvc.model;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation.ValidationResults;
import com.paypal.android.instrumentation.base.commons.validation.Assert;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides a base implementation for storing and reporting changes to values.
 */
public class DefaultModel
	extends AbstractModel	{

	/**
	 * String and PropertyKeys keys share this map. A null value is never stored, because setting
	 * null removes the entry.
	 */
	protected final Map<Object, Object> _attributes = new HashMap<Object,Object>();

	/**
	 * The cast is unchecked, so a wrong type fails at the caller's assignment, not here.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getValue(String key,T def){
		Object value = _attributes.get(key);
		return (T) ((null== value) ? def : value);
	}

	public <T> T getValue(String key){
		return getValue(key, null);
	}

	/**
	 * Events for String keys carry no propertyKey, so only general listeners receive them.
	 */
	@SuppressWarnings("unchecked")
	public <T> T setValue(String key, T value){
		Object old;
		if(null == value){
			old = _attributes.remove(key);
		}else{
			old = _attributes.put(key, value);
		}
		notifyListeners(new ModelChangeEvent(this, key, old, value, ModelEventType.CHANGED));
		return (T) old;
	}

	@SuppressWarnings("unchecked")
	public <T> T getValue(PropertyKeys key,T def){
		Object value = _attributes.get(key);
		return (T) ((null== value) ? def : value);
	}

	public <T> T getValue(PropertyKeys key){
		return getValue(key, null);
	}

	public <T> T setValue(PropertyKeys key,T value){
		return setValue(key,value,this);
	}

	/**
	 * Listeners are notified on every call, even when the new value equals the old one. The
	 * previous value is returned, or null if there was none.
	 */
	@SuppressWarnings("unchecked")
	public <T> T setValue(PropertyKeys key,T value,Object source){
		Object old;
		Assert.Argument.isNotNull("key", key);
		Assert.Argument.isNotNull("source", source);

		if(null == value){
			old = _attributes.remove(key);
		}else{
			old = _attributes.put(key, value);
		}
		// old will be null if the value wasn't previously set
		notifyListeners(new ModelChangeEvent(source, key, old, value, ModelEventType.CHANGED));
		return (T) old;
	}

	public boolean containsValue(PropertyKeys key){
		return _attributes.containsKey(key) && null != _attributes.get(key);
	}

	@Override
	public boolean isEmpty(){
		return _attributes.isEmpty();
	}

	@Override
	public void modelReset(){
		_attributes.clear();
		notifyListeners(new ModelChangeEvent(this, ModelEventType.RESET));
	}

	/**
	 * Old and new are both the current value, which re-broadcasts a property without changing it.
	 */
	public void notifyPropertyChanged(PropertyKeys key) {
		Assert.Argument.isNotNull("key", key);
		Object value = getValue(key);
		notifyListeners(new ModelChangeEvent(this,key,value,value, ModelEventType.CHANGED));
	}

	protected void dispatchAction(PropertyKeys key){
		notifyListeners(new ModelChangeEvent(this,key,null,null,ModelEventType.ACTION));
	}
	
	/**
	 * Notifies listeners with an INVALID event for a value that failed validation.
	 * @param key The property the value was meant for.
	 * @param value The rejected value.
	 * @param result The validation results.
	 * @return The value currently stored for the property.
	 */
	@SuppressWarnings("unchecked")
	protected <T> T dispatchInvalidValue(PropertyKeys key, T value, ValidationResults result){
		// The store is left unchanged: old is the stored value and new is the rejected one.
		Object old = _attributes.get(key);
		notifyListeners(new ModelChangeEvent(this,key,result,old,value,ModelEventType.INVALID));
		return (T)old;
	}
}
