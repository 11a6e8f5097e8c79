/*
 * Adds validation and lookup of converters and formatters by name on top of the keyed value store.
 * When constructed, it can scan the object's public Property fields by reflection, keep them in a
 * list and register a rule for each field annotation that is itself marked with @Validator.
 * setValue runs the rules flagged to validate on target update: any error turns the write into an
 * INVALID event and nothing is stored, otherwise DefaultModel stores the value and fires CHANGED.
 * validateModel and validate check values already stored.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.model;

import com.paypal.android.instrumentation.base.Logging;
import com.paypal.android.instrumentation.base.commons.lang.Optional;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation.ValidationResult;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation.ValidationResults;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation.ValidationRule;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation.Validator;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation.ValidatorProvider;
import com.paypal.android.instrumentation.base.commons.validation.Assert;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends the DefaultModel with generically typed convenience methods for setting and retrieving
 * Property based model values.  Also provides model validation functionality and registration/matching
 * between property converters/formatters.
 */
public class BindingModel
	extends DefaultModel
	implements IBindingModel{

	/**
	 * Rules per key, in the order they were added; addValidationRule appends without checking for
	 * null or duplicates, so a rule added twice runs twice.
	 */
	final Map<PropertyKeys, List<ValidationRule<?,?>>> _validationMap =
		new HashMap<PropertyKeys, List<ValidationRule<?,?>>>();

	/**
	 * Filled only by the reflective scan; getProperties hands out this list itself, not a copy.
	 */
	final List<Property> _properties = new ArrayList<Property>();
	/**
	 * Looked up by name; a second converter under the same name replaces the first, and the
	 * formatter map works the same way.
	 */
	private final Map<String, PropertyValueConverter> _converterMap =
			new HashMap<String, PropertyValueConverter>();
	private Map<String, PropertyValueFormatter> _formatterMap =
		new HashMap<String, PropertyValueFormatter>();

	/**
	 * The scan runs inside this constructor, before a subclass's own field initializers, so
	 * Property fields a subclass assigns in their declarations are still null here and are
	 * skipped; passing false and calling tryInitValidation once the fields are set avoids that.
	 */
	public BindingModel(boolean initSupport){
		if(initSupport)
			tryInitValidation();
	}

	public BindingModel(){
		this(true);
	}

	protected void tryInitValidation(){
		try{
			initValidation();
		}catch(IllegalAccessException e){
			// A field that cannot be read ends the whole scan with a log entry, and fields handled
			// before it keep their rules.
			Logging.e(Logging.LOG_PREFIX, e.getMessage());
		}
	}

	private void initValidation() throws IllegalAccessException{
		Class<? extends BindingModel> clazz = getClass();
		Property property;

		// getFields returns only public fields, inherited ones included, so non-public Property
		// fields are never registered.
		for(Field field : clazz.getFields()){
			// A field declared as Property or any subtype of it passes this test, and its value
			// is then cast to Property.
			if(Property.class.isAssignableFrom(field.getType())){
				field.setAccessible(true);
				property = (Property)field.get(this);
				if(property == null){
					continue;
				}
				_properties.add(property);
				// register rules from annotations that are themselves marked with @Validator
				for(Annotation annotation : field.getAnnotations()){

					Class<?extends Annotation> annotationClass = annotation.annotationType();
					if(annotationClass.isAnnotationPresent(Validator.class)){
						Validator validator = annotationClass.getAnnotation(Validator.class);
						// The rule is built from the class named on the meta-annotation plus the
						// field's own annotation; a null result adds no rule.
						ValidationRule<?,?> validation =
							ValidatorProvider.get(validator.validatedBy(), annotation);
						if(null!=validation){
							addValidationRule(property, validation);
						}
					}
				}
			}
		}
	}

	@Override
	public <T> T setValue(PropertyKeys key, T value){
		return setValue(key,value,this);
	}

	@Override
	public <T> T setValue(PropertyKeys key, T value,Object source){
		// validate the value
		ValidationResults result = validateValue(key,value);

		// On failure nothing is stored, and the caller gets back the value it passed in rather
		// than the previous one.
		if(result.hasErrors()){
			dispatchInvalidValue(key,value,result);
			return value;
		}

		return super.setValue(key,value,source);

	}


	/**
	 * Only rules whose validatesOnTargetUpdated is true take part, and each adds one result; a key
	 * with two rules, one of them flagged, yields one result.
	 */
	private <T> ValidationResults validateValue(PropertyKeys key, T value){
		List<ValidationRule<?,?>> rules = getValidationRule(key);
		ValidationResults results = new ValidationResults();
		if(rules.isEmpty()){ return results; }
		@SuppressWarnings("unchecked")
		ValidationRule<?,T> rule;
		for(ValidationRule<?,?> r : rules){
			if(r.validatesOnTargetUpdated()){
				rule = (ValidationRule<?,T>)r;
				ValidationResult result = ValidationResult.forProperty(key);
				rule.validate(value,result);
				results.addResult(result);
			}
		}
		return results;
	}

	@SuppressWarnings("unchecked")
	private List<ValidationRule<?,?>> getValidationRule(PropertyKeys key){

		if(!_validationMap.containsKey(key)){
			return Collections.EMPTY_LIST;
		}
		return _validationMap.get(key);
	}

	@Override
	public <T> boolean isValueChanged(PropertyKeys key, T value){
		Object current = getValue(key);

		// Stored "a" and value "a" give false, but when nothing is stored the answer is true, even
		// for a null value.
		return current==null || !current.equals(value);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List<Property> getProperties(){
		return _properties;
	}

	@Override
	public void addConverter(String name, PropertyValueConverter converter){
		Assert.Argument.isNotNull("converterName", name);
		Assert.Argument.isNotNull("converter", converter);
		_converterMap.put(name, converter);
	}

	@Override
	public void addConverter(PropertyValueConverter converter){
		// Uses the converter's simple class name, so two converters of the same class overwrite
		// each other.
		addConverter(converter.getClass().getSimpleName(), converter);
	}

	@Override
	public Optional<PropertyValueConverter> getPropertyConverter(String name){
		return _converterMap.containsKey(name) ?
			Optional.of(_converterMap.get(name)): Optional.<PropertyValueConverter>absent();
	}

	@Override
	public void addFormatter(String name, PropertyValueFormatter formatter){
		Assert.Argument.isNotNull("converterName", name);
		Assert.Argument.isNotNull("formatter", formatter);
		_formatterMap.put(name, formatter);
	}

	@Override
	public void addFormatter(PropertyValueFormatter formatter){
		addFormatter(formatter.getClass().getSimpleName(), formatter);
	}

	@Override
	public Optional<PropertyValueFormatter> getPropertyFormatter(String name){
		return _formatterMap.containsKey(name) ?
			Optional.of(_formatterMap.get(name)) : Optional.<PropertyValueFormatter>absent();
	}

	/**
	 * Applies every rule of every key that has rules, whatever its validatesOnTargetUpdated flag,
	 * to the stored value, which is null for a key never set.
	 */
	@Override
	@SuppressWarnings({"unchecked","rawtypes"})
	public ValidationResults validateModel(){
		ValidationResults results = new ValidationResults();
		for (PropertyKeys key : _validationMap.keySet()) {
			ValidationResults tmpResults = new ValidationResults();
			List<ValidationRule<?,?>> rules = _validationMap.get(key);
			Object value = getValue(key);
			ValidationRule<?,Object> rule;

			for(ValidationRule<?,?> r : rules){
				rule = (ValidationRule)r;
				ValidationResult result = ValidationResult.forProperty(key);
				rule.validate(value,result);
				tmpResults.addResult(result);
			}
			results.addResults(tmpResults);
		}
		return results;
	}

	@Override
	@SuppressWarnings({"unchecked","rawtypes"})
	public ValidationResults validate(PropertyKeys key){
		ValidationResults results = new ValidationResults();
		List<ValidationRule<?,?>> rules = getValidationRule(key);
		Object value = getValue(key);
		ValidationRule<?,Object> rule;

		for(ValidationRule<?,?> r : rules){
			rule = (ValidationRule)r;
			ValidationResult result = ValidationResult.forProperty(key);
			rule.validate(value,result);
			results.addResult(result);
		}
		return results;
	}

	@Override
	public void addValidationRule(PropertyKeys key,ValidationRule<?,?> rule){
		if(_validationMap.containsKey(key) ){
			_validationMap.get(key).add(rule);
		}else{
			List<ValidationRule<?,?>> list = new ArrayList<ValidationRule<?,?>>();
			list.add(rule);
			_validationMap.put(key,list);
		}

	}

}
