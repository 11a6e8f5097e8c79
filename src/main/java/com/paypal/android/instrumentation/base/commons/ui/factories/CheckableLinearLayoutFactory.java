/*
 * Builds a CheckableLinearLayout from layout attributes and wires command, click and long-click
 * commands and enabled and visibility bindings. The layout is constructed before the attribute
 * check, so the same type comes back whether or not any styleable attribute is set, unlike
 * ButtonFactory and CheckBoxFactory.
 */
package com.paypal.android.instrumentation.base.commons.ui.factories;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.DataContext;
import com.paypal.android.instrumentation.base.commons.ui.components.CheckableLinearLayout;
import com.paypal.android.instrumentation.p2pmobile.R;

public class CheckableLinearLayoutFactory extends UIComponentFactory {
    public static final String TAG_NAME = "com.paypal.android.instrumentation.base.commons.ui.components.CheckableLinearLayout";

    public View createComponent(Context context, AttributeSet attributeSet, DataContext bindingContext, CommandContext commandContext) {
        TypedArray typed
                = context.obtainStyledAttributes(attributeSet, R.styleable.CheckableLinearLayout);
        // Created up front so the early return and the bound path return the same type; with no
        // attributes the layout simply carries no bindings.
        CheckableLinearLayout checkableLayout = new CheckableLinearLayout(context, attributeSet);
        if (typed.getIndexCount() == 0) {
            // No custom attributes found, just return the view.
            typed.recycle();
            return checkableLayout;
        }

        // Each hasValue check keeps undeclared bindings from being wired, and the same typed array
        // is passed to every handler.
        if (typed.hasValue(R.styleable.CheckableLinearLayout_command)) {
            String commandName = typed.getString(R.styleable.CheckableLinearLayout_command);
            handleCommandBinding(context, commandName, commandContext, typed, checkableLayout);
        }

        if (typed.hasValue(R.styleable.CheckableLinearLayout_onClick)) {
            String commandName = typed.getString(R.styleable.CheckableLinearLayout_onClick);
            handleClickCommand(context, commandName, commandContext, typed, checkableLayout);
        }

        if (typed.hasValue(R.styleable.CheckableLinearLayout_onLongClick)) {
            String commandName = typed.getString(R.styleable.CheckableLinearLayout_onLongClick);
            handleLongClickCommand(context, commandName, commandContext, typed, checkableLayout);
        }

        // enabled and visibility both go through handlePropertyBinding, distinguished only by the
        // styleable index argument.
        if (typed.hasValue(R.styleable.CheckableLinearLayout_enabled)) {
            handlePropertyBinding(bindingContext, typed, checkableLayout, R.styleable.CheckableLinearLayout_enabled);
        }

        if (typed.hasValue(R.styleable.CheckableLinearLayout_visibility)) {
            handlePropertyBinding(bindingContext, typed, checkableLayout, R.styleable.CheckableLinearLayout_visibility);
        }

        // Recycled last because each handler above reads from typed.
        typed.recycle();
        return checkableLayout;
    }

}
