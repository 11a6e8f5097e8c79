/*
 * LinearLayout implementing Checkable: a checked flag, set by setChecked or toggle, is added to
 * its drawable state as state_checked, so selector backgrounds can show it. addBinding registers
 * bindings in a BindingConnector, and propertyChanged applies a bound Boolean to enabled state or
 * visibility. Checked state itself is not bindable here, and nothing is reported back to a source.
 */
package com.paypal.android.instrumentation.base.commons.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.Binding;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.BindingConnector;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.PropertyChangeEvent;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.UIComponent;
import com.paypal.android.instrumentation.p2pmobile.R;

/**
 * LinearLayout that can be checked, e.g. as a list row in choice mode, and shows its state through
 * state_checked drawables. Enabled state and visibility can be bound.
 */
public class CheckableLinearLayout extends android.widget.LinearLayout implements UIComponent, Checkable {

    /**
     * Single-entry state set, merged into the drawable state while checked.
     */
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private final BindingConnector _binding = new BindingConnector();
    private boolean _checked;

    public CheckableLinearLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        // Refreshing only on an actual change avoids redundant drawable-state rebuilds; a repeated
        // setChecked(true) does nothing.
        if(_checked != checked){
            _checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return _checked;
    }

    @Override
    public void toggle() {
        setChecked(!_checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // The extra slot reserves room for state_checked; mergeDrawableStates writes into this
        // array, so without it there would be no space for the merged entry.
        final int[] state = super.onCreateDrawableState(extraSpace + 1);
        if(isChecked()){
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }

    @Override
    public void propertyChanged(PropertyChangeEvent evt) {
        if(_binding.containsBinding(evt._binding)){
            int bindingAttribute = _binding.getBindingAttribute(evt._binding);
            if(bindingAttribute == R.styleable.CheckableLinearLayout_enabled){
                // newValue must be a non-null Boolean for this unboxing.
                this.setEnabled(((Boolean)evt.newValue).booleanValue());
            }
            else if(bindingAttribute == R.styleable.CheckableLinearLayout_visibility){
                // false maps to GONE, so the row also gives up its layout space.
                this.setVisibility(((Boolean)evt.newValue).booleanValue() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void addBinding(int targetAttribute, Binding binding) {
        _binding.addBinding(targetAttribute, binding);
    }
}
