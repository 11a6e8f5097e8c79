/*
 * Builds the view for an "ImageButton" tag. With no R.styleable.ImageButton attribute, it returns
 * a plain ImageButton. With at least one, it returns the components.ImageButton and attaches a
 * command binding, click and long-click commands, and enabled and visibility property bindings, in
 * that order. The TypedArray is recycled on both paths before the view is returned.
 */
package com.paypal.android.instrumentation.base.commons.ui.factories;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.DataContext;
import com.paypal.android.instrumentation.p2pmobile.R;

public class ImageButtonFactory extends UIComponentFactory {
    /**
     * This key must equal the tag name in the layout XML, because ComponentFactoryMapper looks
     * factories up by that exact string.
     */
    public static final String TAG_NAME = "ImageButton";

    @Override
    public View createComponent(Context context, AttributeSet attrs, DataContext dataContext, CommandContext commandContext) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ImageButton);

        // if no custom attribute is specified, return simple ImageButton
        if (attributes.getIndexCount() == 0) {
            // The array is pooled and has no further use on this path, so it is recycled before
            // the plain button is returned.
            attributes.recycle();
            return new ImageButton(context, attrs);
        }

        // otherwise return ImageButton instance with data binding and command support
        com.paypal.android.instrumentation.base.commons.ui.components.ImageButton view =
                new com.paypal.android.instrumentation.base.commons.ui.components.ImageButton(context, attrs);

        // For each of these attributes, hasValue decides whether a helper runs, so a missing
        // attribute simply leaves that behaviour off the view.
        if (attributes.hasValue(R.styleable.ImageButton_command)) {
            String methodName = attributes.getString(R.styleable.ImageButton_command);

            handleCommandBinding(context, methodName, commandContext, attributes, view);
        }

        if (attributes.hasValue(R.styleable.ImageButton_onClick)) {
            handleClickCommand(
                    context,
                    attributes.getString(R.styleable.ImageButton_onClick),
                    commandContext,
                    attributes,
                    view);
        }

        if (attributes.hasValue(R.styleable.ImageButton_onLongClick)) {
            handleLongClickCommand(
                    context,
                    attributes.getString(R.styleable.ImageButton_onLongClick),
                    commandContext,
                    attributes,
                    view);
        }

        // Both property bindings resolve against the DataContext that LayoutFactory supplies for
        // the whole inflation.
        if (attributes.hasValue(R.styleable.ImageButton_enabled)) {
            handlePropertyBinding(dataContext, attributes, view, R.styleable.ImageButton_enabled);
        }

        if (attributes.hasValue(R.styleable.ImageButton_visibility)) {
            handlePropertyBinding(dataContext, attributes, view, R.styleable.ImageButton_visibility);
        }

        // Recycled only after every read, because reading a recycled TypedArray is not allowed.
        attributes.recycle();

        return view;
    }
}
