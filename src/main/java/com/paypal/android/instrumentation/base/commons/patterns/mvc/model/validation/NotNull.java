package com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the annotated property as one that must hold a non-null value. Members as in {@link NotEmpty}.
 */
@Validator(validatedBy = NotNullValidator.class)
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NotNull {
    String message() default "";

    int messageID() default 0;

    boolean validatesOnTargetUpdated() default false;
}
