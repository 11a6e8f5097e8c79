package com.paypal.android.instrumentation.base.commons.patterns.mvc.model;

/**
 * An interface that defines behavior for converting property values between model and view.
 *
 * @param <T> The target value type.
 * @param <S> The source value type.
 */
public interface PropertyValueConverter<T, S> {
	 /**
     * Converts a source value to the target type.
     * @param source The source value
     * @return The converted value
     */
    T convertSource(S source);

    /**
     * Converts a target value back to the source type.
     * @param target The target value
     * @return The converted value
     */
    S convertTarget(T target);
}
