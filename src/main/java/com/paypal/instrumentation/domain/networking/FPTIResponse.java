/*
 * Records the outcome of a tracking request. parseResponse keeps the raw network response and
 * marks success, and a failed HTTP call becomes a ServiceError carrying the status code and body
 * text. onSuccess and onFailure only set the inherited isSuccess flag.
 */
package com.paypal.instrumentation.domain.networking;

import com.paypal.instrumentation.networking.ServiceResponse;
import com.paypal.instrumentation.networking.domain.AbstractResponse;
import com.paypal.instrumentation.networking.domain.ServiceError;
import com.paypal.instrumentation.networking.domain.ServiceNetworkResponse;

public class FPTIResponse extends AbstractResponse implements ServiceResponse<Boolean, ServiceNetworkResponse> {

    private ServiceNetworkResponse _networkingResponse;

    @Override
    public void parseResponse(ServiceNetworkResponse response) {
        _networkingResponse = response;
        isSuccess = true;
    }

    @Override
    public void basicHttpFailureResponse(ServiceNetworkResponse networkResponse) {
        // The status code is stored as a string, e.g. 500 becomes "500". The body bytes are
        // decoded with the platform default charset.
        addError(new ServiceError(
                networkResponse,
                String.valueOf(networkResponse.statusCode),
                "",
                new String(networkResponse.data),
                ""
        ));
    }

    /*
|| --------------------------------------------------------------------------
||  Abstract response methods
|| --------------------------------------------------------------------------
*/

    @Override
    public void onSuccess(Boolean response) {
        isSuccess = true;
    }

    @Override
    public void onFailure(ServiceNetworkResponse response) {
        isSuccess = false;
    }

    @Override
    public ServiceNetworkResponse getNetworkResponse() {
        return _networkingResponse;
    }

    @Override
    public boolean canHandleEmptyResponse() {
        // Returning true lets an empty body count as a valid response; parseResponse never reads
        // the data, so it accepts one.
        return true;
    }
}
