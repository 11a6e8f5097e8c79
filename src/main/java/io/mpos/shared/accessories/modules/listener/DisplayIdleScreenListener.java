package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.Accessory;
import io.mpos.errors.MposError;

/** Told whether the accessory could show its idle screen. */
public interface DisplayIdleScreenListener {
    void success(Accessory accessory);

    void failure(Accessory accessory, MposError error);
}
