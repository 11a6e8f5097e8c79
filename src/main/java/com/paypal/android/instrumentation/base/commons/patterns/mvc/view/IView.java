package com.paypal.android.instrumentation.base.commons.patterns.mvc.view;

import android.content.Context;
import android.view.View;

import com.paypal.android.instrumentation.base.commons.patterns.events.EventType;
import com.paypal.android.instrumentation.base.commons.ui.factories.LayoutFactory;

/**
 * IView is part of a library of interfaces designed to support a
 * mvc design pattern framework in Android.
 * <br/> This interface represents the View.
 */

public interface IView extends ModelView {

    /**
     * @return a view if available
     */
    View getView();

    /**
     * Initializes this view
     * @param context the parent Context so the View can inflate itself
     */
    void initialize(Context context);

    /**
     * Initializes this view using the given layout factory
     *
     * @param context the parent activity, context
     * @param factory the layout factory
     */
    void initialize(Context context, LayoutFactory factory);

    /**
     * True only after initialize has finished building the layout.
     */
    boolean isInitialized();

    /**
     * Must be set before either notifyViewListener is called; the AbstractView implementation does
     * not check for null.
     */
    void setViewListener(ViewEventListener listener);

    /**
     * Notifies the view listener of an event typed on a view specific event type
     *
     * @param view the View that originated the event
     * @param type the event type
     */
    void notifyViewListener(IView view, EventType type);

    /**
     * Same as the two-argument form, but carries arg as the event value.
     */
    void notifyViewListener(IView view, EventType type, Object arg);
}
