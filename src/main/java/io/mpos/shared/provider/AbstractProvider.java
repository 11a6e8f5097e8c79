package io.mpos.shared.provider;

import io.mpos.provider.ProviderWithServerSubsystem;
import io.mpos.shared.accessories.AbstractAccessory;
import io.mpos.shared.localization.LocalizationServer;

import java.util.Locale;

/** What accessories need of their provider. sLocale is the locale texts are shown in. */
public abstract class AbstractProvider implements ProviderWithServerSubsystem {
    public static Locale sLocale = LocalizationServer.FALLBACK_DEFAULT;

    /** Called when an accessory is no longer connected, e.g. to end what runs on it. */
    public abstract void internalReactToAccessoryDisconnect(AbstractAccessory accessory);
}
