package com.paypal.instrumentation.domain;

/**
 * <h1>AdjustEvent</h1>
 * <p>
 * It is an interface, it extends {@link Event} interface.
 *
 */
public interface AdjustEvent extends Event
{

}
