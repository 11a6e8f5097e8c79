package com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation;

import com.paypal.android.instrumentation.base.commons.lang.Optional;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.PropertyKeys;

/**
 * Holds the results of a validation event.
 */
public class ValidationResult {
    PropertyKeys _property;
    /**
     * Stays false until withStatus is called.
     */
    boolean _isValid;
    String _message;
    int _messageID;

    /**
     * Private so that every instance comes from forProperty and carries its property.
     */
    private ValidationResult() {

    }

    /**
     * Construct a ValidationResult for a property
     *
     * @param property
     *            the property this ValidationResult will apply to
     * @return a ValidationResult for the property
     */
    public static ValidationResult forProperty(PropertyKeys property) {
        ValidationResult result = new ValidationResult();
        result._property = property;
        return result;
    }

    /**
     * Set the validity of the results
     *
     * @param isValid
     *            whether the result is valid
     * @return same instance, updated with the new valid status
     */
    public ValidationResult withStatus(boolean isValid) {
        // Setters return this so a validator can chain status, message and ID on the result it was
        // given.
        _isValid = isValid;
        return this;
    }

    /**
     * Set the message associated with the validation (ex. error message).
     *
     * @param message
     *            message describing the results
     * @return same instance, updated with the new message
     */
    public ValidationResult withMessage(String message) {
        _message = message;
        return this;
    }

    /**
     * Id of a resource containing the message
     *
     * @param id
     *            string resource containing the message
     * @return same instance, updated with the resource id
     */
    public ValidationResult withMessageID(int id) {
        _messageID = id;
        return this;
    }

    /**
     * Get the validity of the value(s)
     *
     * @return true if value(s) are valid, false otherwise
     */
    public boolean isValid() {
        return _isValid;
    }

    /**
     * Gets the message associated with the result (may be null)
     *
     * @return message, contained in an {@link com.paypal.android.instrumentation.base.commons.lang.Optional}
     */
    public Optional<String> getMessage() {
        // Only null counts as absent; an empty message, which is the annotation default, is
        // returned as present.
        return _message == null ? Optional.<String> absent() : Optional.of(_message);
    }

    /**
     * Gets the {@link String} resource containing the message
     *
     * @return {@link String} resource, contained in an {@link com.paypal.android.instrumentation.base.commons.lang.Optional}
     */
    public Optional<Integer> getMessageID() {
        // Zero is treated as no resource, so a real resource ID of 0 can never be reported.
        return _messageID == 0 ? Optional.<Integer> absent() : Optional.of(_messageID);

    }

    public PropertyKeys getProperty() {
        return _property;
    }
}
