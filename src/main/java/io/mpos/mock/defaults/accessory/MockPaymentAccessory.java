/*
 * Simulates a payment accessory whose hardware state is fixed at construction. Its card, display,
 * interaction, log, security, status and system work is delegated to mock modules. Behaviour that
 * tests can vary comes from the shared DefaultMockConfiguration singleton: update requirements,
 * which components exist, encryption readiness, NFC support and whether display calls are
 * suppressed. connect and disconnect pass straight to the communication module. Connecting
 * registers this object as the CommunicationDelegate, so connection state changes and incoming
 * data come back here, where they are only logged.
 */
package io.mpos.mock.defaults.accessory;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.accessories.AccessoryFamily;
import io.mpos.accessories.AccessoryType;
import io.mpos.accessories.AccessoryUpdateRequirementComponent;
import io.mpos.accessories.components.AccessoryComponent;
import io.mpos.accessories.components.AccessoryComponentType;
import io.mpos.accessories.payment.PaymentAccessoryFeatures;
import io.mpos.accessories.payment.listener.PaymentAccessoryDisplayActionListener;
import io.mpos.mock.MockConfiguration;
import io.mpos.mock.defaults.DefaultMockConfiguration;
import io.mpos.mock.defaults.accessory.components.MockCardComponent;
import io.mpos.mock.defaults.accessory.components.MockInteractionComponent;
import io.mpos.mock.defaults.accessory.components.MockPrinterComponent;
import io.mpos.mock.defaults.accessory.components.MockTippingComponent;
import io.mpos.mock.defaults.modules.MockCardProcessingModule;
import io.mpos.mock.defaults.modules.MockDisplayModule;
import io.mpos.mock.defaults.modules.MockInteractionModule;
import io.mpos.mock.defaults.modules.MockLogModule;
import io.mpos.mock.defaults.modules.MockSecurityModule;
import io.mpos.mock.defaults.modules.MockStatusModule;
import io.mpos.mock.defaults.modules.MockSystemModule;
import io.mpos.shared.accessories.DefaultAccessoryDetails;
import io.mpos.shared.accessories.EncryptionDetails;
import io.mpos.shared.accessories.EncryptionDetailsState;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.communicationmodules.CommunicationDelegate;
import io.mpos.shared.communicationmodules.CommunicationModule;
import io.mpos.shared.communicationmodules.SuccessFailureListener;
import io.mpos.shared.helper.Log;
import io.mpos.shared.provider.WhitelistAccessory;
import io.mpos.specs.helper.ByteHelper;

import java.util.EnumSet;

public class MockPaymentAccessory extends AbstractPaymentAccessory implements CommunicationDelegate {

    /**
     * Taken from the singleton in the constructor. displayIdleScreen and displayText cast it to
     * DefaultMockConfiguration, so those two methods rely on it being that concrete type.
     */
    private MockConfiguration configuration;


    public MockPaymentAccessory(CommunicationModule communicationModule) {
        super(communicationModule);

        // Battery state and level are constants. Nothing here changes them after construction.
        mAccessoryBatteryState = AccessoryBatteryState.CHARGING;

        mBatteryLevel = 75;

        // Each module gets this accessory, so module calls act on the state set in this
        // constructor.
        mCardProcessingModule = new MockCardProcessingModule(this);
        mDisplayModule = new MockDisplayModule(this);
        mInteractionModule = new MockInteractionModule(this);
        mLogModule = new MockLogModule(this);
        mSecurityModule = new MockSecurityModule(this);
        mStatusModule = new MockStatusModule(this);
        mSystemModule = new MockSystemModule(this);
        mAccessoryType = AccessoryType.MOCK;
        mAccessoryFamily = AccessoryFamily.MOCK;

        // The last detail is the name of MIURA_SHUTTLE, while the type and family set above are
        // MOCK.
        mAccessoryDetails = new DefaultAccessoryDetails("999999999", "mock-os", "mock-sw", AccessoryType.MIURA_SHUTTLE.name());
        // NFC is not in this base set. getPaymentAccessoryFeatures adds it when the configuration
        // asks for it.
        mPaymentAccessoryFeatures = EnumSet.of(PaymentAccessoryFeatures.MAGNETIC_STRIPE,
            PaymentAccessoryFeatures.ICC, PaymentAccessoryFeatures.EMV_KERNEL, PaymentAccessoryFeatures.SRED_ENCRYPTION,
                PaymentAccessoryFeatures.PIN_ENCRYPTION, PaymentAccessoryFeatures.KEYPAD, PaymentAccessoryFeatures.DISPLAY,
                PaymentAccessoryFeatures.ONLINE_TRANSACTIONS, PaymentAccessoryFeatures.OFFLINE_PIN, PaymentAccessoryFeatures.REFUND);

        // Read once, so changing the source later does not affect an accessory that already
        // exists. A MAGSTRIPE source starts with no card present; any other source starts with a
        // card present.
        MockConfiguration.PaymentAccessorySource paymentAccessorySource = DefaultMockConfiguration.getInstance().getPaymentAccessorySource();
        if(paymentAccessorySource == MockConfiguration.PaymentAccessorySource.MAGSTRIPE) {
            mCardPresent = false;
        } else {
            mCardPresent = true;
        }
        // getEncryptionDetails builds new details on each call and does not return this field.
        mEncryptionDetails = new EncryptionDetails(EncryptionDetailsState.READY, EncryptionDetailsState.READY, EncryptionDetailsState.READY);

        this.configuration = DefaultMockConfiguration.getInstance();

    }

    @Override
    protected void handleQueuedData() {
        //mock doesn't use queued data
    }

