package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.Accessory;
import io.mpos.errors.MposError;

import java.util.List;

/** Told whether the configuration requirements were stored on the accessory; success names them and whether a restart is needed. */
public interface SystemSetConfigurationListener {
    void success(Accessory accessory, List requirements, boolean restartRequired);

    void failure(Accessory accessory, MposError error);
}
