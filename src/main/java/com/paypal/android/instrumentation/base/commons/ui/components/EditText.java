/*
 * Text field with two-way bound text and one-way bound text color. With the default lostFocus
 * trigger, onFocusChanged pushes the whole text to the text binding when focus leaves. With any
 * other trigger, onTextChanged pushes it on every edit. propertyChanged writes incoming values
 * into the field, and setUpdateSourceTrigger switches between the two paths at any time.
 */
package com.paypal.android.instrumentation.base.commons.ui.components;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.util.AttributeSet;

import com.paypal.android.instrumentation.base.commons.lang.Optional;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.Binding;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.BindingConnector;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.PropertyChangeEvent;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.TextComponent;
import com.paypal.android.instrumentation.p2pmobile.R;

public class EditText extends android.widget.EditText implements TextComponent {
    
    private final BindingConnector _binding = new BindingConnector();
    /**
     * Starts as lostFocus, so edits reach the source only when the field loses focus unless
     * another trigger is set.
     */
    private UpdateSourceTrigger _trigger = UpdateSourceTrigger.lostFocus;
    
    public EditText(Context context){
        super(context);
    }
    
    public EditText(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    
    public EditText(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }
    
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Acts only on losing focus, not on gaining it, and only while the trigger is lostFocus,
        // so the text is never sent by both paths.
        if(_trigger.equals(UpdateSourceTrigger.lostFocus) && !focused ){
            Optional<Binding> textBinding = _binding.getBinding(R.styleable.EditText_text);
            if( textBinding.hasValue() ) {
                Editable text = this.getText();
                textBinding.getValue().notifyTargetUpdated(text.toString());

            }
        }
    }
    
    @Override
    protected void onTextChanged(final CharSequence text, final int start,
            final int before, final int after) {
        
        // Skipped under lostFocus so per-keystroke updates don't duplicate the push made in
        // onFocusChanged.
        if(_binding != null && !_trigger.equals(UpdateSourceTrigger.lostFocus)) {
            Optional<Binding> textBinding = _binding.getBinding(R.styleable.EditText_text);
            if(textBinding.hasValue()){
                textBinding.getValue().notifyTargetUpdated(text.toString());
            }
        }
    }

    @Override
    public void propertyChanged(PropertyChangeEvent evt) {
        if(_binding.containsBinding(evt._binding)){
            int bindingAttribute = _binding.getBindingAttribute(evt._binding);
            if(bindingAttribute == R.styleable.EditText_text){
                String newText = (String)evt.newValue;
                // Leaving equal text alone stops a loop: setText would fire onTextChanged, which
                // under a non-lostFocus trigger would send the same value back to the source.
                if(this.getText().toString().equals(newText)){
                    return;
                }
                setText(newText);
            }
            else if(bindingAttribute == R.styleable.EditText_textColor){
                // The value must be an Integer color; a null or any other type throws.
                setTextColor(((Integer)evt.newValue).intValue());
            }
        }
    }

    @Override
    public void addBinding(int targetAttribute, Binding binding) {
        _binding.addBinding(targetAttribute, binding);
    }

    @Override
    public void setUpdateSourceTrigger(UpdateSourceTrigger trigger) {
        _trigger = trigger;
    }

    @Override
    public UpdateSourceTrigger getUpdateSourceTrigger() {
        return _trigger;
    }

}
