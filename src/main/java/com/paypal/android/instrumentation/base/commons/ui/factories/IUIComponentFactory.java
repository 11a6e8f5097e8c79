package com.paypal.android.instrumentation.base.commons.ui.factories;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.DataContext;

/**
 * Interface representing a factory class which can be used by the inflater to create
 * instances of objects from a set of XML tags
 */
public interface IUIComponentFactory {
    /**
     * Called inside the {@code LayoutInflater.Factory#onCreateView(String, Context, AttributeSet)}
     * method. Should instantiate the view based on the tag name used in the xml and the attributes.
     * This method is responsible for initialization of the instance.
     *
     * @param context        {@link android.content.Context} of the view being created.
     * @param attributeSet   an {@link android.util.AttributeSet} of attributes for the view.
     * @param dataContext    {@link DataContext} used to resolve the data bindings.
     * @param commandContext {@link CommandContext} used to pass the verb/command part of the binding
     *                       being processed. All {@code @command} bindings use this context as a verb/command
     *                       resolver.
     */
    View createComponent(Context context, AttributeSet attributeSet, DataContext dataContext, CommandContext commandContext);

    /**
     * Perform additional initialization actions on the created object. This method will be called
     * after all bindings were already processed but before the view is added to the view hierarchy.
     *
     * @param view         The newly created view.
     * @param attributeSet The set of attributes used to initialize the view.
     */
    void onAfterCreateComponent(View view, AttributeSet attributeSet);
}
