package com.paypal.instrumentation.domain;

/**
 * <h1>MParticlePage</h1>
 * <p>
 * It extends {@link Page} interface.
 */
public interface MParticlePage extends Page
{

}
