/*
 * Carries one model change to listeners in public final fields: the property as text and as a key,
 * the old and new values, and validation results for INVALID events.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.model;

import com.paypal.android.instrumentation.base.commons.patterns.events.Event;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation.ValidationResults;

/**
 * An {@link Event} specialized to include concrete properties pertaining to the state of a
 * bound model that has just changed.
 */
public class ModelChangeEvent
	extends Event<ModelEventType> {

	public final String property;
	public final PropertyKeys propertyKey;
	public final Object oldValue;
	public final Object newValue;
	public final ValidationResults validationResults;

	/**
	 * An event built from a String name has no propertyKey, so AbstractModel delivers it only to
	 * listeners registered without a key.
	 */
	public ModelChangeEvent(IModel model,String property,Object old,Object value,ModelEventType type){
		super(model,type);
		this.property = property;
		this.propertyKey = null;
		this.oldValue= old;
		this.newValue = value;
		this.validationResults = null;
	}

	public ModelChangeEvent(Object source,PropertyKeys key,Object old,Object value,ModelEventType type){
		super(source,type);
		// The text name is the key's toString, so a null key throws NullPointerException here.
		this.property = key.toString();
		this.propertyKey = key;
		this.oldValue= old;
		this.newValue = value;
		this.validationResults = null;
	}

	public ModelChangeEvent(Object source, ModelEventType type){
		super(source, type);
		this.property = null;
		this.propertyKey = null;
		this.oldValue = null;
		this.newValue = null;
		this.validationResults = null;
	}

	/**
	 * Used for INVALID events: old is the value still stored and value is the rejected one.
	 */
	public ModelChangeEvent(Object source,PropertyKeys key,ValidationResults result,Object old,Object value,ModelEventType type){
		super(source,type);
		this.property = key.toString();
		this.propertyKey = key;
		this.oldValue= old;
		this.newValue = value;
		this.validationResults = result;

	}


}
