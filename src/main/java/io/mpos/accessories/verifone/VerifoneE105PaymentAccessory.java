/*
 * Represents the Verifone E105 card reader to the shared payment-accessory framework. The
 * constructor fixes its type, features, encryption states, details and modules, and the other
 * methods handle connection, update checks and incoming data. Each queued response goes through
 * handleQueuedData, which first inspects it for low-battery and key-press status codes and then
 * passes the raw bytes to the current delegate ResponseHandler. The last command handler to
 * execute sets that delegate, and disconnect, unavailability or abort clear it, after which
 * responses are only inspected and logged. A connect call reports success only after
 * AccessoryInitializer finishes.
 */
package io.mpos.accessories.verifone;

import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.accessories.AccessoryDetails;
import io.mpos.accessories.AccessoryFamily;
import io.mpos.accessories.AccessoryType;
import io.mpos.accessories.AccessoryUpdateRequirementComponent;
import io.mpos.accessories.components.AccessoryComponent;
import io.mpos.accessories.components.AccessoryComponentType;
import io.mpos.accessories.events.AccessoryKeyEvent;
import io.mpos.accessories.payment.PaymentAccessoryFeatures;
import io.mpos.accessories.verifone.callback.response.PinCallback;
import io.mpos.accessories.verifone.command.ResponseHandler;
import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.messages.EmvStatus;
import io.mpos.accessories.verifone.modules.VerifoneE105CardProcessingModule;
import io.mpos.accessories.verifone.modules.VerifoneE105SecurityModule;
import io.mpos.accessories.verifone.modules.VerifoneE105StatusModule;
import io.mpos.accessories.verifone.modules.VerifoneE105SystemModule;
import io.mpos.accessories.verifone.support.AccessoryInitializer;
import io.mpos.errors.MposError;
import io.mpos.paymentdetails.PinInformation;
import io.mpos.shared.accessories.DefaultAccessoryDetails;
import io.mpos.shared.accessories.EncryptionDetails;
import io.mpos.shared.accessories.EncryptionDetailsState;
import io.mpos.shared.accessories.PaymentAccessoryRequirement;
import io.mpos.shared.accessories.modules.AbstractDisplayModule;
import io.mpos.shared.accessories.modules.GenericInteractionModule;
import io.mpos.shared.accessories.modules.listener.DisplayIdleScreenListener;
import io.mpos.shared.accessories.modules.listener.DisplayPinUpdateListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.communicationmodules.CommunicationModule;
import io.mpos.shared.communicationmodules.SuccessFailureListener;
import io.mpos.shared.helper.Log;
import io.mpos.shared.provider.WhitelistAccessory;
import io.mpos.shared.provider.WhitelistAccessoryRequirement;
import io.mpos.shared.workflows.accessory.ConfigurationItem;

import java.util.EnumSet;

public class VerifoneE105PaymentAccessory extends AbstractPaymentAccessory {

    /**
     * Handler waiting for the next device response; ResponseHandler.execute installs itself here
     * before sending, and it is cleared on disconnect, unavailability or abort so late responses
     * reach no old handler.
     */
    private ResponseHandler delegateHandler;

    /**
     * Listener from connect, held until initialization after CONNECTED reports success or failure,
     * then cleared so that outcome is reported to it once.
     */
    private SuccessFailureListener connectionListener;
    /**
     * Set when a PIN callback reports entry completed; the next response then yields one CANCEL
     * key event if it is the PIN-abort status, otherwise one OK key event, and the flag is reset.
     */
    boolean pinEntryInProgress = false;

