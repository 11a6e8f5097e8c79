package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.Accessory;
import io.mpos.errors.MposError;

/** Told whether the accessory was initialised. */
public interface SystemInitializeListener {
    void success(Accessory accessory);

    void failure(Accessory accessory, MposError error);
}
