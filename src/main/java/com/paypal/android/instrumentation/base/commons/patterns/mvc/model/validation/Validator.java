package com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Alternative to using {@link ValidatorProvider}. For an annotation to be used for
 * validation, it needs to have a Class implementing
 * {@link ValidationRule} enclosed as well
 * as the {@link Retention} and {@link Target} properties.
 *
 * @see NotNull
 * @see LengthValidator
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface Validator {
    /**
     * Used to define the ValidationRule implementation this annotation is bound to
     *
     * @return ValidationRule implementation, which validates this annotation.
     */
    Class<? extends ValidationRule<?, ?>> validatedBy();
}
