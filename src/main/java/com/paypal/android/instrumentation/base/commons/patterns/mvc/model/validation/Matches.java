package com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the annotated Field as having a {@link String} matches constraint
 */
@Validator(validatedBy = MatchesValidator.class)
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Matches {
    /**
     * Message displayed when validation fails
     *
     * @return message to display
     */
    String message() default "";

    /**
     * ID of resources containing the message
     *
     * @return resource ID of the message
     */
    int messageID() default 0;

    /**
     * Does this validation apply when values are updated?
     *
     * @return {@code true} if validation on update is enabled
     */
    boolean validatesOnTargetUpdated() default false;

    /**
     * If the regular expression matches anywhere in the target's value, the value passes
     *
     * @return pattern to search for in the CharSequence
     */
    String pattern() default "";

}
