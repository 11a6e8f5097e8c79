package com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation;

import java.util.regex.Pattern;

/**
 * {@link ValidationRule} validator for {@link Matches} annotated values
 *
 * @see Matches
 */
public class MatchesValidator extends AbstractValidator<Matches, String> {
    private Pattern _pattern;

    /**
     * Construct an empty MatchesValidator
     */
    MatchesValidator() {

    }

    /**
     * Construct a MatchesValidator with a RegEx to match against
     *
     * @param pattern
     *            pattern to match against
     * @param message
     *            message to display if the validation fails
     * @param indicateErrorOnTargetUpdated
     *            whether to indicate an error during a Target update
     */
    public MatchesValidator(String pattern, String message, boolean indicateErrorOnTargetUpdated) {
        // Compiled once so validate can reuse it. An invalid expression throws
        // PatternSyntaxException here, not during validation.
        _pattern = Pattern.compile(pattern);
        _message = message;
        _validatesOnTargetUpdated = indicateErrorOnTargetUpdated;
    }

    @Override
    public void initialize(Matches matches) {
        _message = matches.message();
        _messageID = matches.messageID();
        _validatesOnTargetUpdated = matches.validatesOnTargetUpdated();
        // The same construction-time failure applies to the annotation's pattern.
        _pattern = Pattern.compile(matches.pattern());
    }

    @Override
    public void validate(String value, ValidationResult result) {
        // Uses find rather than matches, so a match anywhere passes. Anchor the pattern to require
        // the whole string to match.
        result.withStatus(value != null && _pattern.matcher(value).find()).withMessage(_message).withMessageID(_messageID);
    }
}
