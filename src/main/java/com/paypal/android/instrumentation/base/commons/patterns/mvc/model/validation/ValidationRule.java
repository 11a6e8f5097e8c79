package com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation;

import java.lang.annotation.Annotation;

/**
 * Defines an object for validating information contained in a Target
 *
 *
 * @param <A>
 *            {@link Annotation} this ValidationRule handles
 * @param <T>
 *            Type that this ValidationRule handles.
 */
public interface ValidationRule<A extends Annotation, T> {

    /**
     * Initializes the {@link ValidationRule} with an {@link Annotation}. This is used if you're
     * using annotations to create your
     * ValidationRules.
     *
     * @param annotation
     *            {@link Annotation} to initialize with
     */
    void initialize(A annotation);

    /**
     * Validates the provided value
     *
     * @param value
     *            value to validate
     * @param result
     *            result of the validation
     */
    void validate(T value, ValidationResult result);

    /**
     * Checks if the validation should occur when the target value is updated
     *
     * @return true if the validator should be applied during a target update
     */
    boolean validatesOnTargetUpdated();
}
