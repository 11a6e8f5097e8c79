/*
 * Outcome of asking the accessory about itself: its details and type, or the error.
 */
package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryDetails;
import io.mpos.accessories.AccessoryType;
import io.mpos.errors.MposError;

/** Told the details the accessory reports about itself. */
public interface SystemGetInformationListener {
    void success(Accessory accessory, AccessoryDetails details, AccessoryType type);

    void failure(Accessory accessory, MposError error);
}
