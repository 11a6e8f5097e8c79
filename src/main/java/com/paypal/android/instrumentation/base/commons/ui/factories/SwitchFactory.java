/*
 * Builds the view for a "Switch" tag. With no R.styleable.Switch attribute, it returns a plain
 * Switch. Otherwise it returns the components.Switch with an optional command binding and checked,
 * enabled and visibility property bindings. It has no click or long-click handling. The TypedArray
 * is recycled on both paths.
 */
package com.paypal.android.instrumentation.base.commons.ui.factories;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.DataContext;
import com.paypal.android.instrumentation.p2pmobile.R;

public class SwitchFactory extends UIComponentFactory {
    /**
     * ComponentFactoryMapper stores this factory under this exact tag name.
     */
    public static final String TAG_NAME = "Switch";

    /**
     * The android.widget.Switch class needs API level 14. The annotation only tells lint to accept
     * that and adds no runtime check.
     */
    @TargetApi(14)
    @Override
    public View createComponent(Context context, AttributeSet attrs, DataContext dataContext, CommandContext commandContext) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.Switch);

        if (attributes.getIndexCount() == 0) {
            // The array is pooled and unused on this path, so it is recycled before the plain
            // Switch is returned.
            attributes.recycle();
            return new Switch(context, attrs);
        }

        com.paypal.android.instrumentation.base.commons.ui.components.Switch switchView =
                new com.paypal.android.instrumentation.base.commons.ui.components.Switch(context, attrs);

        if (attributes.hasValue(R.styleable.Switch_command)) {
            String methodName = attributes.getString(R.styleable.Switch_command);

            handleCommandBinding(context, methodName, commandContext, attributes, switchView);
        }

        if (attributes.hasValue(R.styleable.Switch_checked)) {
            // The checked state is bound to the data context only when the attribute is present,
            // in the same way as enabled and visibility below.
            handlePropertyBinding(dataContext, attributes, switchView, R.styleable.Switch_checked);
        }

        if (attributes.hasValue(R.styleable.Switch_enabled)) {
            handlePropertyBinding(dataContext, attributes, switchView, R.styleable.Switch_enabled);
        }

        if (attributes.hasValue(R.styleable.Switch_visibility)) {
            handlePropertyBinding(dataContext, attributes, switchView, R.styleable.Switch_visibility);
        }

        // Recycled after all reads, just before the view is returned.
        attributes.recycle();

        return switchView;
    }
}
