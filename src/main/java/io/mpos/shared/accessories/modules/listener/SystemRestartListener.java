/*
 * Outcome of restarting the accessory: success, or failure with the error.
 */
package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.Accessory;
import io.mpos.errors.MposError;

/** Told whether the accessory restarted. */
public interface SystemRestartListener {
    void success(Accessory accessory);

    void failure(Accessory accessory, MposError error);
}
