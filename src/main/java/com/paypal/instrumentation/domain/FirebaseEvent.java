package com.paypal.instrumentation.domain;

/**
 * <h1>FirebaseEvent</h1>
 * <p>
 * It is a group of {@link Event}.
 */
public interface FirebaseEvent extends Event
{
}
