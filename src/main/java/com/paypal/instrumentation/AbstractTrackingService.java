/*
 * Base tracking service whose reporting and lifecycle calls all do nothing; it only keeps a list
 * of TrackingListener objects. A concrete service such as AdjustService overrides just the calls
 * it supports. Listeners are stored in insertion order without duplicates. No method here notifies
 * them, so subclasses read the protected list directly.
 */
package com.paypal.instrumentation;

import com.paypal.instrumentation.domain.AdditionalReportingInfo;
import com.paypal.instrumentation.domain.Event;
import com.paypal.instrumentation.domain.Link;
import com.paypal.instrumentation.domain.Page;
import com.paypal.instrumentation.domain.ReportingConfigs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AbstractTrackingService implements TrackingService
{
    /**
     * Shared with subclasses. addListener keeps duplicates out, and it tests for them with equals
     * through contains.
     */
    protected final List<TrackingListener> _listeners = new ArrayList<>();

    @Override
    public void addListener(TrackingListener listener)
    {
        // A listener already present (by equals) is left as is, so each registered listener
        // appears once.
        if (_listeners.contains(listener))
        {
            return;
        }

        _listeners.add(listener);
    }

    @Override
    public void removeListener(TrackingListener listener)
    {
        // Removing an unregistered listener does nothing. Because the list holds no duplicates,
        // one remove call takes the listener out completely.
        if (!_listeners.contains(listener))
        {
            return;
        }

        _listeners.remove(listener);
    }

    @Override
    public void startService(ReportingConfigs reportingConfigs)
    {
        //no-op
    }

    @Override
    public void logPageView(Page page)
    {
        //no-op
    }

    @Override
    public void logErrorPageView(com.paypal.instrumentation.domain.Error error)
    {
        //no-op
    }

    @Override
    public void logNetworkError(String errorMessage, String errorCode, String errorDetail) {

    }

    @Override
    public void logLink(Link link)
    {
        //no-op
    }

    @Override
    public void logEvent(Event event, AdditionalReportingInfo additionalReportingInfo)
    {
        //no-op
    }

    @Override
    public void logUserAttributes(Map<IReportingEnum, Object> userAttributes)
    {
        //no-op
    }

    @Override
    public void logHandledException(Exception e) {

    }

    @Override
    public void beginTransaction(String transactionID) {

    }

    @Override
    public void endTransaction(String transactionID) {

    }

    @Override
    public void failTransaction(String transactionID) {

    }

    @Override
    public void logTransactionComplete() {

    }

    @Override
    public void startTracking(boolean shouldStartTracking){

    }

    @Override public void onLogin() {

    }

    @Override public void onLogout() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void setUserMetadata(String userID, String emailID) {

    }
}
