/*
 * A layout that applies bound property changes to itself. The bindings registered through
 * addBinding are kept in a connector. When an event arrives, propertyChanged looks up which
 * attribute the event's binding targets and applies the Boolean new value to that attribute.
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

/**
 * RelativeLayout whose enabled state and visibility can be bound. There is no defStyle constructor.
 */
public class RelativeLayout extends android.widget.RelativeLayout implements UIComponent {
    
    private final BindingConnector _binding = new BindingConnector();
    
    public RelativeLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    

    @Override
    public void propertyChanged(PropertyChangeEvent evt) {
        // Events whose binding was never registered here are ignored. So is any attribute other
        // than enabled and visibility.
        if(_binding.containsBinding(evt._binding)){
            int bindingAttribute = _binding.getBindingAttribute(evt._binding);
            if(bindingAttribute == R.styleable.RelativeLayout_enabled){
                this.setEnabled(((Boolean)evt.newValue).booleanValue());
            }
            else if(bindingAttribute == R.styleable.RelativeLayout_visibility){
                boolean newVisibility = ((Boolean)evt.newValue).booleanValue();
                // False maps to GONE rather than INVISIBLE, so the hidden layout also gives up its
                // space.
                this.setVisibility(newVisibility ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void addBinding(int targetAttribute, Binding binding) {
        // The attribute stored here is what propertyChanged later reads back by the event's
        // binding.
        _binding.addBinding(targetAttribute, binding);
    }

}
