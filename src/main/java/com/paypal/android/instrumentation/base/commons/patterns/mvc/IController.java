/*
 * View listener that also exposes a hook for setting up its components.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.view.ViewEventListener;

public interface IController extends ViewEventListener {
    void initComponents();
}
