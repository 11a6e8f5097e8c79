/*
 * Wires a model, a presenter and one or more BindingViews together, then builds the views. Both
 * overloads follow the same order: the presenter initializes its components, the model subscribes
 * the presenter, and each view gets the presenter as its listener and the model before
 * initializing with a LayoutFactory built from both. onViewInitialized runs once, after every view
 * is ready.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc;

import android.content.Context;
import android.view.View;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.IBindingModel;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.presenter.IPresenter;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.view.BindingView;
import com.paypal.android.instrumentation.base.commons.ui.factories.LayoutFactory;
import com.paypal.android.instrumentation.base.commons.validation.Assert;

public class MVPFactory {
    public static <T extends BindingView> View hookupMVP(final Context context, final IBindingModel model, final IPresenter presenter, final T view) {
        Assert.Argument.isNotNull("context", context);
        Assert.Argument.isNotNull("model", model);
        Assert.Argument.isNotNull("presenter", presenter);
        Assert.Argument.isNotNull("view", view);

        // Any earlier subscription of the view to the model is dropped before wiring.
        model.removeListener(view);

        // A single LayoutFactory is shared by every view wired in this call.
        final LayoutFactory layoutFactory = new LayoutFactory(model, presenter);

        presenter.initComponents();
        model.addListener(presenter);
        view.setViewListener(presenter);
        view.setModel(model);
        view.initialize(context, layoutFactory);

        presenter.onViewInitialized();

        // Only this overload returns the built view.
        return view.getView();
    }

    /**
     * A call with exactly one view resolves to the single-view overload. With zero views, the
     * presenter is still initialized, subscribed to the model and sent onViewInitialized.
     */
    public static <T extends BindingView> void hookupMVP(final Context context, final IBindingModel model, final IPresenter presenter, final T... view) {
        Assert.Argument.isNotNull("context", context);
        Assert.Argument.isNotNull("model", model);
        Assert.Argument.isNotNull("presenter", presenter);
        // This checks the varargs array itself, not its elements.
        Assert.Argument.isNotNull("view", view);

        final LayoutFactory layoutFactory = new LayoutFactory(model, presenter);

        presenter.initComponents();
        model.addListener(presenter);

        for (int i = 0; i < view.length; i++) {
            model.removeListener(view[i]);
            view[i].setViewListener(presenter);
            view[i].setModel(model);
            view[i].initialize(context, layoutFactory);
        }

        presenter.onViewInitialized();
    }
}
