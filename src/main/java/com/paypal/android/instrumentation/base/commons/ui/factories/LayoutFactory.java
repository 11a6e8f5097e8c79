package com.paypal.android.instrumentation.base.commons.ui.factories;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.paypal.android.instrumentation.base.commons.lang.Optional;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.DataContext;
import com.paypal.android.instrumentation.base.commons.validation.Assert;

/**
 * Factory class which hooks into the
 * {@link android.view.LayoutInflater.Factory#onCreateView(String, Context, AttributeSet)}
 * method to provide custom tag processing.
 */
public class LayoutFactory implements LayoutInflater.Factory {

    /**
     * Both contexts are fixed at construction and shared by every view this factory inflates.
     */
    private DataContext _dataContext;
    private CommandContext _commandContext;

    /**
     * Creates a new instance of the {@code LayoutFactory} class.
     *
     * @param dataContext    {@link DataContext} used to resolve the data bindings.
     * @param commandContext {@link CommandContext} used to pass the verb/command part of the binding
     *                       being processed. All {@code @command} bindings use this context as a verb/command
     *                       resolver.
     */
    public LayoutFactory(DataContext dataContext, CommandContext commandContext) {
        Assert.Argument.isNotNull("dataContext", dataContext);
        Assert.Argument.isNotNull("commandContext", commandContext);

        _dataContext = dataContext;
        _commandContext = commandContext;
    }

    /**
     * Called when a new XML-defined view is inflated.
     *
     * @param name    Tag name of the view being inflated.
     * @param context The context the view is associated with.
     * @param attrs   The attributes from the XML.
     * @return Custom view instance or null to continue using the default
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The tag name is used exactly as the inflater passes it. A name with a package prefix
        // matches only an entry registered under that full string.
        Optional<IUIComponentFactory> factory = ComponentFactoryMapper.getFactory(name);

        if (factory.hasValue()) {
            return factory
                    .getValue()
                    .createComponent(context, attrs, _dataContext, _commandContext);
        }

        // Returning null lets LayoutInflater create the view itself.
        return null;
    }
}
