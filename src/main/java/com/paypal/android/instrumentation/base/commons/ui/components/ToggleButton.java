/*
 * ToggleButton connected to the binding framework: addBinding stores bindings in a
 * BindingConnector, and propertyChanged applies bound Booleans to enabled state, visibility or the
 * on/off checked state. When the checked binding is added, a listener is installed so that each
 * change of checked state is reported back through notifyTargetUpdated.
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

/**
 * ToggleButton whose enabled, visibility and checked states can be bound; only checked reports user
 * changes back, as in {@link CheckBox}.
 */
public class ToggleButton extends android.widget.ToggleButton implements UIComponent {

    private final BindingConnector _binding = new BindingConnector();

    public ToggleButton(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void propertyChanged(PropertyChangeEvent evt) {
        if(_binding.containsBinding(evt._binding)){
            int bindingAttribute = _binding.getBindingAttribute(evt._binding);
            if(bindingAttribute == R.styleable.ToggleButton_enabled){
                // newValue is unboxed here and in the branches below, so it must be a non-null
                // Boolean.
                this.setEnabled(((Boolean)evt.newValue).booleanValue());
            }
            else if(bindingAttribute == R.styleable.ToggleButton_visibility){
                // A false value hides the button with GONE, removing it from layout.
                this.setVisibility(((Boolean)evt.newValue).booleanValue() ? View.VISIBLE : View.GONE);
            }
            else if(bindingAttribute == R.styleable.ToggleButton_checked){
                // With the checked binding registered, this call triggers the listener from
                // addBinding on an actual state change, echoing the source's value back to the
                // binding.
                this.setChecked(((Boolean)evt.newValue).booleanValue());
            }
        }
    }

    @Override
    public void addBinding(int targetAttribute, Binding binding) {
        _binding.addBinding(targetAttribute, binding);
        // Only the checked attribute gets a listener, and it replaces any OnCheckedChangeListener
        // set earlier.
        if(R.styleable.ToggleButton_checked == targetAttribute){
            this.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Looked up at change time, not captured when the listener was made.
                    Optional<Binding> checkedBinding = _binding.getBinding(R.styleable.ToggleButton_checked);
                    if(checkedBinding.hasValue()){
                        checkedBinding.getValue().notifyTargetUpdated(Boolean.valueOf(isChecked));
                    }
                }
            });
        }
    }
}
