/*
 * Check box that takes bound enabled, visibility and checked values and reports the user's check
 * changes back. addBinding registers each binding with a BindingConnector and, for the checked
 * attribute, installs a listener. propertyChanged applies incoming values, and the listener
 * forwards new check states through the same binding.
 */
package com.paypal.android.instrumentation.base.commons.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.paypal.android.instrumentation.base.commons.lang.Optional;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.Binding;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.BindingConnector;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.PropertyChangeEvent;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.UIComponent;
import com.paypal.android.instrumentation.p2pmobile.R;

public class CheckBox extends android.widget.CheckBox implements UIComponent {
    
    private final BindingConnector _binding = new BindingConnector();
    
    public CheckBox(Context context){
        super(context);
    }
    
    public CheckBox(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    
    public CheckBox(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    public void propertyChanged(PropertyChangeEvent evt) {
        // Only events from registered bindings are applied; each value must be a Boolean.
        if(_binding.containsBinding(evt._binding)){
            int bindingAttribute = _binding.getBindingAttribute(evt._binding);
            if(bindingAttribute == R.styleable.CheckBox_enabled){
                this.setEnabled(((Boolean)evt.newValue).booleanValue());
            }
            else if(bindingAttribute == R.styleable.CheckBox_visibility){
                boolean newVisibility = ((Boolean)evt.newValue).booleanValue();
                // false hides the box with GONE, removing it from layout.
                this.setVisibility(newVisibility ? View.VISIBLE : View.GONE);
            }
            else if(bindingAttribute == R.styleable.CheckBox_checked){
                // setChecked calls the installed listener when the state changes, so a bound value
                // also reaches notifyTargetUpdated.
                this.setChecked(((Boolean)evt.newValue).booleanValue());
            }
        }
    }

    @Override
    public void addBinding(int targetAttribute, Binding binding) {
        _binding.addBinding(targetAttribute, binding);
        if(R.styleable.CheckBox_checked == targetAttribute){
            // Each checked binding installs a new listener, replacing whatever listener was set
            // before.
            this.setOnCheckedChangeListener(new OnCheckedListener());
        }
    }
    
    private class OnCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(_binding == null){
                return;
            }
            // Looks up the checked binding when the event fires; with none registered, nothing is
            // sent.
            Optional<Binding> checkedBinding = _binding.getBinding(R.styleable.CheckBox_checked);
            if(checkedBinding.hasValue()){
                checkedBinding.getValue().notifyTargetUpdated(Boolean.valueOf(isChecked));
            }
        }
    }

}
