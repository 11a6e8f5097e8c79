package com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation;

/**
 * {@link ValidationRule} that checks if the value is a validly formatted email address. If the
 * value is not valid, the result will be marked invalid.
 */
public class EmailValidator extends AbstractValidator<Email, String> {
    /**
     * Construct an empty EmailValidator
     */
    EmailValidator() {

    }

    /**
     * Construct an EmailValidator
     *
     * @param message
     *            message to display if the validation fails
     * @param indicateErrorOnTargetUpdated
     *            whether to indicate an error during a Target update
     */
    public EmailValidator(String message, boolean indicateErrorOnTargetUpdated) {
        _message = message;
        _validatesOnTargetUpdated = indicateErrorOnTargetUpdated;
    }

    /**
     * Copies message, message ID and the update flag from the annotation, replacing whatever a
     * constructor set.
     */
    @Override
    public void initialize(Email email) {
        _message = email.message();
        _messageID = email.messageID();
        _validatesOnTargetUpdated = email.validatesOnTargetUpdated();
    }

    @Override
    public void validate(String value, ValidationResult result) {
        // Fully qualified because the format check lives in a class with the same simple name as
        // this one.
        result.withStatus(com.paypal.android.instrumentation.base.commons.validation.EmailValidator.isEmailValid(value))
                .withMessage(_message)
                .withMessageID(_messageID);
    }
}
