package com.paypal.android.instrumentation.base.commons.patterns.mvc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.IModel;
import com.paypal.android.instrumentation.base.commons.ui.factories.LayoutFactory;

/**
 * This class provides a basic {@link IView} implementation that supports inflating a
 * layout from a layout identifier when the view was constructed.
 */
public class DefaultView<T extends IModel, S extends View> extends AbstractView<T> {

    /**
     * Stays null when the view was built with layout id -1.
     */
    protected S _layoutDelegate;

    protected Context _parent;

    protected LayoutFactory _factory;

    /**
     * -1 means there is no layout to inflate.
     */
    protected final int _layoutResID;

    /**
     * Construct a view
     *
     * @param layoutResourceID the layout resource for this view
     */
    public DefaultView(final int layoutResourceID) {
        super();
        _layoutResID = layoutResourceID;
    }

    public void initialize(Context context) {
        _parent = context;

        // With -1 nothing is inflated, so getView returns null and getContext would throw.
        if (_layoutResID != -1) {
            _layoutDelegate = createViewUsingInflater(_layoutResID, _parent);
        }
        // Runs after inflation so subclasses can look up child views, and before the view is
        // reported as initialized.
        initLayout();

        _initialized = true;
    }

    @Override
    public void initialize(Context parent, LayoutFactory factory) {
        // Must be stored before initialize so createViewUsingInflater can see the factory.
        _factory = factory;
        initialize(parent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView() {
        return _layoutDelegate;
    }

    /**
     * Inflates the layout using specified layout resource ID.
     * @param layoutResourceID Layout resource ID to be used to inflate the view
     * @return the inflated view
     */
    @SuppressWarnings("unchecked")
    protected S createViewUsingInflater(final int layoutResourceID, final Context parent) {
        return (S) LayoutInflater.from(parent).inflate(layoutResourceID, null);
    }

    // Empty method where child classes might want to initialize
    // additional objects after the view is set up
    protected void initLayout() {
    }

    /**
     * Returns the view identified by the given id.
     *
     * @param controlId Control id
     * @return View
     */
    public <V extends View> V findViewById(final int controlId, final Class<V> clz) {
        // A missing id gives null, which cast passes through; a view of another class throws
        // ClassCastException.
        Object result = _layoutDelegate.findViewById(controlId);
        return clz.cast(result);
    }

    public Context getContext() {
        // Takes the context of the inflated view, not the _parent context passed to initialize.
        return getView().getContext();
    }
}
