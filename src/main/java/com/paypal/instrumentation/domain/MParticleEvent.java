package com.paypal.instrumentation.domain;

/**
 * <h1>MParticleEvent</h1>
 * <p>
 * It is a group of {@link Event}.
 */
public interface MParticleEvent extends Event
{
}
