/*
 * Builds ToggleButtons, returning a plain platform ToggleButton when no attribute of the
 * ToggleButton styleable is set and the binding-aware component ToggleButton otherwise. Command
 * attributes and the checked, enabled and visibility bindings are wired through helpers inherited
 * from UIComponentFactory. The TypedArray is recycled before each return. Neither path calls
 * onAfterCreateComponent.
 */
package com.paypal.android.instrumentation.base.commons.ui.factories;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.DataContext;
import com.paypal.android.instrumentation.p2pmobile.R;

public class ToggleButtonFactory extends UIComponentFactory {

    public static final String TAG_NAME = "ToggleButton";

    @Override
    public View createComponent(Context context, AttributeSet attrs, final DataContext dataContext, CommandContext commandContext) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton);

        // Zero means no attribute from the ToggleButton styleable carries a value in the layout.
        if (array.getIndexCount() == 0) {
            // no attributes; return a boring instance
            array.recycle();
            return new ToggleButton(context, attrs);
        }

        // got some attributes; make a new ToggleButton wrapper, but use the customized getter and setter
        com.paypal.android.instrumentation.base.commons.ui.components.ToggleButton newView = new com.paypal.android.instrumentation.base.commons.ui.components.ToggleButton(context, attrs);

        if (array.hasValue(R.styleable.ToggleButton_command)) {
            String commands = array.getString(R.styleable.ToggleButton_command);
            handleCommandBinding(context, commands, commandContext, array, newView);
        }

        if (array.hasValue(R.styleable.ToggleButton_checked)) {
            // Checked, enabled and visibility each become a separate binding keyed by their own
            // attribute ID, so any combination can be bound to different properties.
            handlePropertyBinding(dataContext, array, newView, R.styleable.ToggleButton_checked);
        }

        if (array.hasValue(R.styleable.ToggleButton_enabled)) {
            handlePropertyBinding(dataContext, array, newView, R.styleable.ToggleButton_enabled);
        }

        if (array.hasValue(R.styleable.ToggleButton_visibility)) {
            handlePropertyBinding(dataContext, array, newView, R.styleable.ToggleButton_visibility);
        }

        array.recycle();

        return newView;
    }
}
