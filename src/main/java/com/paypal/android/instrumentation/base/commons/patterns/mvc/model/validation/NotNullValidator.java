package com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation;

/**
 * {@link ValidationRule} that checks that values are not null
 *
 * @see NotNull
 */
public class NotNullValidator extends AbstractValidator<NotNull, Object> {

    /**
     * Construct an empty NotNullValidator
     */
    NotNullValidator() {
    }

    /**
     * Construct a NotNullValidator
     *
     * @param message
     *            message to display if the validation fails
     * @param indicateErrorOnTargetUpdated
     *            whether to indicate an error during a Target update
     */
    public NotNullValidator(String message, boolean indicateErrorOnTargetUpdated) {
        _message = message;
        _validatesOnTargetUpdated = indicateErrorOnTargetUpdated;
    }

    /**
     * Copies all three settings from the annotation, replacing what a constructor set.
     */
    @Override
    public void initialize(NotNull notNull) {
        _message = notNull.message();
        _messageID = notNull.messageID();
        _validatesOnTargetUpdated = notNull.validatesOnTargetUpdated();
    }

    @Override
    public void validate(Object value, ValidationResult result) {
        // Any non-null object passes, including an empty string. Pair this with NotEmptyValidator
        // to reject empty strings.
        result.withStatus(value != null).withMessage(_message).withMessageID(_messageID);
    }
}
