/*
 * Serves as a typed model key that reads, writes and validates its value through a BindingModel.
 * Without a model, as with one made by withName, writes are dropped, reads give null, hasValue is
 * false, isValid is true and withRule discards the rule. Equality is not overridden, so two
 * instances with the same name are different keys.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.model;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation.ValidationResults;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation.ValidationRule;

public class Property<T>
	implements PropertyKeys{

	private String _name;

	private BindingModel _modelDelegate;


	@SuppressWarnings("unused")
	private Property(){ }

	public Property(String name, BindingModel model){
		_modelDelegate = model;
		_name = name;
	}

	private Property(String name){
		_name = name;
	}

	@SuppressWarnings("rawtypes")
	public static Property withName(String name){
		return new Property(name);
	}

	public Property<T> withRule(ValidationRule<?,T> rule){
		if(null!=_modelDelegate){
			_modelDelegate.addValidationRule(this, rule);
		}
		return this;
	}

	public void set(T value){
		if(null==_modelDelegate){ return; }
		_modelDelegate.setValue(this, value);
	}

	public String name(){
		return _name;
	}

	public boolean hasValue(){
		if(null==_modelDelegate){ return false; }
		return _modelDelegate.containsValue(this);
	}
	
	public boolean isValid(){
		
		if(null == _modelDelegate){ return true; }
		// validate runs every rule for this key against the stored value, not only the rules
		// checked on set.
		ValidationResults results = _modelDelegate.validate(this);
		
		return !results.hasErrors();
	}

	@SuppressWarnings("unchecked")
	public T value(){
		if(null==_modelDelegate){ return null; }
		return (T) _modelDelegate.getValue(this);
	}
}
