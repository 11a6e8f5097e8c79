package com.paypal.android.instrumentation.base.commons.patterns.mvc.model;

/**
 * Marker interface for defining keys for model access.
 */
public interface PropertyKeys {
}
