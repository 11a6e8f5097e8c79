package com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation;

import com.paypal.android.instrumentation.base.util.StringUtils;

/**
 * {@link ValidationRule} that only allows values matching a test value
 * @see Equals
 */
public class EqualsValidator extends AbstractValidator<Equals, String> {
    private String _value;

    public EqualsValidator() {

    }

    /**
     * Construct a EqualsValidator
     *
     * @param value
     *            value to compare against
     * @param message
     *            message to display if the validation fails
     * @param indicateErrorOnTargetUpdated
     *            whether to indicate an error during a Target update
     */
    public EqualsValidator(String value, String message, boolean indicateErrorOnTargetUpdated) {
        _value = value;
        _message = message;
        _validatesOnTargetUpdated = indicateErrorOnTargetUpdated;
    }

    /**
     * Unlike the three-argument constructor, this also sets the message ID.
     */
    @Override
    public void initialize(Equals equals) {
        _message = equals.message();
        _validatesOnTargetUpdated = equals.validatesOnTargetUpdated();
        _messageID = equals.messageID();
        _value = equals.value();
    }

    @Override
    public void validate(String value, ValidationResult result) {
        // Null or empty input always fails, even when the test value is itself empty.
        if (StringUtils.isEmpty(value)) {
            result.withStatus(false).withMessage(_message).withMessageID(_messageID);
            return;
        }
        // Case-sensitive comparison; with a null test value every non-empty input fails.
        result.withStatus(value.equals(_value)).withMessage(_message).withMessageID(_messageID);
    }

    @Override
    public boolean validatesOnTargetUpdated() {
        return _validatesOnTargetUpdated;
    }
}
