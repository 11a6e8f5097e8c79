package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.Accessory;
import io.mpos.errors.MposError;

import java.util.Set;

/** Told the configuration items (name and hash) stored on the accessory. */
public interface SystemGetConfigurationListener {
    void success(Accessory accessory, Set configurationItems);

    void failure(Accessory accessory, MposError error);
}
