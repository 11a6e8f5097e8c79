/*
 * Builds the view for a "LinearLayout" tag. If the tag has none of the R.styleable.LinearLayout
 * attributes, it returns a plain LinearLayout. If it has any, it returns the
 * components.LinearLayout and attaches, in order, a command binding, click and long-click
 * commands, and enabled and visibility property bindings. The TypedArray is recycled before
 * returning on both paths.
 */
package com.paypal.android.instrumentation.base.commons.ui.factories;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.DataContext;
import com.paypal.android.instrumentation.p2pmobile.R;

public class LinearLayoutFactory extends UIComponentFactory {
    /**
     * The key under which ComponentFactoryMapper stores this factory. It must match the tag name
     * as written in XML.
     */
    public final static String TAG_NAME = "LinearLayout";

    @Override
    public View createComponent(Context context, AttributeSet attrs, DataContext dataContext, CommandContext commandContext) {
        // check for attributes
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LinearLayout);

        // if no custom attribute is specified, return "legacy" LinearLayout
        if (attributes.getIndexCount() == 0) {
            // The array is pooled, so it is recycled before the early return. The plain layout
            // reads its own attributes from attrs.
            attributes.recycle();
            return new LinearLayout(context, attrs);
        }

        // otherwise return LinearLayout instance with data binding and command support
        com.paypal.android.instrumentation.base.commons.ui.components.LinearLayout view =
                new com.paypal.android.instrumentation.base.commons.ui.components.LinearLayout(context, attrs);

        // The command attribute holds a method name that handleCommandBinding resolves against the
        // CommandContext. Click and long-click names follow the same pattern below.
        if (attributes.hasValue(R.styleable.LinearLayout_command)) {
            String methodName = attributes.getString(R.styleable.LinearLayout_command);

            handleCommandBinding(context, methodName, commandContext, attributes, view);
        }

        if (attributes.hasValue(R.styleable.LinearLayout_onClick)) {
            handleClickCommand(
                    context,
                    attributes.getString(R.styleable.LinearLayout_onClick),
                    commandContext,
                    attributes,
                    view);
        }

        if (attributes.hasValue(R.styleable.LinearLayout_onLongClick)) {
            handleLongClickCommand(
                    context,
                    attributes.getString(R.styleable.LinearLayout_onLongClick),
                    commandContext,
                    attributes,
                    view);
        }

        // Each property binding is added only when its attribute exists. For example, setting only
        // visibility leaves the enabled state unbound.
        if (attributes.hasValue(R.styleable.LinearLayout_enabled)) {
            handlePropertyBinding(dataContext, attributes, view, R.styleable.LinearLayout_enabled);
        }

        if (attributes.hasValue(R.styleable.LinearLayout_visibility)) {
            handlePropertyBinding(dataContext, attributes, view, R.styleable.LinearLayout_visibility);
        }

        // Recycled only after all reads are done, since a recycled TypedArray can't be read.
        attributes.recycle();

        return view;
    }
}
