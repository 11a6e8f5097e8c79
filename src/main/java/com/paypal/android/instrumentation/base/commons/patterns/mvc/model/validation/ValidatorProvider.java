/*
 * Builds ValidationRule instances from annotations through a static map from each rule class to a
 * factory. Six built-in factories are added when the class loads, and registerValidator can add or
 * replace entries later. get looks up the factory by rule class. That factory creates a fresh
 * validator and, only when the annotation has the type it expects, copies the annotation's
 * message, message ID, update flag and constraint values into it through initialize.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides {@link ValidationRule} objects
 *
 */
public class ValidatorProvider {
    /**
     * Keyed by rule class, so putting a second factory for the same class replaces the first; the
     * map is shared by every caller of get and registerValidator.
     */
    private static Map<Class<? extends ValidationRule<?, ?>>, ValidatorFactory> s_factoryMap =
            new HashMap<Class<? extends ValidationRule<?, ?>>, ValidatorFactory>();

    /**
     * create receives whatever annotation get was given, so each factory checks the type itself
     * before initializing.
     */
    private interface ValidatorFactory<T extends ValidationRule<?, ?>> {
        T create(Annotation annotation);
    }

    static {
        s_factoryMap.put(NotNullValidator.class, new NotNullFactory());
        s_factoryMap.put(EmailValidator.class, new EmailFactory());
        s_factoryMap.put(NotEmptyValidator.class, new NotEmptyFactory());
        s_factoryMap.put(LengthValidator.class, new LengthFactory());
        s_factoryMap.put(MatchesValidator.class, new MatchesFactory());
        s_factoryMap.put(EqualsValidator.class, new EqualsFactory());
    }

    private static class NotNullFactory implements ValidatorFactory<NotNullValidator> {
        @Override
        public NotNullValidator create(Annotation annotation) {
            NotNullValidator validator = new NotNullValidator();
            // A null or differently typed annotation skips initialize, leaving the validator with
            // constructor defaults: a null message and a message ID of 0, which ValidationResult
            // reports as absent.
            if (annotation instanceof NotNull) {
                validator.initialize((NotNull) annotation);
            }
            return validator;
        }
    }

    private static class EmailFactory implements ValidatorFactory<EmailValidator> {
        @Override
        public EmailValidator create(Annotation annotation) {
            EmailValidator validator = new EmailValidator();
            if (annotation instanceof Email) {
                validator.initialize((Email) annotation);
            }
            return validator;
        }
    }

    private static class NotEmptyFactory implements ValidatorFactory<NotEmptyValidator> {
        @Override
        public NotEmptyValidator create(Annotation annotation) {
            NotEmptyValidator validator = new NotEmptyValidator();
            if (annotation instanceof NotEmpty) {
                validator.initialize((NotEmpty) annotation);
            }
            return validator;
        }
    }

    private static class LengthFactory implements ValidatorFactory<LengthValidator> {
        @Override
        public LengthValidator create(Annotation annotation) {
            // Without a Length annotation, min, max and length all stay 0; validate counts a bound
            // as set only when it is above 0, so every value passes.
            LengthValidator validator = new LengthValidator();
            if (annotation instanceof Length) {
                validator.initialize((Length) annotation);
            }
            return validator;
        }
    }

    private static class MatchesFactory implements ValidatorFactory<MatchesValidator> {
        @Override
        public MatchesValidator create(Annotation annotation) {
            MatchesValidator validator = new MatchesValidator();
            if (annotation instanceof Matches) {
                validator.initialize((Matches) annotation);
            }
            return validator;
        }
    }

    private static class EqualsFactory implements ValidatorFactory<EqualsValidator> {
        @Override
        public EqualsValidator create(Annotation annotation) {
            EqualsValidator validator = new EqualsValidator();
            // A matching annotation supplies the comparison value; otherwise the value stays null
            // and no non-empty input can equal it.
            if (annotation instanceof Equals) {
                validator.initialize((Equals) annotation);
            }
            return validator;
        }
    }

    /**
     * Request a {@link ValidationRule} based on the class providing the annotation for said Validator
     * 
     * @param validatorClass
     *            class that contains the original annotation for the Validator
     * @param annotation
     *            the annotation applied to the property being checked for validation
     * @param <T>
     *            {@link Annotation} of the value being validated
     * @return ValidationRule to apply to the value
     */
    public static <T extends Annotation> ValidationRule<?, ?> get(Class<? extends ValidationRule<?, ?>> validatorClass,
                                                                  T annotation) {
        ValidationRule<?, ?> rule = null;

        // An unregistered class yields null instead of an exception, so callers must check the
        // result.
        if (s_factoryMap.containsKey(validatorClass)) {
            rule = s_factoryMap.get(validatorClass).create(annotation);
        }

        return rule;
    }

    public static void registerValidator(Class<? extends ValidationRule<?, ?>> validatorClass,
                                          ValidatorFactory factory) {
        // Replaces any factory already stored for this class, including a built-in one, for all
        // later calls to get.
        s_factoryMap.put(validatorClass, factory);
    }
}
