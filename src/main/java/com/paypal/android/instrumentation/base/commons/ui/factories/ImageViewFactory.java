/*
 * Builds the view for an "ImageView" tag. When none of the R.styleable.ImageView attributes is
 * set, it returns a plain android.widget.ImageView. Otherwise it returns the components.ImageView
 * with a command binding, click and long-click commands, and enabled and visibility property
 * bindings. The TypedArray is recycled on both paths.
 */
package com.paypal.android.instrumentation.base.commons.ui.factories;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.DataContext;
import com.paypal.android.instrumentation.base.commons.ui.components.ImageView;
import com.paypal.android.instrumentation.p2pmobile.R;

/**
 * Factory class which generates instances of the
 * {@code ImageView} class.
 *
 * @see ImageView
 */
public class ImageViewFactory extends UIComponentFactory {
    /**
     * ComponentFactoryMapper uses this exact string as the lookup key for the XML tag.
     */
    public static final String TAG_NAME = "ImageView";

    @Override
    public View createComponent(Context context, AttributeSet attrs, DataContext dataContext, CommandContext commandContext) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ImageView);

        // if no custom attribute is specified, return simple View
        if (attributes.getIndexCount() == 0) {
            attributes.recycle();
            // The framework widget is named in full because the simple name ImageView refers to
            // the imported components class.
            return new android.widget.ImageView(context, attrs);
        }

        // Only the components class takes part in data binding and command handling. The plain
        // widget above receives none of it.
        ImageView imageView = new ImageView(context, attrs);

        if (attributes.hasValue(R.styleable.ImageView_command)) {
            String methodName = attributes.getString(R.styleable.ImageView_command);

            handleCommandBinding(context, methodName, commandContext, attributes, imageView);
        }

        if (attributes.hasValue(R.styleable.ImageView_onClick)) {
            handleClickCommand(
                    context,
                    attributes.getString(R.styleable.ImageView_onClick),
                    commandContext,
                    attributes,
                    imageView);
        }

        if (attributes.hasValue(R.styleable.ImageView_onLongClick)) {
            handleLongClickCommand(
                    context,
                    attributes.getString(R.styleable.ImageView_onLongClick),
                    commandContext,
                    attributes,
                    imageView);
        }

        // Enabled and visibility are bound only when their attributes are present, so a tag with
        // just onClick gets no property bindings.
        if (attributes.hasValue(R.styleable.ImageView_enabled)) {
            handlePropertyBinding(dataContext, attributes, imageView, R.styleable.ImageView_enabled);
        }

        if (attributes.hasValue(R.styleable.ImageView_visibility)) {
            handlePropertyBinding(dataContext, attributes, imageView, R.styleable.ImageView_visibility);
        }

        // The array is recycled after every attribute has been read and before the view is
        // returned.
        attributes.recycle();

        return imageView;
    }
}
