package io.mpos.shared.accessories.modules;

import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.shared.accessories.modules.listener.AccessoryBatteryStatusUpdateListener;
import io.mpos.shared.accessories.modules.listener.AccessoryCardStatusUpdateListener;
import io.mpos.shared.accessories.modules.listener.AccessoryKeyUpdateListener;
import io.mpos.shared.accessories.modules.listener.AccessoryPinUpdateListener;
import io.mpos.shared.accessories.modules.listener.AccessoryStatusUpdateListener;

/**
 * Battery and card slot status of the accessory. The attach methods do nothing and never call the
 * listener unless the module reports that status; such modules override them.
 */
public abstract class AbstractStatusModule extends AbstractModule {
    public AbstractStatusModule(PaymentAccessory accessory) {
        super(accessory);
    }

    public AccessoryBatteryState readBatteryState() {
        return mAccessory.getBatteryState();
    }

    public void attachToAccessoryStatusUpdates(AccessoryStatusUpdateListener listener) {
    }

    public void attachToBatteryStatusUpdates(AccessoryBatteryStatusUpdateListener listener) {
    }

    public void attachToCardStatusUpdates(AccessoryCardStatusUpdateListener listener) {
    }

    public void attachToKeyPressedUpdates(AccessoryKeyUpdateListener listener) {
    }

    public void attachToPinUpdates(AccessoryPinUpdateListener listener) {
    }
}
