/*
 * Contract for the model that a Binding reads and writes. It covers formatters and converters
 * keyed by property name, validation rules and results, and typed value access by PropertyKeys.
 * Binding relies on containsValue, getValue, isValueChanged and the three-argument setValue. It
 * also calls addListener, which is not declared here and so is inherited from IModel.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.binding;

import com.paypal.android.instrumentation.base.commons.lang.Optional;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.IModel;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.Property;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.PropertyKeys;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.PropertyValueConverter;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.PropertyValueFormatter;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation.ValidationResults;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation.ValidationRule;

import java.util.List;

/**
 * Binding.notifyTargetUpdated writes through setValue only when isValueChanged returns true,
 * unless the caller forces the write.
 */
public interface DataContext extends IModel {
    void addFormatter(String propertyName, PropertyValueFormatter formatter);

    void addFormatter(PropertyValueFormatter formatter);

    Optional<PropertyValueFormatter> getPropertyFormatter(String propertyName);

    void addConverter(String propertyName, PropertyValueConverter converter);

    void addConverter(PropertyValueConverter converter);

    Optional<PropertyValueConverter> getPropertyConverter(String property);

    void addValidationRule(final PropertyKeys propertyKey, final ValidationRule<?, ?> validationRule);

    ValidationResults validate(final PropertyKeys propertyKey);

    ValidationResults validateModel();

    List<Property> getProperties();

    <T> T getValue(PropertyKeys propertyKey);

    <T> T getValue(PropertyKeys propertyKey, T defaultValue);

    /**
     * Binding.initBinding checks this first and skips the target entirely when it returns false.
     */
    boolean containsValue(PropertyKeys propertyKey);

    <T> T setValue(PropertyKeys propertyKey, T value);

    <T> T setValue(PropertyKeys propertyKey, T value, Object dispatchSource);

    <T> boolean isValueChanged(PropertyKeys propertyKey, T value);
}
