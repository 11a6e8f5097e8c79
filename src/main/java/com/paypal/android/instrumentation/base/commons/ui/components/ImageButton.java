/*
 * Image button whose enabled state and visibility follow bound values. addBinding registers each
 * binding with a BindingConnector, and propertyChanged acts only on events from registered
 * bindings.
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

public class ImageButton extends android.widget.ImageButton implements UIComponent {
    
    private final BindingConnector _binding = new BindingConnector();
    
    public ImageButton(Context context){
        super(context);
    }
    
    public ImageButton(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    
    public ImageButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    public void propertyChanged(PropertyChangeEvent evt) {
        if(_binding.containsBinding(evt._binding)){
            int bindingAttribute = _binding.getBindingAttribute(evt._binding);
            // Matches against the Button styleable's attribute ids, so a binding must be added
            // with those ids to take effect here.
            if(bindingAttribute == R.styleable.Button_enabled){
                // The new value must be a Boolean; a null value fails on unboxing.
                this.setEnabled(((Boolean)evt.newValue).booleanValue());
            }
            else if(bindingAttribute == R.styleable.Button_visibility){
                boolean newVisibility = ((Boolean)evt.newValue).booleanValue();
                // false maps to GONE, removing the button from layout rather than only hiding it.
                this.setVisibility(newVisibility ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void addBinding(int targetAttribute, Binding binding) {
        // Nothing here sends clicks or other user changes back through the binding.
        _binding.addBinding(targetAttribute, binding);
    }

}
