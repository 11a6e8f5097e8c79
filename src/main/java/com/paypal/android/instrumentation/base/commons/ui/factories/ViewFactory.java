/*
 * Creates view objects by reflection and connects them to a listener and a model. The two IView
 * overloads reject null arguments, create the instance, set listener and model, then call
 * initialize, with or without a LayoutFactory. The BindingView overload only creates the instance
 * and leaves any wiring to the caller.
 */
package com.paypal.android.instrumentation.base.commons.ui.factories;

import android.content.Context;

import com.paypal.android.instrumentation.base.commons.exception.InvalidArgumentException;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.IModel;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.view.BindingView;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.view.IView;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.view.ViewEventListener;
import com.paypal.android.instrumentation.base.commons.validation.Assert;

public class ViewFactory {

    /**
     * Used both as the argument name in the null checks and in the wrapped creation error.
     */
    public static final String VIEWCLASS = "viewClass";

    public static <T extends IView> T createView(Class<T> viewClass, ViewEventListener listener, IModel model, Context context) {
        Assert.Argument.isNotNull(VIEWCLASS, viewClass);
        Assert.Argument.isNotNull("listener", listener);
        Assert.Argument.isNotNull("model", model);
        Assert.Argument.isNotNull("context", context);

        T view = tryCreateView(viewClass);
        hookupMVC(view, listener, model, context);
        return view;
    }

    public static <T extends IView> T createView(Class<T> viewClass, ViewEventListener listener, IModel model, Context context, LayoutFactory layout) {
        Assert.Argument.isNotNull(VIEWCLASS, viewClass);
        Assert.Argument.isNotNull("listener", listener);
        Assert.Argument.isNotNull("model", model);
        Assert.Argument.isNotNull("context", context);
        Assert.Argument.isNotNull("layoutFactory", layout);

        T view = tryCreateView(viewClass);
        hookupMVC(view, listener, model, layout, context);
        return view;
    }

    public static <T extends BindingView> T createView(Class<T> viewClass) {
        Assert.Argument.isNotNull(VIEWCLASS, viewClass);

        return tryCreateView(viewClass);
    }

    private static <T extends IView> T tryCreateView(Class<T> clazz) {
        try {
            // Class.newInstance needs an accessible no-argument constructor; both reflection
            // failures are rethrown as InvalidArgumentException naming viewClass.
            return clazz.newInstance();
        } catch (InstantiationException e) {
            throw new InvalidArgumentException(VIEWCLASS, "Unable to create new view object", e);
        } catch (IllegalAccessException e) {
            throw new InvalidArgumentException(VIEWCLASS, "Unable to create new view object", e);
        }
    }

    public static void hookupMVC(IView view, ViewEventListener listener, IModel model, Context context) {
        // Listener and model are set before initialize, so the view already has both when it
        // initializes.
        view.setViewListener(listener);
        view.setModel(model);
        view.initialize(context);
    }

    private static void hookupMVC(IView view, ViewEventListener listener, IModel model, LayoutFactory layoutFactory, Context context) {
        view.setViewListener(listener);
        view.setModel(model);
        // Same order as the public overload, but initialization also receives the LayoutFactory.
        view.initialize(context, layoutFactory);
    }
}
