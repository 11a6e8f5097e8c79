/*
 * Checks validation on a BindingModel whose public Property fields carry rule annotations that
 * tryInitValidation reads. A rule marked validatesOnTargetUpdated runs on every set: a failing
 * value is not stored, and listeners receive an INVALID event carrying the refused value and the
 * rule's message. Other rules run only through isValid or validateModel, which collect the
 * messages of every failing rule. A last test checks that Validate.Argument records each failing
 * check in an Errors object and carries on.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation.Email;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation.LengthValidator;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation.NotEmpty;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation.NotNull;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation.ValidationResult;
import com.paypal.android.instrumentation.base.commons.validation.Errors;
import com.paypal.android.instrumentation.base.commons.validation.Validate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Validation rules taken from annotations on a BindingModel's public Property fields. */
@RunWith(RobolectricTestRunner.class)
public class ValidationTest {

    public static class Signup extends BindingModel {
        /**
         * This rule is not marked validatesOnTargetUpdated, so an empty name is still stored and
         * only isValid and validateModel report it.
         */
        @NotEmpty(message = "name required")
        public final Property<String> name = new Property<String>("name", this);
        @Email(message = "bad email", validatesOnTargetUpdated = true)
        public final Property<String> email = new Property<String>("email", this);
        @NotNull(message = "age required")
        public final Property<Integer> age = new Property<Integer>("age", this);

        public Signup() {
            super(false);
            tryInitValidation();
        }
    }

    /**
     * Collects each result's message text, in result order.
     */
    private static List<String> messages(List<ValidationResult> results) {
        List<String> list = new ArrayList<String>();
        for (ValidationResult r : results) list.add(r.getMessage().getValue());
        return list;
    }

    @Test
    public void invalidUpdateIsRejectedWithItsMessage() {
        Signup model = new Signup();
        final List<ModelChangeEvent> events = new ArrayList<ModelChangeEvent>();
        model.addListener(model.email, new ModelEventListener() {
            @Override public void modelChanged(ModelChangeEvent event) { events.add(event); }
        });
        model.email.set("ann@example.com");
        // This value breaks the @Email rule, so the earlier value stays and listeners get INVALID
        // rather than CHANGED.
        model.email.set("ann-at-example");
        assertEquals("ann@example.com", model.email.value());
        assertEquals(ModelEventType.CHANGED, events.get(0).type);
        ModelChangeEvent invalid = events.get(1);
        assertEquals(ModelEventType.INVALID, invalid.type);
        assertEquals("ann-at-example", invalid.newValue);
        assertEquals("[bad email]", messages(invalid.validationResults.getErrors()).toString());
    }

    @Test
    public void rulesWithoutUpdateCheckRunOnlyWhenValidating() {
        Signup model = new Signup();
        model.name.set("");
        assertEquals("", model.name.value());
        assertFalse(model.name.isValid());
        // Sets are compared, so the order in which validateModel reports rules does not matter;
        // email and age fail because neither has been set.
        assertEquals(new HashSet<String>(Arrays.asList("name required", "bad email", "age required")),
                new HashSet<String>(messages(model.validateModel().getErrors())));
        model.name.set("Ann");
        model.email.set("ann@example.com");
        model.age.set(30);
        assertFalse(model.validateModel().hasErrors());
    }

    @Test
    public void explicitRuleJoinsAnnotatedOnes() {
        Signup model = new Signup();
        // This rule checks on each set: an 11-letter name is outside 2 to 5 and is refused,
        // leaving name null, while a 4-letter one is stored and valid.
        model.name.withRule(new LengthValidator(2, 5, "2 to 5 letters", true));
        model.name.set("Bartholomew");
        assertNull(model.name.value());
        model.name.set("Bart");
        assertTrue(model.name.isValid());
    }

    @Test
    public void validateRecordsErrorsAndGoesOn() {
        Errors errors = new Errors();
        // Each check adds an error for a null or empty value and returns normally, so the passing
        // third check leaves two errors, the empty-name one second.
        Validate.Argument.isNotNull("age", null, "age missing", errors);
        Validate.Argument.isNotNullNorEmpty("name", "", "name empty", errors);
        Validate.Argument.isNotNull("city", "Paris", "city missing", errors);
        assertEquals(2, errors.getErrors().size());
        assertTrue(errors.getErrors().get(1).getMessage().endsWith("name empty"));
    }
}
