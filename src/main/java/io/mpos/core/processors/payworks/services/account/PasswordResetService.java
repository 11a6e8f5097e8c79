/*
 * Asks the backend to reset a profile's password by posting applicationIdentifier,
 * profileIdentifier and deviceIdentifier as a form to accounts/password-reset. Unlike LoginService
 * it sends no secret and hands the caller's callback straight to the base class, so no response
 * parsing happens in this class.
 */
package io.mpos.core.processors.payworks.services.account;

import io.mpos.core.backend.ServiceContext;
import io.mpos.payworks.http.ResponseCallback;
import io.mpos.payworks.http.VersionedRequest;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.ProviderMode;

import java.util.HashMap;

public class PasswordResetService extends VersionedRequest {
    private HashMap<String,String> parameters = new HashMap<String, String>();

    public PasswordResetService(DeviceInformation deviceInformation, ServiceContext context, String applicationIdentifier, String profileIdentifier, ProviderMode mode, ResponseCallback callback) {
        super(deviceInformation, context, callback, mode);
        path = "accounts/password-reset";

        String deviceIdentifier = deviceInformation.getDeviceIdentifier();
        // A missing device identifier is sent as "not available" rather than left out.
        if (deviceIdentifier == null) {
            deviceIdentifier = "not available";
        }

        this.parameters.put("applicationIdentifier", applicationIdentifier);
        this.parameters.put("profileIdentifier",profileIdentifier);
        this.parameters.put("deviceIdentifier",deviceIdentifier);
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
