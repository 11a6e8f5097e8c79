package com.paypal.android.instrumentation.base.commons.patterns.mvc.model;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.DataContext;

/**
 * A model usable as a binding {@link DataContext}.
 */
public interface IBindingModel extends DataContext{
}