    @Override
    public boolean configurationUpdateRequired(WhitelistAccessory whitelistAccessory) {
        // Returns true only when the behaviour is UPDATE_AVAILABLE_AND_REQUIRED and CONFIGURATION
        // is listed. For example, with components {FIRMWARE} this returns false while
        // firmwareUpdateRequired returns true. Any other behaviour gives false whatever the list
        // holds.
        if (this.configuration.getUpdateBehavior() == MockConfiguration.AccessoryUpdateBehavior.UPDATE_AVAILABLE_AND_REQUIRED) {

            return this.configuration.getUpdateRequirementComponents().contains(AccessoryUpdateRequirementComponent.CONFIGURATION);
        }
        return false;
    }


    @Override
    public void connect(SuccessFailureListener listener) {
        // Passing this as the delegate routes connectionStateChanged and onIncomingData back to
        // this class.
        mCommunicationModule.connect(this, listener);
    }

    @Override
    public void connectionStateChanged(AccessoryConnectionState accessoryConnectionState) {
        Log.t("MockPaymentAccessory", "Connection state changed: " + accessoryConnectionState);
    }

    @Override
    public void modulesShouldAbort() {
        //mock doesn't need to abort

    }

    @Override
    public void displayIdleScreen(PaymentAccessoryDisplayActionListener listener) {

        // After a defaults reset, this returns without calling super, so the listener receives no
        // callback at all.
        if (((DefaultMockConfiguration) this.configuration).isDefaultsReset()) {
            return;
        }

        super.displayIdleScreen(listener);
    }

    @Override
    public boolean firmwareUpdateRequired(WhitelistAccessory whitelistAccessory) {
        // Same rule as configurationUpdateRequired, checked against FIRMWARE.
        if (this.configuration.getUpdateBehavior() == MockConfiguration.AccessoryUpdateBehavior.UPDATE_AVAILABLE_AND_REQUIRED) {

            return this.configuration.getUpdateRequirementComponents().contains(AccessoryUpdateRequirementComponent.FIRMWARE);
        }
        return false;
    }

    @Override
    public void displayText(GenericOperationSuccessFailureListener<Accessory, String[]> listener, String[] lines) {

        // Same suppression as displayIdleScreen: the listener is never called while defaults are
        // reset.
        if (((DefaultMockConfiguration) this.configuration).isDefaultsReset()) {
            return;
        }

        super.displayText(listener, lines);

    }

    @Override
    public boolean softwareUpdateRequired(WhitelistAccessory whitelistAccessory) {
        // Same rule as configurationUpdateRequired, checked against SOFTWARE.
        if (this.configuration.getUpdateBehavior() == MockConfiguration.AccessoryUpdateBehavior.UPDATE_AVAILABLE_AND_REQUIRED) {

            return this.configuration.getUpdateRequirementComponents().contains(AccessoryUpdateRequirementComponent.SOFTWARE);
        }
        return false;
    }

    @Override
    public void disconnect(SuccessFailureListener listener) {
        mCommunicationModule.disconnect(listener);
    }

    @Override
    public AccessoryComponent getAccessoryComponent(AccessoryComponentType accessoryComponentType) {

        // A type the configuration does not list yields null. A listed type yields a fresh
        // instance on every call, so listeners and abort flags are not shared between two lookups
        // of the same type.
        if(!this.configuration.getSupportedAccessoryComponentTypes().contains(accessoryComponentType)) {
            return null;
        }

        switch (accessoryComponentType) {
            case PRINTER:
                return new MockPrinterComponent();
            case TIPPING:
                return new MockTippingComponent();
            case INTERACTION:
                return new MockInteractionComponent();
            case CARD:
                return new MockCardComponent();
        }
        return null;
    }

    @Override
    public EncryptionDetails getEncryptionDetails() {
        MockConfiguration mockConfiguration = DefaultMockConfiguration.getInstance();
        // The singleton is read again here instead of the field. A required SECURITY update makes
        // all three states NOT_INITIALIZED; in every other case all three are READY.
        if(mockConfiguration.getUpdateBehavior() == MockConfiguration.AccessoryUpdateBehavior.UPDATE_AVAILABLE_AND_REQUIRED && mockConfiguration.getUpdateRequirementComponents().contains(AccessoryUpdateRequirementComponent.SECURITY)) {
            return new EncryptionDetails(EncryptionDetailsState.NOT_INITIALIZED, EncryptionDetailsState.NOT_INITIALIZED, EncryptionDetailsState.NOT_INITIALIZED);
        } else {
            return new EncryptionDetails(EncryptionDetailsState.READY, EncryptionDetailsState.READY, EncryptionDetailsState.READY);
        }
    }

    @Override
    public EnumSet<PaymentAccessoryFeatures> getPaymentAccessoryFeatures() {
        // Builds a new set each call: NFC when it is configured as an extra feature, plus whatever
        // the base class reports.
        EnumSet<PaymentAccessoryFeatures> paymentAccessoryFeatures = EnumSet.noneOf(PaymentAccessoryFeatures.class);
        if(this.configuration.getPaymentAccessoryExtraFeatures().contains(MockConfiguration.PaymentAccessoryExtraFeature.NFC)) {
            paymentAccessoryFeatures.add(PaymentAccessoryFeatures.NFC);
        }
        paymentAccessoryFeatures.addAll(super.getPaymentAccessoryFeatures());
        return paymentAccessoryFeatures;
    }

    @Override
    public void onIncomingData(byte[] data) {
        // Incoming data is only logged as hex and never parsed.
        Log.t("MockPaymentAccessory", "Got incoming data: " + ByteHelper.toHexString(data));
    }
}
