/*
 * Mutable holder for an application's index, identifier and name. It is either built empty and
 * filled through setters or built in one step through the full constructor. Only the identifier
 * and name belong to the ApplicationInformation interface.
 */
package io.mpos.shared.paymentdetails;

import io.mpos.paymentdetails.ApplicationInformation;

public class DefaultApplicationInformation implements ApplicationInformation {
    private int index;
    private String applicationIdentifier;
    private String applicationName;

    /**
     * Leaves the index at 0 and both strings null until the setters run.
     */
    public DefaultApplicationInformation() {
    }

    public DefaultApplicationInformation(int index, String applicationIdentifier, String applicationName) {
        this.index = index;
        this.applicationIdentifier = applicationIdentifier;
        this.applicationName = applicationName;
    }

    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    @Override public String getApplicationIdentifier() { return applicationIdentifier; }
    public void setApplicationIdentifier(String applicationIdentifier) { this.applicationIdentifier = applicationIdentifier; }
    @Override public String getApplicationName() { return applicationName; }
    public void setApplicationName(String applicationName) { this.applicationName = applicationName; }

    @Override
    public String toString() {
        // Prints the raw field values, so an unset identifier or name appears as null.
        return "ApplicationInformation{" + index + ", " + applicationIdentifier + ", " + applicationName + "}";
    }
}
