package com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation;

import java.lang.annotation.Annotation;

/**
 * Abstract {@link ValidationRule} implementation
 *
 * @param <A>
 *            {@link Annotation} this ValidationRule handles
 * @param <T>
 *            type this ValidationRule validates
 */
public abstract class AbstractValidator<A extends Annotation, T> implements ValidationRule<A, T> {
    /**
     * Stores the resource ID for the message string.
     */
    protected int _messageID;

    /**
     * Stores the message string.
     */
    protected String _message;

    /**
     * Store whether or not to do validation when the target is updated.
     */
    protected boolean _validatesOnTargetUpdated;

    /**
     * Get the message ID for the validation result
     *
     * @return the resource ID for the message
     */
    public int getMessageID() {
        // Zero means no message resource. ValidationResult.getMessageID reports an ID of 0 as
        // absent, which matches the annotations' default of 0.
        return _messageID;
    }

    /**
     * Get the message for the validation result
     *
     * @return the message
     */
    public String getMessage() {
        return _message;
    }

    /**
     * Subclasses set this from a constructor or from initialize; it is false until one of them
     * does.
     */
    @Override
    public boolean validatesOnTargetUpdated() {
        return _validatesOnTargetUpdated;
    }
}
