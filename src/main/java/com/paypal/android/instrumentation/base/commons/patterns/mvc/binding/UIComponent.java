/*
 * Binding target that also accepts Bindings keyed by attribute id.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.binding;

public interface UIComponent extends PropertyChangeListener {

    void addBinding(int attribute, Binding binding);
}
