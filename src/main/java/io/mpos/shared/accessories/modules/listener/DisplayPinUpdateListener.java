package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.Accessory;
import io.mpos.paymentdetails.PinInformation;

/** Told that the PIN entry state was shown on the accessory. */
public interface DisplayPinUpdateListener {
    void success(Accessory accessory, PinInformation information, String[] text);
}
