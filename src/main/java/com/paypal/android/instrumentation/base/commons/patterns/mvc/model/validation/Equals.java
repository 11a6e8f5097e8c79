package com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the annotated element as something that will be checked for equality against a string
 */
@Validator(validatedBy = EqualsValidator.class)
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Equals {
    /**
     * The value to check equality against
     *
     * @return value the element will be compared against
     */
    String value() default "";

    /**
     * Message displayed when validation fails
     *
     * @return a message to display
     */
    String message() default "";

    /**
     * ID of a resource containing the message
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
}
