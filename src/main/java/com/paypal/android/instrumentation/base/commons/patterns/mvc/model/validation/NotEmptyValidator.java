package com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation;

import com.paypal.android.instrumentation.base.util.StringUtils;

/**
 * {@link ValidationRule} that checks that values are not empty {@link String} objects
 *
 * @see NotEmpty
 */
public class NotEmptyValidator extends AbstractValidator<NotEmpty, String> {
    /**
     * Construct an empty NotEmptyValidator
     */
    public NotEmptyValidator() {
        // Starts with an empty message rather than null, so getMessage on the result is present
        // unless initialize replaces it.
        _message = "";
        _validatesOnTargetUpdated = false;
    }

    /**
     * Construct a NotEmptyValidator
     *
     * @param message
     *            message to display if the validation fails
     * @param indicateErrorOnTargetUpdated
     *            whether to indicate an error during a Target update
     */
    public NotEmptyValidator(String message, boolean indicateErrorOnTargetUpdated) {
        _message = message;
        _validatesOnTargetUpdated = indicateErrorOnTargetUpdated;
    }

    @Override
    public void initialize(NotEmpty notEmpty) {
        _message = notEmpty.message();
        _messageID = notEmpty.messageID();
        _validatesOnTargetUpdated = notEmpty.validatesOnTargetUpdated();
    }

    @Override
    public void validate(String value, ValidationResult result) {
        // Fails for both null and empty strings.
        result.withStatus(!StringUtils.isEmpty(value)).withMessage(_message).withMessageID(_messageID);
    }
}
