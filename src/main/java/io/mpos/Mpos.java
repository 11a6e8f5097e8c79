/*
 * Static entry point that builds the SDK's providers and runs account requests, each time
 * resolving the caller's Context through ContextResolver and wrapping it in an
 * AndroidPlatformToolkit. createProvider and createTransactionProvider return fresh instances,
 * while getOrCreateSharedProvider, setSharedProvider, getSharedProvider and clearSharedProvider
 * all act on one provider slot held by MposHelper. Login and password-reset calls hand the work to
 * an account processor from ProviderHelper and turn its callbacks into listener calls, adding the
 * username the caller passed in.
 */
package io.mpos;

import android.content.Context;

import io.mpos.internal.accounts.callbacks.LoginCallback;
import io.mpos.internal.accounts.callbacks.PasswordResetCallback;
import io.mpos.android.context.ContextResolver;
import io.mpos.android.platform.AndroidPlatformToolkit;
import io.mpos.accounts.listeners.LoginListener;
import io.mpos.accounts.listeners.PasswordResetRequestListener;
import io.mpos.errors.MposError;
import io.mpos.provider.Provider;
import io.mpos.provider.ProviderMode;
import io.mpos.provider.ProviderOptions;
import io.mpos.provider.ProviderOptionsFactory;
import io.mpos.shared.MposHelper;
import io.mpos.shared.helper.Log;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.provider.ProviderHelper;
import io.mpos.shared.transactionprovider.DefaultTransactionProvider;
import io.mpos.transactionprovider.TransactionProvider;
import io.mpos.transactions.TransactionAction;

import java.util.EnumSet;

public abstract class Mpos {

    /**
     * Returned by getVersion and printed by logVersion next to BuildConfig's numeric version code.
     */
    private static final String SDK_VERSION = "2.18.1";

    public static void clearSharedProvider() {
        MposHelper.clearSharedProvider();
    }

    public static Provider createProvider(Context context, ProviderOptions options) {
        AndroidPlatformToolkit platformToolkit = new AndroidPlatformToolkit(ContextResolver.resolve(context));
        // The version line is logged on every call, before the mode check, so even a rejected
        // UNKNOWN mode leaves a log entry.
        Mpos.logVersion();

        Provider provider = null;
        ProviderMode providerMode = options.getProviderMode();
        // Only UNKNOWN is rejected; every other mode yields a DefaultProvider built from the same
        // toolkit and options.
        switch (providerMode) {
            case UNKNOWN:
                throw new IllegalArgumentException("providerMode must not be UNKNOWN");
            default:
                provider = new DefaultProvider(platformToolkit, options);
                break;
        }

        return provider;
    }

    public static TransactionProvider createTransactionProvider(Context context, ProviderMode providerMode, String identifier, String secret) {
        // EnumSet.allOf takes the whole enum, so the options allow every TransactionAction value.
        ProviderOptions options = MposHelper.getProviderOptionsFactory().createProviderOptions(providerMode,
                identifier, secret, EnumSet.allOf(TransactionAction.class));
        AndroidPlatformToolkit platformToolkit = new AndroidPlatformToolkit(ContextResolver.resolve(context));
        return new DefaultTransactionProvider(platformToolkit, options);
    }

    public static Provider getOrCreateSharedProvider(Context context, ProviderOptions options) {
        // A provider is built only when the slot is empty; otherwise the given options are ignored
        // and the stored instance is reused.
        if (getSharedProvider() == null) {
            Provider newProvider = createProvider(ContextResolver.resolve(context), options);
            setSharedProvider(newProvider);

        } else {
            Log.i("MPOS", "Reusing old instance.");
        }

        // Reads the slot again instead of returning newProvider, so the result is whatever
        // MposHelper holds after setSharedProvider.
        return getSharedProvider();
    }

    public static ProviderOptionsFactory getProviderOptionsFactory() {
        return MposHelper.getProviderOptionsFactory();
    }

    public static Provider getSharedProvider() {
        return MposHelper.getSharedProvider();
    }

    public static String getVersion() {
        return SDK_VERSION;
    }
    
    public static void loginWithApplication(Context context, ProviderMode providerMode, String applicationIdentifier, final String username, String password, final LoginListener listener) {
        AndroidPlatformToolkit platformToolkit = new AndroidPlatformToolkit(ContextResolver.resolve(context));
        // A new account processor is created on each call from the toolkit's device information
        // and assets loader plus the mode, and the result arrives through LoginCallback.
        ProviderHelper.createAccountProcessor(platformToolkit.getDeviceInformation(), platformToolkit.getAssetsLoader(), providerMode)
                .login(applicationIdentifier, username, password, new LoginCallback() {

            @Override
            public void failure(MposError error) {
                // username is final so the anonymous callback can capture it and pass it back,
                // letting the listener tell which login finished.
                listener.onLoginFailure(username, error);
            }

            @Override
            public void success(String token, String applicationIdentifier) {
                listener.onLoginSuccessful(username, token, applicationIdentifier);
                
            }
            
        });
        
    }
    
    public static void requestPasswordResetForApplication(Context context, ProviderMode providerMode, String applicationIdentifier, final String username, final PasswordResetRequestListener listener) { 
        AndroidPlatformToolkit platformToolkit = new AndroidPlatformToolkit(ContextResolver.resolve(context));
        // Same flow as login, but no password is sent, and the callback reports only success or an
        // MposError.
        ProviderHelper.createAccountProcessor(platformToolkit.getDeviceInformation(), platformToolkit.getAssetsLoader(), providerMode)
                .requestPasswordReset(applicationIdentifier, username, new PasswordResetCallback() {


            @Override
            public void failure(MposError error) {
                listener.onPasswordResetRequestFailure(username, error);
                
            }

            @Override
            public void success() {
                listener.onPasswordResetRequestSuccessful(username);
            }
            
        });
        
    }

    public static void setSharedProvider(Provider provider) {
        MposHelper.setSharedProvider(provider);
    }

    private static void logVersion() {
        Log.i("mPOS",
                "+++++++++ mPOS version="
                + getVersion()
                + " ("
                + BuildConfig.VERSION_CODE
                + ")"
                + "  debug build="
                + BuildConfig.DEBUG_BUILD
                + " +++++++++");
    }
}
