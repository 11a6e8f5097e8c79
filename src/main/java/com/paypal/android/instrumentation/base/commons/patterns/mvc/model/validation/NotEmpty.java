package com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the annotated property as one that will be checked for empty or null string values.
 */
@Validator(validatedBy = NotEmptyValidator.class)
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NotEmpty {
    /**
     * Message displayed when validation fails
     *
     * @return message to display
     */
    String message() default "";

    /**
     * Resource id of the message to display
     *
     * @return resource ID of message
     */
    int messageID() default 0;

    /**
     * Does this validation apply when values are updated?
     *
     * @return {@code true} if validation on update is enabled
     */
    boolean validatesOnTargetUpdated() default false;
}
