/*
 * Authenticates an application profile by posting a form to accounts/authenticate and turning the
 * String reply into a BackendAccountServicesResponseDTO. The constructor fills the form parameters
 * and makes the instance its own response callback. execute sends the form. onSuccess or onError
 * then forwards the result to the callback the caller supplied. Parsing and all failure cases are
 * handled in onSuccess, so the caller never sees the raw text.
 */
package io.mpos.core.processors.payworks.services.account;

import io.mpos.core.backend.ServiceContext;
import io.mpos.payworks.http.ResponseCallback;
import io.mpos.payworks.http.BaseRequest;
import io.mpos.payworks.http.VersionedRequest;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.ProviderMode;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;
import io.mpos.shared.processors.payworks.services.response.BackendObjectMapper;
import io.mpos.shared.processors.payworks.services.response.dto.BackendAccountServicesResponseDTO;

import java.util.HashMap;

/**
 * Posts the login form and parses the raw String response itself, so callerCallback only
 * ever receives a parsed BackendAccountServicesResponseDTO or an MposError.
 */
public class LoginService extends VersionedRequest implements ResponseCallback<String> {
    /**
     * Tag passed to Log.t when the raw response JSON is traced.
     */
    private final String serviceName = "LoginService";
    private HashMap<String,String> parameters = new HashMap<String, String>();
    private ResponseCallback<BackendAccountServicesResponseDTO> callerCallback;

    public LoginService(DeviceInformation deviceInformation, ServiceContext context, String applicationIdentifier, String profileIdentifier, String profileSecret, ProviderMode mode, ResponseCallback callback) {
        // The base class gets a null callback because the real receiver is set on the next lines;
        // the caller's callback is only reached through callerCallback.
        super(deviceInformation, context, null, mode);
        // the raw response is parsed here before it is handed to the caller's callback
        this.callback = this;
        callerCallback = callback;
        path = "accounts/authenticate";

        String deviceIdentifier = deviceInformation.getDeviceIdentifier();
        // A device without an identifier still sends the field, with the fixed text "not
        // available" in place of null.
        if (deviceIdentifier == null) {
            deviceIdentifier = "not available";
        }

        this.parameters.put("applicationIdentifier", applicationIdentifier);
        this.parameters.put("profileIdentifier",profileIdentifier);
        this.parameters.put("profileSecret",profileSecret);
        this.parameters.put("deviceIdentifier",deviceIdentifier);
    }


    @Override
    public void onError(BaseRequest request, MposError error) {
        // Transport errors pass through unchanged and keep the original request as the source,
        // whereas errors raised in onSuccess name this service as the source.
        this.callerCallback.onError(request, error);
    }

    @Override
    public void onSuccess(BaseRequest request, String data) {
        // Three outcomes end in SERVER_INVALID_RESPONSE: no body; a body the mapper throws on,
        // where the message carries the raw body and the exception text and the exception is
        // attached; and a body that maps to null.
        if (data == null) {
            DefaultMposError mposError = new DefaultMposError(ErrorType.SERVER_INVALID_RESPONSE, "No response received!");
            callerCallback.onError(this, mposError);
            return;
        }
        BackendAccountServicesResponseDTO accountServicesResponse;
        try {
            BackendObjectMapper mapper = new BackendObjectMapper();
            Log.t(serviceName, "Response JSON: " + data);
            accountServicesResponse = mapper.readValue(data, BackendAccountServicesResponseDTO.class);
        } catch (Exception e) {
            DefaultMposError mposError = new DefaultMposError(ErrorType.SERVER_INVALID_RESPONSE, "Weird response:" + data + " Exception thrown " + e.getLocalizedMessage());
            mposError.add(e);
            callerCallback.onError(this, mposError);
            return;
        }
        if (accountServicesResponse == null) {
            callerCallback.onError(this, new DefaultMposError(ErrorType.SERVER_INVALID_RESPONSE, "Could not parse server response:" + data));
            return;
        }
        callerCallback.onSuccess(this, accountServicesResponse);
    }

    @Override
    public String getUrl() {
        return getBaseUrl() + path;
    }

    @Override
    public void execute() {
        postForm(getUrl(), parameters);
    }
}
