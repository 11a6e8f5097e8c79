/*
 * Contract shared by the dispatcher and each analytics backend. It covers service startup, events,
 * user attributes, errors, transactions, login state and app pause/resume, on top of the page,
 * error page and link calls inherited from ReportingService. AdjustService gets empty defaults
 * from AbstractTrackingService and overrides only what it uses.
 */
package com.paypal.instrumentation;

import com.paypal.instrumentation.domain.AdditionalReportingInfo;
import com.paypal.instrumentation.domain.Event;
import com.paypal.instrumentation.domain.ReportingConfigs;
import com.paypal.instrumentation.fpti.ReportingService;

import java.util.Map;

public interface TrackingService extends ReportingService
{
    /**
     * Names the backends a caller can ask the dispatcher to forward to; each constant maps to one
     * service instance.
     */
    enum TrackingServices {
        FPTI,
        ADJUST,
        MPARTICLE,
        FIREBASE
    }
    void addListener(TrackingListener listener);

    void removeListener(TrackingListener listener);

    void startService(ReportingConfigs reportingConfigs);

    void startTracking(boolean shouldStartTracking);

    void setUserMetadata(String userID, String emailID);

    void logEvent(Event event, AdditionalReportingInfo additionalReportingInfo);

    void logUserAttributes(Map<IReportingEnum, Object> userAttributes);

    void logHandledException(Exception e);

    void logNetworkError(String errorMessage, String errorCode, String errorDetail);

    void beginTransaction(String transactionID);

    void endTransaction(String transactionID);

    void failTransaction(String transactionID);

    void logTransactionComplete();

    void onPause();

    void onResume();

    void onLogin();

    void onLogout();
}
