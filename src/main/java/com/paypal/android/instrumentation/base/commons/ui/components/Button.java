/*
 * Android button that takes bound enabled and visibility values. A BindingConnector maps each
 * attribute to its Binding, and propertyChanged applies an event only when its binding was
 * registered through addBinding.
 */
package com.paypal.android.instrumentation.base.commons.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.Binding;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.BindingConnector;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.PropertyChangeEvent;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.UIComponent;
import com.paypal.android.instrumentation.p2pmobile.R;

public class Button extends android.widget.Button implements UIComponent {

    private final BindingConnector _binding = new BindingConnector();

    public Button(Context context) {
        super(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Button(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void propertyChanged(PropertyChangeEvent evt) {
        // Events for bindings this button never registered are ignored; the attribute the binding
        // was added under selects which property changes.
        if(_binding.containsBinding(evt._binding)){
            int bindingAttribute = _binding.getBindingAttribute(evt._binding);
            if(bindingAttribute == R.styleable.Button_enabled){
                this.setEnabled(((Boolean)evt.newValue).booleanValue());
            }
            else if(bindingAttribute == R.styleable.Button_visibility){
                boolean newVisibility = ((Boolean)evt.newValue).booleanValue();
                // A null value fails on unboxing; false maps to GONE rather than INVISIBLE, so the
                // button also gives up its layout space.
                this.setVisibility(newVisibility ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void addBinding(int targetAttribute, Binding binding) {
        // Data flows only into the button; nothing here reports user changes back to the binding.
        _binding.addBinding(targetAttribute, binding);
    }

}