    public VerifoneE105PaymentAccessory(final CommunicationModule communicationModule) {
        super(communicationModule);

        // SET DETAILS
        mAccessoryType = AccessoryType.VERIFONE_E105;
        mAccessoryFamily = AccessoryFamily.VERIFONE_E105;
        mAccessoryDetails = new DefaultAccessoryDetails(null, null, null, null);
        mPaymentAccessoryFeatures = EnumSet.of(PaymentAccessoryFeatures.ICC, PaymentAccessoryFeatures.EMV_KERNEL, PaymentAccessoryFeatures.SRED_ENCRYPTION, PaymentAccessoryFeatures.PIN_ENCRYPTION, PaymentAccessoryFeatures.KEYPAD, PaymentAccessoryFeatures.ONLINE_TRANSACTIONS, PaymentAccessoryFeatures.OFFLINE_PIN, PaymentAccessoryFeatures.REFUND);
        mPaymentAccessoryRequirements = EnumSet.of(PaymentAccessoryRequirement.AUTHENTICATE_BEFORE_UPDATE);

        // SET ENCRYPTION DETAILS
        mEncryptionDetails = new EncryptionDetails();
        // All three encryption states are READY from construction; within this class only
        // setEncryptionDetails changes them, by replacing the whole object.
        mEncryptionDetails.setSredState(EncryptionDetailsState.READY);
        mEncryptionDetails.setPinState(EncryptionDetailsState.READY);
        mEncryptionDetails.setGenericState(EncryptionDetailsState.READY);

        // SET DEFAULT VALUES
        mBatteryLevel = -1;
        // A level of -1 with UNKNOWN state means no reading yet; a low-battery status later
        // reports CRITICAL with level 0 through the status module.
        mAccessoryBatteryState = AccessoryBatteryState.UNKNOWN;
        // Replaces the all-null details assigned earlier in the constructor, so these fixed values
        // are what callers see until setAccessoryDetails is called.
        mAccessoryDetails = new DefaultAccessoryDetails("01050815", "n/a", "n/a", "TEST");


        // Every display call completes at once by echoing its inputs back to the listener, so
        // callers waiting on a display step carry on without the terminal showing anything; a null
        // listener is simply skipped.
        mDisplayModule = new AbstractDisplayModule(this) {
            @Override
            public void displayText(String[] text, GenericOperationSuccessFailureListener listener) {
                // dummy implementation with no effects
                if (listener != null)
                    listener.onOperationSuccess(VerifoneE105PaymentAccessory.this, text);
            }

            @Override
            public void displayPinUpdate(PinInformation information, String[] text, DisplayPinUpdateListener listener) {
                // dummy implementation with no effects
                if (listener != null)
                    listener.success(VerifoneE105PaymentAccessory.this, information, text);
            }

            @Override
            public void displayIdleScreen(DisplayIdleScreenListener listener) {
                // dummy implementation with no effects
                if (listener != null)
                    listener.success(VerifoneE105PaymentAccessory.this);
            }

            @Override
            public void displayIdleScreenAfterTimeout() {
                // dummy implementation with no effects
            }

            @Override
            public void cancelDisplayIdleScreenAfterTimeout() {
                // dummy implementation with no effects
            }
        };
        mInteractionModule = new GenericInteractionModule(this);
        mCardProcessingModule = new VerifoneE105CardProcessingModule(this);
        mSystemModule = new VerifoneE105SystemModule(this);
        mSecurityModule = new VerifoneE105SecurityModule(this);
        // Response dispatch casts mStatusModule to VerifoneE105StatusModule, so this field must
        // keep that type.
        mStatusModule = new VerifoneE105StatusModule(this);
    }

    /**
     * Runs the battery check before the key check for every response, whether or not a delegate is
     * set.
     */
    private void dispatchResponse(final byte[] response) {
        // check battery
        checkBatteryStatus(response);

        // verify if any keystrokes occured
        handleKeyEvents(response);

    }

    /**
     * Matches a two-byte status prefix, the standard system error code followed by the low-battery
     * code; any such response, even a longer one, is reported as CRITICAL at level 0, and
     * responses under two bytes are skipped.
     */
    private void checkBatteryStatus(byte[] response) {
        if(response.length >= 2) {
            if(response[0] == ApduStatus.STANDARD_SYSTEM_ERROR.getCode() && response[1] == EmvStatus.LOW_BATTERY.getCode()) {
                VerifoneE105StatusModule module = (VerifoneE105StatusModule) this.mStatusModule;
                module.notifyBatteryStatusUpdate(AccessoryBatteryState.CRITICAL, 0);
            }
        }
    }

