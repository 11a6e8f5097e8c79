package com.paypal.instrumentation.fpti.service;

import com.paypal.android.instrumentation.base.Logging;
import com.paypal.instrumentation.domain.ReportingContext;
import com.paypal.instrumentation.domain.ReportingEvent;
import com.paypal.instrumentation.domain.networking.FPTIRequest;
import com.paypal.instrumentation.domain.networking.FPTIResponse;
import com.paypal.instrumentation.networking.InternalServiceCallback;
import com.paypal.instrumentation.networking.NetworkEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of FPTI. Events are queued together with the visit, account, login and location
 * information and submitted in a batch once the queue is full.
 */
public class FPTIImpl implements FPTI {

    /**
     * Events are sent only once this many are queued; nothing in this class sends a partial queue.
     */
    public static final int MAX_QUEUE_SIZE = 25;

    private ReportingContext _fptiConfiguration;
    private NetworkEnvironment _networkEnvironment;
    private String _visitID = "";
    private String _merchantAccountId = null;
    private static boolean _isLoggedIn ;
    private String _latitude = "";
    private String _longitude = "";
    private List<FPTIRequest> _eventList;

    /* START LazyHolder*/
    private static class Lazy {
        /**
         * The holder class is loaded on the first getInstance call, so the JVM creates the single
         * instance lazily and only once.
         */
        private static final FPTIImpl INSTANCE = new FPTIImpl();
    }

    public static FPTI getInstance() {
        return Lazy.INSTANCE;
    }
    /* END LazyHolder*/

    private FPTIImpl() {
        _eventList = new ArrayList<FPTIRequest>();
    }

    /**
     * Must be called before the queue fills, because sending uses the network environment set
     * here.
     */
    public void init(ReportingContext context, NetworkEnvironment environment){
        _fptiConfiguration = context;
        _networkEnvironment = environment;
    }

    public void logEvent(ReportingEvent e) {
        // Visit, account, login and location values are passed as they are now. A later
        // setLocation or logLogout does not change values already handed to queued requests.
        FPTIRequest request = new FPTIRequest(_fptiConfiguration,_networkEnvironment,e, _visitID, _merchantAccountId, _isLoggedIn, _latitude, _longitude);
        enqueueRequest(request);
    }

    private void enqueueRequest(FPTIRequest request) {
        _eventList.add(request);
        if (_eventList.size() >= MAX_QUEUE_SIZE) {
            sendQueuedRequests();
        }
    }

    private void sendQueuedRequests() {

        // This response object is shared by every request in the batch through getResponse.
        final FPTIResponse response = new FPTIResponse();
        InternalServiceCallback<FPTIResponse> callback = new InternalServiceCallback<FPTIResponse>() {

            @Override
            public FPTIResponse getResponse() {
                return response;
            }

            @Override
            public void invoke(FPTIResponse response) {
                if (response.isSuccess()) {
                    Logging.i("FPTI", "Request logged successfully"+response.getNetworkResponse().statusCode);
                } else
                {
                    if(response.getNetworkResponse() != null)
                    Logging.i("FPTI", "Request Failed to log"+response.getNetworkResponse().statusCode);
                }
            }
        };

        // If a submit throws, the clear below is skipped and the whole batch stays queued.
        for(FPTIRequest request: _eventList){
            Logging.d("FPTI",request.getURI().toString());
            _networkEnvironment.getNetworkClient().submit(request,callback);
        }

        _eventList.clear();
    }


    public void setLocation(String latitude, String longitude) {
        _latitude = latitude;
        _longitude = longitude;
    }


    /**
     *
     * @param isEmailLogin : Sets if the user has logged in via email or not.
     * @param customerID : account id of the customer.
     * @param country: country code of the customer.
     * @param visitID : id of the current visit.
     */
    public void logLogin(boolean isEmailLogin, String customerID, String country, String visitID) {
        // State is set before the login event is built, so that event already carries the new
        // account and visit ids.
        _isLoggedIn = true;
        _merchantAccountId = customerID;
        _visitID = visitID;
        logEvent(FPTIUtils.getLoginEvent(isEmailLogin, customerID, country, visitID));
    }

    /**
     * Resets the logged-in state, the account id and the visit id.
     */
    public void logLogout() {
        // No event is logged here. Events already queued keep the logged-in values.
        _isLoggedIn=false;
        _merchantAccountId = null;
        _visitID = "";
    }
}
