/*
 * Fans every tracking call out to a chosen set of analytics backends, held in one process-wide
 * instance. create builds it once: it constructs the FPTI, Adjust, Firebase and mParticle
 * services, then keeps only those named in the requested list, in that order. Each later call
 * loops over that list, while listener registration goes straight to the FPTI service. Whichever
 * of create or getInstance runs first fixes the instance, so calling getInstance before create
 * leaves a dispatcher with no services, and later create arguments are ignored.
 */
package com.paypal.instrumentation;

import android.content.Context;

import com.paypal.android.instrumentation.base.Logging;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.ModelChangeEvent;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.ModelEventListener;
import com.paypal.instrumentation.adjust.AdjustService;
import com.paypal.instrumentation.domain.AdditionalReportingInfo;
import com.paypal.instrumentation.domain.Event;
import com.paypal.instrumentation.domain.Link;
import com.paypal.instrumentation.domain.Page;
import com.paypal.instrumentation.domain.ReportingConfigs;
import com.paypal.instrumentation.domain.ReportingContext;
import com.paypal.instrumentation.firebase.FirebaseAnalyticsService;
import com.paypal.instrumentation.fpti.FPTIService;
import com.paypal.instrumentation.mParticle.MParticleAnalyticsService;
import com.paypal.instrumentation.networking.NetworkEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackingServiceDispatcher implements TrackingService, ModelEventListener {
    private static final String LOG_TAG = TrackingServiceDispatcher.class.getName();
    /**
     * Singleton set by the first create or getInstance call and never replaced.
     */
    private static TrackingServiceDispatcher trackingServiceDispatcher;
    private Context context;
    public ReportingContext reportingContext;
    public TrackingService adjustService;
    public TrackingService fptiService;
    public TrackingService firebaseService;
    public TrackingService mParticleAnalyticsService;
    /**
     * Backends that receive broadcasts, in the order requested. A backend named twice appears
     * twice and gets each call twice. The list stays empty when tracking is disabled, which makes
     * every broadcast a no-op.
     */
    private List<TrackingService> serviceList = new ArrayList<>();

    /**
     * Used by getInstance. It has no context and no services, so broadcasts do nothing and
     * listener calls return early because fptiService is null.
     */
    private TrackingServiceDispatcher() {
        this.serviceList = new ArrayList<>();
    }

    private TrackingServiceDispatcher(final Context context, final Boolean enableTracking, NetworkEnvironment networkEnvironment, List<TrackingService.TrackingServices> services) {
        // With tracking off, every service field stays null and serviceList keeps its empty
        // initial list.
        if (!enableTracking) return;
        this.context = context;
        // Must come before the FPTI factory, which passes reportingContext to FPTIService;
        // reversing the steps would hand it null.
        this.reportingContext = getReportingContext();
        // All four services are built even if the list names fewer; the unlisted ones are not
        // added below.
        this.adjustService = getAdjustService();
        this.fptiService = getFPTIService(networkEnvironment);
        this.firebaseService = getFirebaseService();
        this.mParticleAnalyticsService = getMParticleAnalyticsService();
        this.serviceList = new ArrayList<>();
        // Example: [ADJUST, FPTI] gives serviceList = [adjustService, fptiService], so Adjust sees
        // each call first.
        for (TrackingServices service : services) {
            switch (service) {
                case FPTI:
                    this.serviceList.add(fptiService);
                    break;
                case ADJUST:
                    this.serviceList.add(adjustService);
                    break;
                case FIREBASE:
                    this.serviceList.add(firebaseService);
                    break;
                case MPARTICLE:
                    this.serviceList.add(mParticleAnalyticsService);
                    break;
            }
        }
    }

    /**
     * Only the first call builds the dispatcher. Later calls return it unchanged and ignore their
     * arguments, including enableTracking.
     */
    public static TrackingServiceDispatcher create(final Context context, final Boolean enableTracking, NetworkEnvironment networkEnvironment, List<TrackingService.TrackingServices> services) {
        if (trackingServiceDispatcher == null)
            trackingServiceDispatcher = new TrackingServiceDispatcher(context, enableTracking, networkEnvironment, services);
        return trackingServiceDispatcher;
    }

    /**
     * Returns the existing dispatcher, or creates an empty one if create has not yet run.
     */
    public static TrackingServiceDispatcher getInstance() {
        if (trackingServiceDispatcher == null)
            trackingServiceDispatcher = new TrackingServiceDispatcher();
        return trackingServiceDispatcher;
    }

    protected TrackingService getAdjustService() {
        return new AdjustService(context);
    }

    protected TrackingService getFPTIService(NetworkEnvironment networkEnvironment) {
        return new FPTIService(reportingContext, networkEnvironment);
    }

    protected TrackingService getFirebaseService() {
        return new FirebaseAnalyticsService(context);
    }

    protected TrackingService getMParticleAnalyticsService() {
        return new MParticleAnalyticsService(context);
    }

    /**
     * Fixed reporting metadata with no inputs; every dispatcher hands the same values to FPTI.
     */
    private ReportingContext getReportingContext() {
        return new ReportingContext("", "Android", "MerchAppAndroid", "MerchApp", "mobile", "", 1111, "", "Android", "", "", "", "24", "", "", "");
    }

    public void addListener(TrackingListener listener) {
        // Listeners go only to the FPTI service, whether or not FPTI was requested in the services
        // list. With tracking disabled the call is dropped.
        if(fptiService == null) return;
        fptiService.addListener(listener);
    }

    public void removeListener(TrackingListener listener) {
        if(fptiService == null) return;
        fptiService.removeListener(listener);
    }

    /**
     * Each listed backend gets the same configs; AdjustService needs them non-null.
     */
    public void startService(ReportingConfigs reportingConfigs){
       for(TrackingService service : serviceList){
           service.startService(reportingConfigs);
       }
    }

    @Override
    public void logPageView(Page page) {
        for (TrackingService service : serviceList) {
            service.logPageView(page);
        }
    }

    @Override
    public void logErrorPageView(com.paypal.instrumentation.domain.Error error) {
        for (TrackingService service: serviceList) {
            service.logErrorPageView(error);
        }
    }

    @Override
    public void logNetworkError(String errorMessage, String errorCode, String errorDetail) {
        for (TrackingService service: serviceList) {
            service.logNetworkError(errorMessage,errorCode,errorDetail);
        }
    }

    @Override
    public void logLink(Link link) {
        for (TrackingService service : serviceList) {
            service.logLink(link);
        }
    }

    @Override
    public void logEvent(Event event, AdditionalReportingInfo additionalReportingInfo) {
            // As in the other broadcasts, an exception from one backend propagates and the
            // backends after it are skipped.
            for (TrackingService service : serviceList) {
                service.logEvent(event, additionalReportingInfo);
            }
    }

    @Override
    public void logUserAttributes(Map<IReportingEnum, Object> userAttributes) {
        for (TrackingService service : serviceList) {
            service.logUserAttributes(userAttributes);
        }
    }

    @Override
    public void logHandledException(Exception e) {
        // Unlike the other broadcasts, a failure in one backend is logged and the loop moves on,
        // so every later backend still gets the exception.
        for (TrackingService service : serviceList) {
            try {
                service.logHandledException(e);
            } catch (Exception ex) {
                Logging.e(LOG_TAG, ex.getMessage());
            }
        }
    }

    @Override
    public void beginTransaction(String transactionID) {
        for (TrackingService service : serviceList) {
            service.beginTransaction(transactionID);
        }
    }

    @Override
    public void endTransaction(String transactionID) {
        for (TrackingService service : serviceList) {
            service.endTransaction(transactionID);
        }
    }

    @Override
    public void failTransaction(String transactionID) {
        for (TrackingService service : serviceList) {
            service.failTransaction(transactionID);
        }
    }

    @Override
    public void setUserMetadata(String userID, String emailID) {
        for (TrackingService service : serviceList) {
            service.setUserMetadata(userID, emailID);
        }
    }

    @Override
    public void logTransactionComplete() {
        for (TrackingService service : serviceList) {
            service.logTransactionComplete();
        }
    }

    @Override
    public void startTracking(boolean shouldStartTracking) {
        for (TrackingService service : serviceList) {
            service.startTracking(shouldStartTracking);
        }
    }

    @Override public void onLogin() {
        for (TrackingService service : serviceList) {
            service.onLogin();
        }
    }

    @Override public void onLogout() {
        for (TrackingService service : serviceList) {
            service.onLogout();
        }
    }

    @Override
    public void onPause() {
        for (TrackingService service : serviceList) {
            service.onPause();
        }
    }

    @Override
    public void onResume() {
        for (TrackingService service : serviceList) {
            service.onResume();
        }
    }

    /**
     * Called when the model has changed.
     *
     * @param event Model event
     */
    @Override
    public void modelChanged(ModelChangeEvent event) {

    }
}
