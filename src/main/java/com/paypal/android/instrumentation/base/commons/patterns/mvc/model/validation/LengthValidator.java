package com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation;

import com.paypal.android.instrumentation.base.util.StringUtils;

/**
 * {@link ValidationRule} for {@link String}s of a specific length
 */
public class LengthValidator extends AbstractValidator<Length, String> {
    private int _min;
    private int _max;
    private int _length;

    /**
     * Construct an empty LengthValidator
     */
    LengthValidator() {

    }

    /**
     * Construct a LengthValidator with min and max length values
     *
     * @param min
     *            minimum allowable length of the string
     * @param max
     *            maximum allowable length of the string
     * @param message
     *            message to display if the validation fails
     * @param indicateErrorOnTargetUpdated
     *            whether to indicate an error during a Target update
     */
    public LengthValidator(int min, int max, String message, boolean indicateErrorOnTargetUpdated) {
        _min = min;
        _max = max;
        _message = message;
        _validatesOnTargetUpdated = indicateErrorOnTargetUpdated;
    }

    /**
     * Construct a LengthValidator with the desired string length
     *
     * @param length
     *            size of the string
     * @param message
     *            message to display if the validation fails
     * @param indicateErrorOnTargetUpdated
     *            whether to indicate an error during a Target update
     */
    public LengthValidator(int length, String message, boolean indicateErrorOnTargetUpdated) {
        // Min and max stay 0 here, so only the exact length is checked.
        _length = length;
        _message = message;
        _validatesOnTargetUpdated = indicateErrorOnTargetUpdated;
    }

    @Override
    public void initialize(Length length) {
        _message = length.message();
        _messageID = length.messageID();
        _validatesOnTargetUpdated = length.validatesOnTargetUpdated();
        _min = length.min();
        _max = length.max();
        _length = length.length();
    }

    @Override
    public void validate(String value, ValidationResult result) {
        // With no constraint set, every value is valid
        boolean isValid = true;
        // Only positive values count as set, so both 0 and the annotation default of -1 leave a
        // bound unused.
        boolean maxSet = _max > 0;
        boolean minSet = _min > 0;
        boolean lengthSet = _length > 0;

        // Null and empty strings are both measured as length 0.
        int length = 0;
        if (!StringUtils.isEmpty(value)) {
            length = value.length();
        }

        // An exact length takes precedence over min and max. For example, length=4 with max=2
        // accepts "abcd".
        if (lengthSet) {
            isValid = length == _length;
        } else if (maxSet && minSet) {
            // Both bounds are inclusive: min=3, max=8 accepts lengths 3 through 8 and rejects
            // "ab".
            isValid = length < _min || length > _max ? false : true;
        } else if (maxSet) {
            isValid = length > _max ? false : true;
        } else if (minSet) {
            isValid = length < _min ? false : true;
        }
        result.withStatus(isValid).withMessage(_message).withMessageID(_messageID);
    }
}
