/*
 * Builds the view for a plain Button tag. When the layout sets none of the Button styleable
 * attributes it returns a stock android.widget.Button. Otherwise it returns the project's own
 * Button component, wired with command, click and long-click commands and enabled and visibility
 * bindings.
 */
package com.paypal.android.instrumentation.base.commons.ui.factories;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.DataContext;
import com.paypal.android.instrumentation.p2pmobile.R;

public class ButtonFactory extends UIComponentFactory {
    public static final String TAG_NAME = "Button";

    public View createComponent(Context context, AttributeSet attributeSet, DataContext bindingContext, CommandContext commandContext) {
        TypedArray typed = context.obtainStyledAttributes(attributeSet, R.styleable.Button);
        // Callers cannot assume the project Button type here, because this path returns the
        // platform class.
        if (typed.getIndexCount() == 0) {
            // No custom attributes found, just return the view.
            typed.recycle();
            return new Button(context, attributeSet);
        }

        // Only this subclass is handed to the binding handlers, so bindings exist only when at
        // least one styleable attribute is present.
        com.paypal.android.instrumentation.base.commons.ui.components.Button button
                = new com.paypal.android.instrumentation.base.commons.ui.components.Button(context, attributeSet);

        if (typed.hasValue(R.styleable.Button_command)) {
            String commandName = typed.getString(R.styleable.Button_command);
            handleCommandBinding(context, commandName, commandContext, typed, button);
        }

        if (typed.hasValue(R.styleable.Button_onClick)) {
            String commandName = typed.getString(R.styleable.Button_onClick);
            handleClickCommand(context, commandName, commandContext, typed, button);
        }

        if (typed.hasValue(R.styleable.Button_onLongClick)) {
            String commandName = typed.getString(R.styleable.Button_onLongClick);
            handleLongClickCommand(context, commandName, commandContext, typed, button);
        }

            // enabled and visibility both go through handlePropertyBinding, told apart only by the
            // styleable index passed last.
            if (typed.hasValue(R.styleable.Button_enabled)) {
                handlePropertyBinding(bindingContext, typed, button, R.styleable.Button_enabled);
            }

            if (typed.hasValue(R.styleable.Button_visibility)) {
                handlePropertyBinding(bindingContext, typed, button, R.styleable.Button_visibility);
            }

        // Recycled after all handlers because each one receives typed.
        typed.recycle();
        return button;
    }

}
