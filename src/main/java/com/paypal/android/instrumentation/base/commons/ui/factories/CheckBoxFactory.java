/*
 * Builds the view for a CheckBox tag. It returns the stock platform CheckBox when no CheckBox
 * styleable attribute is set, and otherwise the project's CheckBox component. That component gets
 * a command binding plus checked, enabled and visibility property bindings; unlike the button
 * factories, this factory reads no onClick or onLongClick attributes.
 */
package com.paypal.android.instrumentation.base.commons.ui.factories;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.DataContext;
import com.paypal.android.instrumentation.p2pmobile.R;

public class CheckBoxFactory extends UIComponentFactory {
    public static final String TAG_NAME = "CheckBox";

    public View createComponent(Context context, AttributeSet attributeSet, DataContext bindingContext, CommandContext commandContext) {
        TypedArray typed = context.obtainStyledAttributes(attributeSet, R.styleable.CheckBox);
        // The early return recycles typed itself, since the final recycle is skipped on this path.
        if (typed.getIndexCount() == 0) {
            // No custom attributes found, just return the view.
            typed.recycle();
            return new CheckBox(context, attributeSet);
        }

        com.paypal.android.instrumentation.base.commons.ui.components.CheckBox checkBox
                = new com.paypal.android.instrumentation.base.commons.ui.components.CheckBox(context, attributeSet);

        if (typed.hasValue(R.styleable.CheckBox_command)) {
            String commandName = typed.getString(R.styleable.CheckBox_command);
            handleCommandBinding(context, commandName, commandContext, typed, checkBox);
        }

        // checked, enabled and visibility share handlePropertyBinding and differ only in the
        // styleable index, so one typed array serves all three.
        if (typed.hasValue(R.styleable.CheckBox_checked)) {
            handlePropertyBinding(bindingContext, typed, checkBox, R.styleable.CheckBox_checked);
        }

        if (typed.hasValue(R.styleable.CheckBox_enabled)) {
            handlePropertyBinding(bindingContext, typed, checkBox, R.styleable.CheckBox_enabled);
        }

        if (typed.hasValue(R.styleable.CheckBox_visibility)) {
            handlePropertyBinding(bindingContext, typed, checkBox, R.styleable.CheckBox_visibility);
        }

        // Recycled only after the last binding has read it.
        typed.recycle();
        return checkBox;
    }

}
