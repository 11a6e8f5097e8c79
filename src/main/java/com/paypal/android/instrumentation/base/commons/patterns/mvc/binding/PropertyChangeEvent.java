/*
 * A ModelChangeEvent that also carries the Binding that produced it, so a target can tell which
 * binding an event came from and reply through it. Each constructor passes every other argument to
 * the matching ModelChangeEvent constructor and only stores the binding.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.binding;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.IModel;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.ModelChangeEvent;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.ModelEventType;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.PropertyKeys;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation.ValidationResults;

public class PropertyChangeEvent extends ModelChangeEvent {
    /**
     * Binding sets this to itself on every event it creates. In other uses it holds whatever the
     * caller passes, which may be null.
     */
    public final Binding _binding;

    public PropertyChangeEvent(final IModel source, final String property, final Object oldValue, final Object newValue, final ModelEventType type, Binding binding) {
        super(source, property, oldValue, newValue, type);

        _binding = binding;
    }

    public PropertyChangeEvent(final Object source, final PropertyKeys property, final Object oldValue, final Object newValue, final ModelEventType type, Binding binding) {
        super(source, property, oldValue, newValue, type);

        _binding = binding;
    }

    /**
     * Type-only form, with no property key and no values.
     */
    public PropertyChangeEvent(final Object source, final ModelEventType type, Binding binding) {
        super(source, type);

        _binding = binding;
    }

    public PropertyChangeEvent(final Object source, final PropertyKeys propertyKey, final ValidationResults validationResults, final Object oldValue, final Object newValue, final ModelEventType type, Binding binding) {
        super(source, propertyKey, validationResults, oldValue, newValue, type);

        _binding = binding;
    }
}
