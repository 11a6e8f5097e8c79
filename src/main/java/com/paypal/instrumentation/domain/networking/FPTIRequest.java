/*
 * Builds the JSON POST request for one tracking event. The constructor captures the event, the
 * reporting context, the visit and merchant ids, the login flag and the location.
 * getPayloadAsString then nests an actor (visitor and visit ids), the channel, a timestamp string
 * and the flattened event parameters under "events". Those parameters are the event's own map
 * merged with the context-derived set from getAditionalParameters. Headers, method, priority,
 * timeout, retries and endpoint are fixed values returned by the overrides.
 */
package com.paypal.instrumentation.domain.networking;

import com.paypal.android.instrumentation.base.Logging;
import com.paypal.android.instrumentation.base.util.StringUtils;
import com.paypal.instrumentation.domain.ReportingContext;
import com.paypal.instrumentation.domain.ReportingEvent;
import com.paypal.instrumentation.fpti.service.FPTIUtils;
import com.paypal.instrumentation.networking.NetworkEnvironment;
import com.paypal.instrumentation.networking.ServiceRequest;
import com.paypal.instrumentation.networking.domain.AbstractRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FPTIRequest extends AbstractRequest {
    ReportingEvent _event;
    ReportingContext _fptiConfiguration;
    NetworkEnvironment _networkEnvironment;
    String _channel;
    String _merchantID;
    String _visitorID;
    String _visitID;
    String _longitude;
    String _latitude;
    String _trackingEvent;
    boolean _isLoggedIn;

    public FPTIRequest(final ReportingContext fptiConfiguration,
            final NetworkEnvironment networkEnvironment,
            final ReportingEvent event,
            final String visitID,
            final String merchantID,
            final boolean isLoggedIn,
            final String latitude,
            final String longitude
    ) {
        _fptiConfiguration = fptiConfiguration;
        // The millisecond timestamp is fixed here, so every payload built from this request
        // carries the same tracking_event. The "t" parameter, by contrast, takes the current time
        // each time the payload is built.
        _trackingEvent = Long.toString(System.currentTimeMillis());
        _networkEnvironment = networkEnvironment;
        _channel = "mobile";
        _event = event;
        _visitID = visitID;
        _latitude = latitude;
        _longitude = longitude;
        _isLoggedIn = isLoggedIn;
        _merchantID = merchantID;
        // The visitor id is read from the context's GUID, so a null context fails here with a
        // NullPointerException.
        _visitorID = _fptiConfiguration.GUID;
    }

    /*
|| --------------------------------------------------------------------------
||  Json Payload
|| --------------------------------------------------------------------------
*/

    @Override
    public String getPayloadAsString() {

        // Any JSONException while filling these objects makes the method return an empty string
        // instead of a partial body.
        JSONObject payload = new JSONObject();
        JSONObject event = new JSONObject();
        JSONObject actor = new JSONObject();
        JSONObject eventParams = new JSONObject();
        //Build payload
        try {
            //NOTE: all the values here must NOT be encoded, the JSON serialization will take care of that.
            actor.put("tracking_visitor_id", FPTIUtils.formatVisitorIDForBackend(_visitorID));
            actor.put("tracking_visit_id", FPTIUtils.formatVisitIDForBackend(_visitID));

            final Map<String, String> params = _event.getParameters();
            // Additional parameters are merged into the map returned by getParameters. On a shared
            // key the additional value wins, e.g. an event "ch" is replaced by the context
            // channel.
            params.putAll(getAditionalParameters());

            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                // Entries with a null value are dropped, so a null merchant id or carrier leaves
                // out the key instead of sending a JSON null.
                if (value != null) {
                    //Make sure that page, pgln, pgrp always have the server and the pageName component
                    if (key.toString().equalsIgnoreCase("page") || key.toString().equalsIgnoreCase("pgln") || key.toString().equalsIgnoreCase("pgrp")) {
                        // The key match is case-insensitive and the original key is kept. With
                        // server "web", pageNameComponent "app" and value "home", the stored value
                        // becomes "web:app:home".
                        value = _fptiConfiguration.server + ":" + _fptiConfiguration.pageNameComponent + ":" + value.toString();
                        eventParams.put(key.toString(), value.toString());
                    } else {
                        eventParams.put(key.toString(), value.toString());
                    }
                }
            }

            event.put("actor", actor);
            event.put("channel", "mobile");
            event.put("event_params", eventParams);
            event.put("tracking_event", _trackingEvent);

            payload.put("events", event);

            Logging.d("FPTI", payload.toString());
        } catch (JSONException e) {
            return "";
        }
        return payload.toString();
    }

    /**
     * Builds a new map on every call from the context and the request fields.
     */
    private Map<String, String> getAditionalParameters() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("fpti", FPTIUtils.formatVisitorIDForBackend(_visitorID));
        params.put("mrid", _merchantID);
        params.put("ch", _fptiConfiguration.channel);
        params.put("bzsr", _fptiConfiguration.server);
        // Hyphens are stripped from the GUID, e.g. "ab-12-cd" becomes "ab12cd".
        params.put("vid", _fptiConfiguration.GUID.replace("-", ""));
        params.put("t", Long.toString(System.currentTimeMillis()));
        params.put("g", "300");
        params.put("srce", "native_app");
        // App version and code are joined by a hyphen, e.g. "2.1" and "40" give "2.1-40". The OS
        // name and version are concatenated with no separator.
        params.put("mapv", _fptiConfiguration.appVersion + "-" + _fptiConfiguration.appVersionCode);
        params.put("mosv", _fptiConfiguration.os + _fptiConfiguration.osVersion);
        params.put("mdvs", _fptiConfiguration.deviceName);
        params.put("mcar", _fptiConfiguration.carrier);
        params.put("vers", _fptiConfiguration.reportingVersion);
        params.put("rsta", _fptiConfiguration.displayLanguage);
        if (_isLoggedIn) {
            params.put("lgin", "in");
        } else {
            params.put("lgin", "out");
        }

        // Location is added only when both coordinates are non-empty, joined by a colon, e.g.
        // "37.1:-122.0". Otherwise no lalo key is sent.
        if (StringUtils.isNotEmpty(_latitude) && StringUtils.isNotEmpty(_longitude)) {
            params.put("lalo", _latitude + ":" + _longitude);
        }
        return params;
    }

    @Override
    public Map<String, String> getHeaderValues() {

        // A new map is returned on each call, so a caller changing it does not affect later calls.
        final Map<String, String> headers = new HashMap<String, String>();

        //Authorization header
        headers.put("Authorization", "Bearer");
        //App id header
        headers.put("X-PAYPAL-APPLICATION-ID", _fptiConfiguration.appID);
        //Add the user agent just as a reference
        headers.put("User-Agent", _fptiConfiguration.userAgent);
        //Add the content type header specifying that this is a json payload
        headers.put("Content-Type", "application/json");

        return headers;
    }

    @Override
    public ServiceRequest.RequestMethod getRequestMethod() {
        return ServiceRequest.RequestMethod.POST;
    }

    @Override
    public ServiceRequest.Priority getPriority() {
        return ServiceRequest.Priority.LOW;
    }

    @Override
    public int getMaxNetworkTimeout() {
        return 20000;
    }

    @Override
    public int getMaxRetries() {
        return 3;
    }

    @Override
    public String getURI() {
        return "https://api.paypal.com/v1/tracking/events";
    }
}
