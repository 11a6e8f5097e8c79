/*
 * Runs login and password reset against the backend by building a new service object for each
 * request and executing it. Each service gets the device information, service context and provider
 * mode held in the fields. The service's response callback is adapted to the SDK callback: on
 * success, login passes on the token and reset passes on plain success, and on error the MposError
 * is forwarded unchanged.
 */
package io.mpos.payworks.processing;

import io.mpos.core.processors.payworks.services.account.LoginService;
import io.mpos.core.processors.payworks.services.account.PasswordResetService;
import io.mpos.core.processors.AccountProcessor;
import io.mpos.core.processors.ServiceContext;
import io.mpos.errors.MposError;
import io.mpos.internal.accounts.callbacks.LoginCallback;
import io.mpos.internal.accounts.callbacks.PasswordResetCallback;
import io.mpos.payworks.http.BaseRequest;
import io.mpos.payworks.http.ResponseCallback;
import io.mpos.platform.AssetsLoader;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.ProviderMode;
import io.mpos.shared.processors.payworks.services.response.dto.BackendAccountServicesResponseDTO;

/** Live account processor: the payworks backend's account services, over HTTP. */
public class DefaultAccountProcessor implements AccountProcessor {

    private final DeviceInformation deviceInformation;
    private final ServiceContext serviceContext;
    private final ProviderMode providerMode;

    public DefaultAccountProcessor(DeviceInformation deviceInformation, ServiceContext serviceContext, AssetsLoader assetsLoader, ProviderMode providerMode) {
        this.deviceInformation = deviceInformation;
        this.serviceContext = serviceContext;
        this.providerMode = providerMode;
    }

    @Override
    public void login(final String applicationIdentifier, String username, String password, final LoginCallback callback) {
        // A new LoginService is created for every login, and execute() starts it. The outcome is
        // delivered through the ResponseCallback given to the service, not through a return value.
        new LoginService(deviceInformation, serviceContext, applicationIdentifier, username, password, providerMode, new ResponseCallback<BackendAccountServicesResponseDTO>() {
            @Override
            public void onSuccess(BaseRequest request, BackendAccountServicesResponseDTO response) {
                // Only the token field of the response is passed on. It is paired with the
                // application identifier the caller gave, not with one taken from the response.
                callback.success(response.token, applicationIdentifier);
            }

            @Override
            public void onError(BaseRequest request, MposError error) {
                // Every service error reaches the caller as the same MposError, with no mapping or
                // retry here.
                callback.failure(error);
            }
        }).execute();
    }

    @Override
    public void requestPasswordReset(String applicationIdentifier, String username, final PasswordResetCallback callback) {
        // The reset service expects a String response whose content is ignored, so any successful
        // reply counts as a completed reset.
        new PasswordResetService(deviceInformation, serviceContext, applicationIdentifier, username, providerMode, new ResponseCallback<String>() {
            @Override
            public void onSuccess(BaseRequest request, String response) {
                callback.success();
            }

            @Override
            public void onError(BaseRequest request, MposError error) {
                callback.failure(error);
            }
        }).execute();
    }
}
