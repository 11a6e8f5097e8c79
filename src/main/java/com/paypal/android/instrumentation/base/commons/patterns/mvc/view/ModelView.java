package com.paypal.android.instrumentation.base.commons.patterns.mvc.view;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.IModel;

/**
 * ModelView represents views that use
 * {@link IModel}.
 * <p/>
 * This interface defines the basic methods implemented by
 * all IView objects.
 */
public interface ModelView {

    /**
     * Load a model into this view
     *
     * @param model the model to observe
     */
    public <T extends IModel> void setModel(final T model);

    /**
     * @return the current Model considered by this view
     */
    IModel getModel();
}
