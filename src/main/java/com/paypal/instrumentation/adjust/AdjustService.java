/*
 * Sends events to the Adjust SDK. startService builds an AdjustConfig from the context given at
 * construction and from the configs' key and environment, then hands it to Adjust.onCreate.
 * logEvent converts only AdjustEvent instances into Adjust SDK events, adding revenue or one
 * callback parameter from the custom info map. Every other TrackingService call uses
 * AbstractTrackingService's empty default.
 */
package com.paypal.instrumentation.adjust;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.paypal.instrumentation.AbstractTrackingService;
import com.paypal.instrumentation.domain.AdditionalReportingInfo;
import com.paypal.instrumentation.domain.AdjustEvent;
import com.paypal.instrumentation.domain.Event;
import com.paypal.instrumentation.domain.ReportingConfigs;

import java.util.Map;

public class AdjustService extends AbstractTrackingService {

    private Context context;

    public AdjustService(Context context){
        this.context = context;
    }

    /**
     * reportingConfigs must be non-null. A missing environment falls back to sandbox and a missing
     * key to an empty string.
     */
    @Override
    public void startService(ReportingConfigs reportingConfigs) {
        String environment = reportingConfigs.getEnvironment().hasValue() ? reportingConfigs.getEnvironment().getValue() : AdjustConfig.ENVIRONMENT_SANDBOX;
        String apiKey = reportingConfigs.getAdjustAPIKey().hasValue() ? reportingConfigs.getAdjustAPIKey().getValue() : "";
        AdjustConfig config = new AdjustConfig(context, apiKey, environment);
        Adjust.onCreate(config);
    }

    @Override
    public void logEvent(Event event, AdditionalReportingInfo additionalReportingInfo) {

        // Other Event types are ignored; the event's getString text becomes the Adjust event
        // token.
        if (event instanceof AdjustEvent) {
            com.adjust.sdk.AdjustEvent adjustEvent = new com.adjust.sdk.AdjustEvent(event.getString());
            if (additionalReportingInfo != null) {
                Map<String, String> customData = additionalReportingInfo.getCustomInfo();
                // Only the first matching branch applies. Example: {Amount: "12.5", Currency:
                // "USD"} sets revenue 12.5 USD, and {Amount: "3"} sends quantity=3. PayerID is
                // sent only when Amount is absent. A non-numeric Amount with a Currency makes
                // Double.valueOf throw NumberFormatException, so nothing is tracked.
                if (customData.containsKey(AdjustConstants.AMOUNT.getString()) && customData.containsKey(AdjustConstants.CURRENCY.getString()))
                    adjustEvent.setRevenue(Double.valueOf(customData.get(AdjustConstants.AMOUNT.getString())), customData.get(AdjustConstants.CURRENCY.getString()));
                else if (customData.containsKey(AdjustConstants.AMOUNT.getString()) && !customData.containsKey(AdjustConstants.CURRENCY.getString()))
                    adjustEvent.addCallbackParameter(AdjustConstants.QUANTITY.getString(), customData.get(AdjustConstants.AMOUNT.getString()));
                else if (customData.containsKey(AdjustConstants.PAYER_ID.getString()))
                    adjustEvent.addCallbackParameter(AdjustConstants.PAYER_ID.getString(), customData.get(AdjustConstants.PAYER_ID.getString()));
            }
            // Runs even when additionalReportingInfo is null, tracking the bare event.
            Adjust.trackEvent(adjustEvent);
        }
    }

}
