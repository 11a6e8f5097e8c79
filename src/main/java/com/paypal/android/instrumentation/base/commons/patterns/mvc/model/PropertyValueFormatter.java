package com.paypal.android.instrumentation.base.commons.patterns.mvc.model;

/**
 * An interface that defines behavior for formatting model values for an associated view.
 *
 * @param <T> The type of object to return to the view.
 * @param <S> The type of object provided by the model.
 */
public interface PropertyValueFormatter<T, S> {

    /**
     * One-way conversion of a model value into the type handed to the view.
     */
    T format(S value);
}
