/*
 * Exposes an application's identifier together with its readable name.
 */
package io.mpos.paymentdetails;

public interface ApplicationInformation {
    String getApplicationIdentifier();
    String getApplicationName();
}
