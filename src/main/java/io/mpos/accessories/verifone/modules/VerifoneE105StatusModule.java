/*
 * Connects status listeners and the event bus for the E105 accessory. Each attach method stores
 * its listener in its own field and answers it at once. With an accessory set, it reports success,
 * adding battery state and level or an UNKNOWN card event where that listener takes them;
 * otherwise it reports failure with ACCESSORY_NOT_FOUND. Accessory, battery, card and key changes
 * are posted on the BusProvider bus, not sent to the stored listeners, while PIN changes go
 * straight to the stored PIN listener.
 */
package io.mpos.accessories.verifone.modules;

import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.accessories.AccessoryState;
import io.mpos.accessories.events.AccessoryCardEvent;
import io.mpos.accessories.events.AccessoryKeyEvent;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.ErrorType;
import io.mpos.paymentdetails.PinInformation;
import io.mpos.shared.accessories.events.AccessoryPinEvent;
import io.mpos.shared.accessories.modules.AbstractStatusModule;
import io.mpos.shared.accessories.modules.listener.AccessoryBatteryStatusUpdateListener;
import io.mpos.shared.accessories.modules.listener.AccessoryCardStatusUpdateListener;
import io.mpos.shared.accessories.modules.listener.AccessoryKeyUpdateListener;
import io.mpos.shared.accessories.modules.listener.AccessoryPinUpdateListener;
import io.mpos.shared.accessories.modules.listener.AccessoryStatusUpdateListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.events.BusProvider;
import io.mpos.shared.events.accessorycomponent.AccessoryBatteryStateChangedBusEvent;
import io.mpos.shared.events.accessorycomponent.AccessoryCardStateChangedBusEvent;
import io.mpos.shared.events.accessorycomponent.AccessoryKeyPressedBusEvent;
import io.mpos.shared.events.providercomponent.AccessoryStateChangedBusEvent;

public class VerifoneE105StatusModule extends AbstractStatusModule {

    private AccessoryStatusUpdateListener accessoryStatusListener;
    private AccessoryBatteryStatusUpdateListener batteryStatusListener;
    private AccessoryCardStatusUpdateListener cardStatusListener;
    private AccessoryKeyUpdateListener keyStatusListener;
    /**
     * Read by both notifyPINStatusUpdate overloads; null until attachToPinUpdates is called.
     */
    private AccessoryPinUpdateListener pinStatusListener;

    public VerifoneE105StatusModule(PaymentAccessory paymentAccessory) {
        super(paymentAccessory);
    }

    @Override
    public void attachToAccessoryStatusUpdates(AccessoryStatusUpdateListener listener) {
        accessoryStatusListener = listener;
        // In the failure branch mAccessory is null, so the listener receives a null accessory
        // together with the error.
        if (mAccessory != null) {
            listener.success(mAccessory);
        } else {
            listener.failure(mAccessory, new DefaultMposError(ErrorType.ACCESSORY_NOT_FOUND));
        }
    }

    @Override
    public void attachToBatteryStatusUpdates(AccessoryBatteryStatusUpdateListener listener) {
        batteryStatusListener = listener;
        if (mAccessory != null) {
            // Battery state and level are read from the accessory at attach time so the listener
            // starts with a current value.
            listener.success(mAccessory, mAccessory.getBatteryState(), mAccessory.getBatteryLevel());
        } else {
            listener.failure(mAccessory, new DefaultMposError(ErrorType.ACCESSORY_NOT_FOUND));
        }
    }

    @Override
    public void attachToCardStatusUpdates(AccessoryCardStatusUpdateListener listener) {
        cardStatusListener = listener;
        if (mAccessory != null) {
            // No card state is queried; UNKNOWN is given as the starting state.
            listener.success(mAccessory, AccessoryCardEvent.UNKNOWN);
        } else {
            listener.failure(mAccessory, new DefaultMposError(ErrorType.ACCESSORY_NOT_FOUND));
        }
    }

    @Override
    public void attachToKeyPressedUpdates(AccessoryKeyUpdateListener listener) {
        keyStatusListener = listener;
        if (mAccessory != null) {
            listener.success(mAccessory);
        } else {
            listener.failure(mAccessory, new DefaultMposError(ErrorType.ACCESSORY_NOT_FOUND));
        }
    }

    @Override
    public void attachToPinUpdates(AccessoryPinUpdateListener listener) {
        pinStatusListener = listener;
        if (mAccessory != null) {
            listener.success(mAccessory);
        } else {
            listener.failure(mAccessory, new DefaultMposError(ErrorType.ACCESSORY_NOT_FOUND));
        }
    }

    public void notifyAccessoryStatusUpdate(AccessoryState pState) {
        // Goes to the bus singleton, where subscribers to AccessoryStateChangedBusEvent receive
        // it; the stored status listener is not called.
        BusProvider.getInstance().post(new AccessoryStateChangedBusEvent(mAccessory, pState));
    }

    public void notifyBatteryStatusUpdate(AccessoryBatteryState pBatteryState, int pBatteryLevel) {
        // Posts battery state and level together as one bus event with the accessory as source.
        BusProvider.getInstance().post(new AccessoryBatteryStateChangedBusEvent(mAccessory,pBatteryState, pBatteryLevel));
    }

    public void notifyCardStatusUpdate(AccessoryCardEvent pCardEvent){
        BusProvider.getInstance().post(new AccessoryCardStateChangedBusEvent(mAccessory,pCardEvent));
    }

    public void notifyKeyPress(AccessoryKeyEvent pKeyEvent){
        // Key presses likewise reach subscribers through the bus, not keyStatusListener.
        BusProvider.getInstance().post(new AccessoryKeyPressedBusEvent(mAccessory,pKeyEvent));
    }

    public void notifyPINStatusUpdate(PinInformation pinInformation) {
        // Without an attached PIN listener the update is dropped silently.
        if(pinStatusListener != null){

            // Each known state maps to one pin event with the digit count, e.g. state COMPLETED
            // with 4 digits calls update(accessory, ENTRY_COMPLETED, 4); any other state falls to
            // default and is ignored.
            switch (pinInformation.getStates()){
                case UPDATED:
                    pinStatusListener.update(mAccessory, AccessoryPinEvent.DIGITS_CHANGED, pinInformation.getDigits());
                    break;
                case COMPLETED:
                    pinStatusListener.update(mAccessory, AccessoryPinEvent.ENTRY_COMPLETED, pinInformation.getDigits());
                    break;
                case LAST_TRY:
                    pinStatusListener.update(mAccessory, AccessoryPinEvent.LAST_TRY, pinInformation.getDigits());
                    break;
                case INCORRECT:
                    pinStatusListener.update(mAccessory, AccessoryPinEvent.INCORRECT, pinInformation.getDigits());
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Calls the listener without a null check, so attachToPinUpdates must come first or this
     * throws NullPointerException.
     */
    public void notifyPINStatusUpdate(AccessoryPinEvent pinEvent, int digitCount) {
        pinStatusListener.update(mAccessory, pinEvent, digitCount);
    }

}
