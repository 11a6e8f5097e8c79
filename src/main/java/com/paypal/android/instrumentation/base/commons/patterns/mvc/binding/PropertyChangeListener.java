/*
 * Receives property changes, as pushed to a target by Binding.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.binding;

public interface PropertyChangeListener {
    void propertyChanged(PropertyChangeEvent propertyChangeEvent);
}
