/*
 * TextView joined to the binding framework: propertyChanged writes a bound String as its text or a
 * bound Boolean as visibility, and addBinding registers bindings in the BindingConnector.
 * onTextChanged pushes the current text back through notifyTargetUpdated, but only while the
 * trigger set by setUpdateSourceTrigger is valueChanged. setAdjustsFontSizeToFitWidth switches
 * uniform auto-sizing on or off.
 */
package com.paypal.android.instrumentation.base.commons.ui.components;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.paypal.android.instrumentation.base.commons.lang.Optional;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.Binding;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.BindingConnector;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.PropertyChangeEvent;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.TextComponent;
import com.paypal.android.instrumentation.p2pmobile.R;

/**
 * TextView whose text and visibility can be bound. Text changes go back to the source only under
 * the valueChanged trigger; the default, lostFocus, keeps the binding one-way.
 */
public class TextView extends android.widget.TextView implements TextComponent {

    private final BindingConnector _binding = new BindingConnector();
    private UpdateSourceTrigger _trigger = UpdateSourceTrigger.lostFocus;

    public TextView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
            final int before, final int after) {
        // Called from the TextView constructor too, before _binding is assigned.
        if(_binding != null && _trigger.equals(UpdateSourceTrigger.valueChanged)) {
            // The text binding is optional; without one, text changes are not reported anywhere.
            Optional<Binding> textBinding = _binding.getBinding(R.styleable.TextView_text);
            if(textBinding.hasValue()){
                // Every change, including setText from propertyChanged, sends the full text as a
                // String, not only the changed span.
                textBinding.getValue().notifyTargetUpdated(text.toString());
            }
        }
    }

    @Override
    public void propertyChanged(PropertyChangeEvent evt) {
        if(_binding.containsBinding(evt._binding)){
            int bindingAttribute = _binding.getBindingAttribute(evt._binding);
            if(bindingAttribute == R.styleable.TextView_text){
                // newValue is cast to String; a null value leaves the view showing empty text.
                setText((String)evt.newValue);
            }
            else if(bindingAttribute == R.styleable.TextView_visibility){
                // false means GONE, so the view also frees its layout space.
                this.setVisibility(((Boolean)evt.newValue).booleanValue() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void addBinding(int targetAttribute, Binding binding) {
        _binding.addBinding(targetAttribute, binding);
    }

    @Override
    public void setUpdateSourceTrigger(UpdateSourceTrigger trigger) {
        // Takes effect from the next text change; the current text is not pushed.
        _trigger = trigger;
    }

    @Override
    public UpdateSourceTrigger getUpdateSourceTrigger() {
        return _trigger;
    }

    /**
     * true shrinks or grows the text uniformly to fit the view's width.
     */
    public void setAdjustsFontSizeToFitWidth(boolean adjusts) {
        // UNIFORM uses the platform's default size range and step; NONE turns auto-sizing off.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, adjusts
                ? TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM : TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
    }
}
