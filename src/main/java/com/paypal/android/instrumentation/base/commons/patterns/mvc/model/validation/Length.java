package com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the annotated element as an object that will be checked against a provided size constraints
 */
@Validator(validatedBy = LengthValidator.class)
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Length {
    /**
     * Minimum allowed string length
     *
     * @return minimum string length
     */
    int min() default -1;

    /**
     * Maximum allowed string length
     *
     * @return maximum string length
     */
    int max() default -1;
    
    /**
     * Exact required string length
     *
     * @return exact string length
     */
    int length() default -1;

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
