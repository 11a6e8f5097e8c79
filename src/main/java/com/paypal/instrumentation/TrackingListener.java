/*
 * Receives page and link names; the dispatcher registers listeners only with FPTI.
 */
package com.paypal.instrumentation;

public interface TrackingListener
{
    void onPageView(String pageName);

    void onLink(String linkName);
}
