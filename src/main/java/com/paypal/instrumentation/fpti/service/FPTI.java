/*
 * Declares the tracking calls; init supplies the reporting context and network environment that
 * later events are built with.
 */
package com.paypal.instrumentation.fpti.service;

import com.paypal.instrumentation.domain.ReportingContext;
import com.paypal.instrumentation.domain.ReportingEvent;
import com.paypal.instrumentation.networking.NetworkEnvironment;

public interface FPTI {

    /**
     * The implementation keeps both values and puts them into every request it builds, so this
     * call comes before logging.
     */
    void init(ReportingContext context, NetworkEnvironment environment);

    void logEvent(ReportingEvent event);

    void setLocation(String latitude,String longitude);

    void logLogin(boolean isEmailLogin, String customerID, String country,String visitId);

    void logLogout();
}
