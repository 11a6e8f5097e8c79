/*
 * Builds the view for a "RelativeLayout" tag. With no R.styleable.RelativeLayout attribute, it
 * returns a plain RelativeLayout. With one or more, it returns the components.RelativeLayout and
 * wires up a command binding, enabled and visibility property bindings, and click and long-click
 * commands. The TypedArray is recycled before returning on both paths.
 */
package com.paypal.android.instrumentation.base.commons.ui.factories;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.DataContext;
import com.paypal.android.instrumentation.p2pmobile.R;

public class RelativeLayoutFactory extends UIComponentFactory {
    /**
     * This value is the key ComponentFactoryMapper uses, so it must equal the XML tag name.
     */
    public final static String TAG_NAME = "RelativeLayout";

    @Override
    public View createComponent(Context context, AttributeSet attrs, DataContext dataContext, CommandContext commandContext) {
        // check for attributes
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RelativeLayout);

        // if no custom attribute is specified, return "legacy" RelativeLayout
        if (attributes.getIndexCount() == 0) {
            // The array is recycled before the plain layout is returned, since nothing more is
            // read from it here.
            attributes.recycle();
            return new RelativeLayout(context, attrs);
        }

        // otherwise return RelativeLayout instance with data binding and command support
        com.paypal.android.instrumentation.base.commons.ui.components.RelativeLayout view =
                new com.paypal.android.instrumentation.base.commons.ui.components.RelativeLayout(context, attrs);

        // Command, click and long-click values are method names that the helpers resolve against
        // the CommandContext passed in from LayoutFactory.
        if (attributes.hasValue(R.styleable.RelativeLayout_command)) {
            String methodName = attributes.getString(R.styleable.RelativeLayout_command);

            handleCommandBinding(context, methodName, commandContext, attributes, view);
        }

        // Property bindings are added only for attributes that are present. A tag with just
        // command set therefore gets no enabled or visibility binding.
        if (attributes.hasValue(R.styleable.RelativeLayout_enabled)) {
            handlePropertyBinding(dataContext, attributes, view, R.styleable.RelativeLayout_enabled);
        }

        if (attributes.hasValue(R.styleable.RelativeLayout_visibility)) {
            handlePropertyBinding(dataContext, attributes, view, R.styleable.RelativeLayout_visibility);
        }

        if (attributes.hasValue(R.styleable.RelativeLayout_onClick)) {
            handleClickCommand(
                    context,
                    attributes.getString(R.styleable.RelativeLayout_onClick),
                    commandContext,
                    attributes,
                    view);
        }

        if (attributes.hasValue(R.styleable.RelativeLayout_onLongClick)) {
            handleLongClickCommand(
                    context,
                    attributes.getString(R.styleable.RelativeLayout_onLongClick),
                    commandContext,
                    attributes,
                    view);
        }

        // Recycled after the last attribute read, because a recycled TypedArray must not be read
        // again.
        attributes.recycle();

        return view;
    }
}