    private void handleKeyEvents(byte[] response) {
        // The PIN-abort status must be exactly two bytes and counts as CANCEL only while a
        // completed PIN entry is pending; clearing the flag here stops the OK branch below from
        // also firing.
        if(response.length == 2 && response[0] == ApduStatus.EXECUTION_ERROR.getCode() && response[1] == EmvStatus.PIN_ABORT.getCode() && pinEntryInProgress) {
            VerifoneE105StatusModule module = (VerifoneE105StatusModule) this.mStatusModule;
            module.notifyKeyPress(AccessoryKeyEvent.CANCEL);
            pinEntryInProgress = false;
        }
        // Any other response arriving while the flag is set is taken as that OK press, whatever
        // its content.
        if(pinEntryInProgress) {
            // in PIN ENTRY Mode, the first press down is the OK button
            VerifoneE105StatusModule module = (VerifoneE105StatusModule) this.mStatusModule;
            module.notifyKeyPress(AccessoryKeyEvent.OK);
            pinEntryInProgress = false;
        }

        // A PIN callback re-arms the flag from its entry-completed state, then maps digit deletion
        // to BACK and digit entry to NUMERIC; other status codes emit no key event. Example: a
        // callback with entry completed and a non-digit status emits nothing now but makes the
        // next response an OK.
        if(PinCallback.isValidPinCode(response)) {
            PinCallback callback = new PinCallback(response);
            pinEntryInProgress = callback.isEntryCompleted();
            switch (callback.getStatusCode()) {
                case PIN_DIGIT_DELETED: {
                    VerifoneE105StatusModule module = (VerifoneE105StatusModule) this.mStatusModule;
                    module.notifyKeyPress(AccessoryKeyEvent.BACK);
                }; break;
                case PIN_DIGIT_ENTERED: {
                    VerifoneE105StatusModule module = (VerifoneE105StatusModule) this.mStatusModule;
                    module.notifyKeyPress(AccessoryKeyEvent.NUMERIC);
                } break;
                default: break;
            }
        }
    }

    @Override
    public void handleQueuedData() {
        byte[] response = getCurrentQueuedData();

        // Status inspection comes first, then the same bytes go to the delegate; with no delegate
        // the response is only logged and dropped.
        dispatchResponse(response);

        if(delegateHandler != null) {
            delegateHandler.handleResponse(response);
        } else {
            Log.w("VerifoneE105PaymentAccessory", "no set delegate. most likely a disconnected accessory");
        }
    }

    public boolean isShowIdleScreenTimerAfterCardRemoval() {
        return mShowIdleScreenTimerAfterCardRemoval;
    }

    /**
     * Only logs the outcome; no state changes.
     */
    public void notifyPINEntryCompleted(boolean success) {
        Log.d("PIN", "notifyPINEntryComplete success=" + success);
    }

    public void setAccessoryDetails(AccessoryDetails accessoryDetails) {
        mAccessoryDetails = accessoryDetails;
    }

    @Override
    public void setBatteryLevel(int batteryLevel) {
        mBatteryLevel = batteryLevel;
    }

    public void setBatteryState(AccessoryBatteryState batteryState) {
        mAccessoryBatteryState = batteryState;
    }

    public void setCardPresent(boolean cardPresent) {
        mCardPresent = cardPresent;
    }

    public void setEncryptionDetails(EncryptionDetails encryptionDetails) {
        mEncryptionDetails = encryptionDetails;
    }

    public void setShowIdleScreenTimerAfterCardRemoval(boolean showIdleScreenTimerAfterCardRemoval) {
        mShowIdleScreenTimerAfterCardRemoval = showIdleScreenTimerAfterCardRemoval;
    }

