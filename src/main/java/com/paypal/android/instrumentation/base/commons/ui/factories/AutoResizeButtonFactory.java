/*
 * Builds an AutoResizeButton from layout attributes. It wires the declared command, click and
 * long-click commands plus enabled and visibility bindings through handlers inherited from
 * UIComponentFactory. createComponent reads the AutoResizeButton styleable once, hands the same
 * TypedArray to every handler and recycles it only at the end.
 */
package com.paypal.android.instrumentation.base.commons.ui.factories;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.DataContext;
import com.paypal.android.instrumentation.base.commons.ui.components.AutoResizeButton;
import com.paypal.android.instrumentation.p2pmobile.R;

public class AutoResizeButtonFactory extends UIComponentFactory {
    public static final String TAG_NAME = "com.paypal.android.instrumentation.base.commons.ui.components.AutoResizeButton";

    public View createComponent(Context context, AttributeSet attributeSet, DataContext bindingContext, CommandContext commandContext) {
        TypedArray typed = context.obtainStyledAttributes(attributeSet, R.styleable.AutoResizeButton);
        // With no styleable attributes the button is returned unbound. The TypedArray is recycled
        // here because the recycle at the end is not reached on this path.
        if (typed.getIndexCount() == 0) {
            // No custom attributes found, just return the view.
            typed.recycle();
            return new AutoResizeButton(context, attributeSet);
        }

        AutoResizeButton button = new AutoResizeButton(context, attributeSet);

        // Each attribute is checked with hasValue so only declared bindings are wired. Command
        // names are read as strings and passed to the handlers together with commandContext.
        if (typed.hasValue(R.styleable.AutoResizeButton_command)) {
            String commandName = typed.getString(R.styleable.AutoResizeButton_command);
            handleCommandBinding(context, commandName, commandContext, typed, button);
        }

        if (typed.hasValue(R.styleable.AutoResizeButton_onClick)) {
            String commandName = typed.getString(R.styleable.AutoResizeButton_onClick);
            handleClickCommand(context, commandName, commandContext, typed, button);
        }

        if (typed.hasValue(R.styleable.AutoResizeButton_onLongClick)) {
            String commandName = typed.getString(R.styleable.AutoResizeButton_onLongClick);
            handleLongClickCommand(context, commandName, commandContext, typed, button);
        }
        if (typed.hasValue(R.styleable.AutoResizeButton_enabled)) {
            handlePropertyBinding(bindingContext, typed, button, R.styleable.AutoResizeButton_enabled);
        }

        if (typed.hasValue(R.styleable.AutoResizeButton_visibility)) {
            handlePropertyBinding(bindingContext, typed, button, R.styleable.AutoResizeButton_visibility);
        }

        // Recycling must come after the last handler, since every handler reads from typed.
        typed.recycle();
        return button;
    }

}
