/*
 * Builds the view for a "FrameLayout" tag. If the tag has no R.styleable.FrameLayout attribute, it
 * returns a plain FrameLayout. If it has at least one, it returns the components.FrameLayout and
 * attaches a command binding, enabled and visibility property bindings, and click and long-click
 * commands, using helpers inherited from UIComponentFactory. The TypedArray is recycled on both
 * paths before returning.
 */
package com.paypal.android.instrumentation.base.commons.ui.factories;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.DataContext;
import com.paypal.android.instrumentation.p2pmobile.R;

/**
 * Factory class that generates {@link FrameLayout} instances.
 *
 * @see FrameLayout
 */
public class FrameLayoutFactory extends UIComponentFactory {
    /**
     * ComponentFactoryMapper registers this factory under this key, which must match the XML tag
     * name.
     */
    public final static String TAG_NAME = "FrameLayout";


    @Override
    public View createComponent(Context context, AttributeSet attrs, DataContext dataContext, CommandContext commandContext) {
        // check for attributes
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FrameLayout);

        // if no custom attribute is specified, return "legacy" FrameLayout
        if (attributes.getIndexCount() == 0) {
            // The array is recycled before the early return because it is pooled and isn't needed
            // here. The plain layout reads attrs itself in its constructor.
            attributes.recycle();
            return new FrameLayout(context, attrs);
        }

        // otherwise return the custom implementation with data binding and command support
        com.paypal.android.instrumentation.base.commons.ui.components.FrameLayout view =
                new com.paypal.android.instrumentation.base.commons.ui.components.FrameLayout(context, attrs);

        // Each attribute is handled only when present, so any subset works. For example, a tag
        // with only onClick gets a custom FrameLayout with just a click handler.
        if (attributes.hasValue(R.styleable.FrameLayout_command)) {
            String methodName = attributes.getString(R.styleable.FrameLayout_command);

            handleCommandBinding(context, methodName, commandContext, attributes, view);
        }

        // Property bindings resolve against the data context passed down from LayoutFactory, so
        // every view from the same inflation shares it.
        if (attributes.hasValue(R.styleable.FrameLayout_enabled)) {
            handlePropertyBinding(dataContext, attributes, view, R.styleable.FrameLayout_enabled);
        }

        if (attributes.hasValue(R.styleable.FrameLayout_visibility)) {
            handlePropertyBinding(dataContext, attributes, view, R.styleable.FrameLayout_visibility);
        }

        if (attributes.hasValue(R.styleable.FrameLayout_onClick)) {
            handleClickCommand(
                    context,
                    attributes.getString(R.styleable.FrameLayout_onClick),
                    commandContext,
                    attributes,
                    view);
        }

        if (attributes.hasValue(R.styleable.FrameLayout_onLongClick)) {
            handleLongClickCommand(
                    context,
                    attributes.getString(R.styleable.FrameLayout_onLongClick),
                    commandContext,
                    attributes,
                    view);
        }

        // Recycled only after the last read, because a recycled TypedArray must not be read again.
        attributes.recycle();

        return view;
    }
}