    public void setDelegateHandler(ResponseHandler handler) {
        this.delegateHandler = handler;
    }

    public ResponseHandler getDelegateHandler() {
        return this.delegateHandler;
    }

    @Override
    public boolean configurationUpdateRequired(WhitelistAccessory whitelistAccessory) {
        // No required configuration means nothing to update.
        if(whitelistAccessory.getRequiredConfiguration() == null) {
            return false;
        }

        // Each requirement other than "clear" needs a current configuration item with the same
        // name and a hash equal to its SHA-256 value; the first one without a match returns true.
        // Example: requirements clear and emv with hash A against a current emv with hash B return
        // true, while matching hashes, or clear alone, return false.
        for(WhitelistAccessoryRequirement requirement : whitelistAccessory.getRequiredConfiguration()) {
            if("clear".equals(requirement.getName())) {
                continue;
            }
            // verify if we have the hash on file
            boolean hashOnFile = false;
            for(ConfigurationItem item : mCurrentConfiguration) {
                if(item.getName().equals(requirement.getName()) && item.getHash().equals(requirement.getSha256())) {
                    hashOnFile = true;
                    break;
                }
            }
            if(!hashOnFile) {
                return true;
            }
        }
        // all validated ok.
        return false;
    }

    @Override
    public void connect(SuccessFailureListener listener) {
        this.connectionListener = listener;
        // Success from the communication module is not forwarded; the caller hears of success only
        // after initialization in connectionStateChanged, while transport failures go straight to
        // the stored listener.
        mCommunicationModule.connect(this, new SuccessFailureListener() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(MposError error) {
                connectionListener.onFailure(error);
            }
        });
    }

    @Override
    public void connectionStateChanged(AccessoryConnectionState state) {
        switch(state) {
            case CONNECTED:
                // On CONNECTED the device is initialized first; either way it ends, the stored
                // listener is told and cleared, and only then does the superclass learn of the
                // CONNECTED state.
                AccessoryInitializer.startInitialization(this, new SuccessFailureListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (connectionListener != null)
                            connectionListener.onSuccess(result);
                        connectionListener = null;
                        VerifoneE105PaymentAccessory.super.connectionStateChanged(state);
                    }

                    @Override
                    public void onFailure(MposError error) {
                        if (connectionListener != null)
                            connectionListener.onFailure(error);
                        connectionListener = null;
                        VerifoneE105PaymentAccessory.super.connectionStateChanged(state);
                    }
                });
                break;
            // Both states drop the delegate and fall through to default so the superclass still
            // receives the state.
            case CONNECTED_BUT_UNAVAILABLE: // intentional fallthrough
            case DISCONNECTED:
                // clear pending operations
                this.delegateHandler = null;
            default:
                super.connectionStateChanged(state);
                break;
        }
    }

    @Override
    public void disconnect(SuccessFailureListener listener) {
        // Goes straight to the communication module; the delegate is cleared when the DISCONNECTED
        // state arrives.
        mCommunicationModule.disconnect(listener);
    }

    /**
     * Firmware and software updates are never requested here; configuration is the only component
     * offered for update.
     */
    @Override
    public boolean firmwareUpdateRequired(WhitelistAccessory whitelistAccessory) {
        return false;
    }

    @Override
    public EnumSet getComponentsToUpdate() {
        return EnumSet.of(AccessoryUpdateRequirementComponent.CONFIGURATION);
    }

    @Override
    public AccessoryComponent getAccessoryComponent(AccessoryComponentType accessoryComponentType) {
        // No component is exposed for any type.
        return null;
    }

    @Override
    public void modulesShouldAbort() {
        // Abort only drops the delegate, so the handler that sent the last command never receives
        // its reply; nothing is sent to the device.
        this.delegateHandler = null;
    }

    @Override
    public boolean softwareUpdateRequired(WhitelistAccessory whitelistAccessory) {
        return false;
    }
}
