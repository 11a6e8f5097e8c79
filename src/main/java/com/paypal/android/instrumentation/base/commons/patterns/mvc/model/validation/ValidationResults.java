package com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation;

import com.paypal.android.instrumentation.base.commons.validation.Assert;

import java.util.ArrayList;
import java.util.List;

/**
 * Object for housing the collection of validation results
 */
public class ValidationResults {
    private final List<ValidationResult> _validationResults = new ArrayList<ValidationResult>();


    /**
     * Add a ValidationResult to the collection
     *
     * @param result
     *            result of a validation
     */
    public void addResult(ValidationResult result) {
        _validationResults.add(result);
    }

    /**
     * Add the results of validation to the existing collection of ValidationResult contained
     * objects
     *
     * @param results
     *            container of ValidationResult objects
     */
    public void addResults(ValidationResults results) {
        // Checks for null before copying. The same ValidationResult objects then sit in both
        // collections.
        Assert.Argument.isNotNull("results", results);
        _validationResults.addAll(results.getResults());
    }


    /**
     * Checks the results collection and returns true if ANY result is invalid
     *
     * @return true if at least one result is invalid, false otherwise
     */
    public boolean hasErrors() {
        // Returns at the first invalid result. An empty collection has no errors.
        for (ValidationResult result : _validationResults) {
            if (!result.isValid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Retrieve all invalid ValidationResult objects
     *
     * @return all invalid results contained in the collection
     */
    public List<ValidationResult> getErrors() {
        // Builds a new list on each call, so changing it leaves the stored results untouched.
        List<ValidationResult> errorList = new ArrayList<ValidationResult>();
        for (ValidationResult result : _validationResults) {
            if (!result.isValid()) {
                errorList.add(result);
            }
        }

        return errorList;
    }

    /**
     * Get the entire list of ValidationResult objects
     *
     * @return the collection of results
     */
    public List<ValidationResult> getResults() {
        // Returns the live backing list, so changes made through it alter this collection and what
        // hasErrors sees.
        return _validationResults;
    }

}
