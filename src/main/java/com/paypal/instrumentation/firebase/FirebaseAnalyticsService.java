/*
 * Forwards tracking events to Firebase Analytics. Only FirebaseEvent instances are logged, each
 * with its string form as the event name. The same string goes into the content type parameter,
 * along with any custom key-value pairs from the additional info.
 */
package com.paypal.instrumentation.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.paypal.instrumentation.AbstractTrackingService;
import com.paypal.instrumentation.domain.AdditionalReportingInfo;
import com.paypal.instrumentation.domain.Event;
import com.paypal.instrumentation.domain.FirebaseEvent;

import java.util.Map;

public class FirebaseAnalyticsService extends AbstractTrackingService {

    private FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalyticsService(final Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void logEvent(Event event, AdditionalReportingInfo additionalInfo) {
        if(event instanceof FirebaseEvent){
            String reportingEvent = event.getString();
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, reportingEvent);

            // Custom entries are added after the content type, so a custom key equal to that
            // parameter name overwrites it. Null info or a null custom map adds nothing.
            if(additionalInfo != null && additionalInfo.getCustomInfo() != null) {
                // Populate other custom bundle data
                for (Map.Entry<String, String> customData : additionalInfo.getCustomInfo().entrySet()) {
                    bundle.putString(customData.getKey(), customData.getValue());
                }
            }

            firebaseAnalytics.logEvent(reportingEvent, bundle);
        }
    }
}
