/*
 * Connects one property of a DataContext to a PropertyChangeListener target in both directions.
 * Source changes arrive through modelChanged, or once through initBinding. They pass through the
 * optional converter's convertSource and reach the target as a CHANGED PropertyChangeEvent that
 * carries this binding. Target edits come back through notifyTargetUpdated, which applies
 * convertTarget and writes the source with this binding as the dispatch source.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.binding;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.ModelChangeEvent;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.ModelEventListener;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.ModelEventType;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.PropertyKeys;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.PropertyValueConverter;

public class Binding<T> implements ModelEventListener {
    private final PropertyKeys _bindingProperty;
    private final DataContext _bindingSource;
    private final PropertyChangeListener _bindingTarget;
    private final PropertyValueConverter _valueConverter;

    /**
     * Registers with the source for asPropertyKey right away, so change events can reach the
     * target before initBinding runs.
     */
    public Binding(PropertyKeys asPropertyKey, DataContext source, PropertyChangeListener target,
                   PropertyValueConverter valueConverter) {
        _bindingProperty = asPropertyKey;
        _bindingSource = source;
        _bindingTarget = target;
        _valueConverter = valueConverter;
        _bindingSource.addListener(asPropertyKey, this);
    }

    public Binding(PropertyKeys asPropertyKey, DataContext source, PropertyChangeListener target) {
        _bindingProperty = asPropertyKey;
        _bindingSource = source;
        _bindingTarget = target;
        _valueConverter = null;
        _bindingSource.addListener(asPropertyKey, this);
    }

    /**
     * Pushes the current source value to the target once. If the source holds no value for the
     * property, the target is left untouched. The event's old value is null.
     */
    public void initBinding() {
        if (!_bindingSource.containsValue(_bindingProperty)) {
            return;
        }

        T dataValue = _bindingSource.getValue(_bindingProperty);
        if (_valueConverter != null) {
            dataValue = (T) _valueConverter.convertSource(dataValue);
        }

        PropertyChangeEvent causeEvent;

        causeEvent = new PropertyChangeEvent(_bindingSource, _bindingProperty, null, dataValue, ModelEventType.CHANGED, this);

        _bindingTarget.propertyChanged(causeEvent);
    }

    public PropertyKeys getProperty() {
        return _bindingProperty;
    }

    @Override
    public void modelChanged(ModelChangeEvent event) {
        // Events whose source is this binding are ignored. Because updateSource passes this
        // binding as the dispatch source, a write made through it is not sent back to its own
        // target, provided the data context reports that dispatch source as the event's source.
        if (event.source.equals(this)) {
            return;
        }

        if (event.type.equals(ModelEventType.CHANGED)) {
            // Only CHANGED events for the bound key are forwarded to the target; other event types
            // and keys are dropped.
            if (event.propertyKey.equals(_bindingProperty)) {
                PropertyChangeEvent causeEvent;

                Object value;
                if (_valueConverter != null) {
                    value = _valueConverter.convertSource(event.newValue);
                } else {
                    value = event.newValue;
                }

                causeEvent = new PropertyChangeEvent(_bindingSource, _bindingProperty, null, value, ModelEventType.CHANGED, this);

                _bindingTarget.propertyChanged(causeEvent);
            }
        }
    }

    public void notifyTargetUpdated(final T targetValue) {
        if (_bindingSource.isValueChanged(_bindingProperty, targetValue)) {
            updateSource(targetValue);
        }
    }

    /**
     * With forceUpdate true, the source is written even when isValueChanged reports the value as
     * unchanged.
     */
    public void notifyTargetUpdated(final T targetValue, boolean forceUpdate) {
        if (_bindingSource.isValueChanged(_bindingProperty, targetValue) || forceUpdate) {
            updateSource(targetValue);
        }
    }

    public <T> T getDataSourceValue() {
        return _bindingSource.getValue(_bindingProperty);
    }

    /**
     * For the target-to-source direction this uses convertTarget, the reverse of the convertSource
     * used toward the target.
     */
    private void updateSource(T value) {
        if (_valueConverter == null) {
            _bindingSource.setValue(_bindingProperty, value, this);
        } else {
            Object converted;
            converted = _valueConverter.convertTarget(value);
            _bindingSource.setValue(_bindingProperty, converted, this);
        }
    }

    enum Type {
        OneWay,
        TwoWay
    }
}
