/*
 * Holds the switches that mock components read to decide how a simulated payment, gateway,
 * accessory or interaction behaves: enum choices, option sets, a no-CVM limit and two delays. Two
 * static instances exist: getInstance hands out the shared current one, and getDefaultInstance a
 * separate baseline. The current configuration changes through the setters, through
 * resetToDefaults, or through applyBehaviorForAmount, which maps a fixed list of amounts to
 * presets. Each preset first calls applyDefaults and then changes one or two fields, so presets
 * never stack. Fields hold plain references, so EnumSets passed in or handed out are shared with
 * the caller rather than copied.
 */
package io.mpos.mock.defaults;

import io.mpos.accessories.AccessoryUpdateRequirementComponent;
import io.mpos.accessories.components.AccessoryComponentType;
import io.mpos.mock.MockConfiguration;
import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.paymentdetails.PaymentDetailsSource;

import java.math.BigDecimal;
import java.util.EnumSet;

public class DefaultMockConfiguration implements MockConfiguration {

    public static final BigDecimal AMOUNT_12_34 = new BigDecimal("12.34");
    /**
     * AMOUNT_106 through AMOUNT_117_7 are checked by applyBehaviorForAmount in this order. Because
     * they are built from strings, each keeps its scale as written: AMOUNT_115_0 has scale 1 and
     * AMOUNT_106 has scale 0.
     */
    public static final BigDecimal AMOUNT_106 =  new BigDecimal("106");
    public static final BigDecimal AMOUNT_107_1 = new BigDecimal("107.1");
    public static final BigDecimal AMOUNT_108_2 = new BigDecimal("108.2");
    public static final BigDecimal AMOUNT_109_3 = new BigDecimal("109.3");
    public static final BigDecimal AMOUNT_110_4 = new BigDecimal("110.4");
    public static final BigDecimal AMOUNT_111_5 = new BigDecimal("111.5");
    public static final BigDecimal AMOUNT_112_6 = new BigDecimal("112.6");
    public static final BigDecimal AMOUNT_113_73 = new BigDecimal("113.73");
    public static final BigDecimal AMOUNT_114_99 = new BigDecimal("114.99");
    public static final BigDecimal AMOUNT_115_0 = new BigDecimal("115.0");
    public static final BigDecimal AMOUNT_116_55 = new BigDecimal("116.55");
    public static final BigDecimal AMOUNT_117_7 = new BigDecimal("117.7");


    /**
     * Baseline that copyFrom restores when applyBehaviorForAmount gets an unmatched amount. It is
     * built from the field initialisers, so its updateRequirementComponents is null, and within
     * this class it is only read; changes made through getDefaultInstance alter what later
     * restores copy.
     */
    private static DefaultMockConfiguration defaultInstance = new DefaultMockConfiguration();
    /**
     * getInstance returns this reference: an object of its own, so presets and setters leave the
     * baseline in defaultInstance as it is.
     */
    private static DefaultMockConfiguration currentInstance = new DefaultMockConfiguration();

    /**
     * Every caller gets the same object, so a setter or preset applied through it affects every
     * component that reads the configuration afterwards.
     */
    public static MockConfiguration getInstance() {
        return currentInstance;
    }

    /**
     * Returns the baseline object itself, not a copy.
     */
    public static MockConfiguration getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Assigns field by field, so after a copy both instances hold the same EnumSet objects, and an
     * in-place change to one set shows in both. It leaves the delays,
     * paymentAccessoryExtraFeatures, gatewayProvisioningBehavior,
     * gatewayProcessingOptionsAllowedSources and defaultsReset as they were.
     */
    void copyFrom(DefaultMockConfiguration other) {
        paymentAccessoryBehavior = other.paymentAccessoryBehavior;
        paymentAccessoryOptions = other.paymentAccessoryOptions;
        paymentAccessorySource = other.paymentAccessorySource;
        paymentDetailsScheme = other.paymentDetailsScheme;
        gatewayBehavior = other.gatewayBehavior;
        gatewayOptions = other.gatewayOptions;
        updateBehavior = other.updateBehavior;
        accessoryConnectionBehavior = other.accessoryConnectionBehavior;
        updateRequirementComponents = other.updateRequirementComponents;
        tippingAccessoryComponentBehavior = other.tippingAccessoryComponentBehavior;
        printerAccessoryComponentBehavior = other.printerAccessoryComponentBehavior;
        askForConfirmationInteractionComponentBehavior = other.askForConfirmationInteractionComponentBehavior;
        askForNumberInteractionComponentBehavior = other.askForNumberInteractionComponentBehavior;
        readCardBehaviour = other.readCardBehaviour;
        supportedAccessoryComponentTypes = other.supportedAccessoryComponentTypes;
        whitelistBehavior = other.whitelistBehavior;
        supportedGatewayFeatures = EnumSet.allOf(GatewayFeature.class);
        processingWorkflowBehaviors = other.processingWorkflowBehaviors;
        noCvmLimit = other.noCvmLimit;
    }

    // Applies the preset matching the given amount; any other amount restores the default instance's settings.
    public void applyBehaviorForAmount(BigDecimal amount) {

        // A null amount changes nothing: no preset runs and the baseline is not restored either.
        if (amount == null) {
            return;
        }

        // compareTo ignores scale, so 106.00 (scale 2) matches AMOUNT_106 (scale 0) and 115
        // matches AMOUNT_115_0; equals would reject both because the scales differ.
        if (amount.compareTo(AMOUNT_106) == 0) {
            applyDefaults();
        } else if (amount.compareTo(AMOUNT_107_1) == 0) {
            applyPinAskOk();
        } else if (amount.compareTo(AMOUNT_108_2) == 0) {
            applyAskSignature();
        } else if (amount.compareTo(AMOUNT_109_3) == 0) {
            applyDeclineOffline();
        } else if (amount.compareTo(AMOUNT_110_4) == 0) {
            applyDeclineOnline();
        } else if (amount.compareTo(AMOUNT_111_5) == 0) {
            applyAbort();
        } else if (amount.compareTo(AMOUNT_112_6) == 0) {
            applyAbortWithPin();
        } else if (amount.compareTo(AMOUNT_113_73) == 0) {
            applyIccMultipleApps();
        } else if (amount.compareTo(AMOUNT_114_99) == 0) {
            applyGatewayDecline();
        } else if (amount.compareTo(AMOUNT_115_0) == 0) {
            applyGatewayErrorDuringFinalize();
        } else if (amount.compareTo(AMOUNT_116_55) == 0) {
            applyMastercardIdentification();
        } else if (amount.compareTo(AMOUNT_117_7) == 0) {
            applyGatewayInconclusive();
        } else {
            // Reached for every amount not listed above, e.g. 12.34, 105.99 or 118.
            copyFrom(defaultInstance);
        }
    }

    /**
     * Resets the fields that presets build on. Unlike resetToDefaults, it does not touch the
     * delays, paymentAccessoryExtraFeatures, gatewayProvisioningBehavior or
     * gatewayProcessingOptionsAllowedSources. Unlike the field initialiser, it gives
     * updateRequirementComponents an empty set instead of null.
     */
    void applyDefaults() {
        paymentAccessoryBehavior = PaymentAccessoryBehavior.APPROVE;
        paymentAccessoryOptions = EnumSet.of(PaymentAccessoryOptions.NONE);
        paymentAccessorySource = PaymentAccessorySource.ICC;
        paymentDetailsScheme = PaymentDetailsScheme.VISA;
        gatewayBehavior = GatewayBehavior.APPROVE;
        gatewayOptions = EnumSet.of(GatewayOptions.NONE);
        updateBehavior = AccessoryUpdateBehavior.NO_UPDATE;
        accessoryConnectionBehavior = AccessoryConnectionBehavior.SUCCESS;
        updateRequirementComponents = EnumSet.noneOf(AccessoryUpdateRequirementComponent.class);
        tippingAccessoryComponentBehavior = TippingAccessoryComponentBehavior.ENTERED;
        printerAccessoryComponentBehavior = PrinterAccessoryComponentBehavior.NORMAL;
        askForConfirmationInteractionComponentBehavior = AskForConfirmationInteractionComponentBehavior.OK_PRESSED;
        askForNumberInteractionComponentBehavior = AskForNumberInteractionComponentBehavior.SUCCESS;
        readCardBehaviour = ReadCardBehavior.CARD_SWIPED;
        // allOf takes every constant of the enum, so any AccessoryComponentType counts as
        // supported unless a setter narrows the set.
        supportedAccessoryComponentTypes = EnumSet.allOf(AccessoryComponentType.class);
        whitelistBehavior = WhitelistBehavior.INCLUDE_CONNECTED;
        supportedGatewayFeatures = EnumSet.allOf(GatewayFeature.class);
        processingWorkflowBehaviors = EnumSet.noneOf(MockConfiguration.ProcessingWorkflowBehavior.class);
        noCvmLimit = BigDecimal.ZERO;
    }

    /**
     * Calling applyDefaults first keeps presets from stacking: applying 114.99 and then 107.1
     * leaves gatewayBehavior back at APPROVE, with only PIN_ASK_OK in the options.
     */
    void applyPinAskOk() {
        applyDefaults();
        // Replaces the {NONE} set rather than adding to it, so the options hold PIN_ASK_OK alone.
        paymentAccessoryOptions = EnumSet.of(PaymentAccessoryOptions.PIN_ASK_OK);
    }

    void applyAskSignature() {
        applyDefaults();
        paymentAccessoryOptions = EnumSet.of(PaymentAccessoryOptions.ASK_SIGNATURE);
    }

    void applyDeclineOffline() {
        applyDefaults();
        paymentAccessoryBehavior = PaymentAccessoryBehavior.DECLINE_OFFLINE;
    }

    void applyDeclineOnline() {
        applyDefaults();
        paymentAccessoryBehavior = PaymentAccessoryBehavior.DECLINE_ONLINE;
    }

    /**
     * The initialisers give each new instance, including both static ones, its starting
     * configuration; they match the values resetToDefaults assigns.
     */
    private MockConfiguration.PaymentAccessoryBehavior paymentAccessoryBehavior = MockConfiguration.PaymentAccessoryBehavior.APPROVE;
    private EnumSet<MockConfiguration.PaymentAccessoryOptions> paymentAccessoryOptions = EnumSet.of(MockConfiguration.PaymentAccessoryOptions.NONE);
    private EnumSet<MockConfiguration.PaymentAccessoryExtraFeature> paymentAccessoryExtraFeatures = EnumSet.noneOf(MockConfiguration.PaymentAccessoryExtraFeature.class);
    private MockConfiguration.PaymentAccessorySource paymentAccessorySource = MockConfiguration.PaymentAccessorySource.ICC;
    private MockConfiguration.GatewayBehavior gatewayBehavior = MockConfiguration.GatewayBehavior.APPROVE;
    private MockConfiguration.GatewayProvisioningBehavior gatewayProvisioningBehavior = MockConfiguration.GatewayProvisioningBehavior.SUCCESS;
    private EnumSet<MockConfiguration.GatewayOptions> gatewayOptions = EnumSet.of(MockConfiguration.GatewayOptions.NONE);
    private EnumSet<PaymentDetailsSource> gatewayProcessingOptionsAllowedSources = EnumSet.allOf(PaymentDetailsSource.class);
    private MockConfiguration.AccessoryUpdateBehavior updateBehavior = MockConfiguration.AccessoryUpdateBehavior.NO_UPDATE;
    private MockConfiguration.AccessoryConnectionBehavior accessoryConnectionBehavior = MockConfiguration.AccessoryConnectionBehavior.SUCCESS;
    /**
     * Has no initialiser, so getUpdateRequirementComponents returns null until applyDefaults, a
     * preset or the setter assigns it; resetToDefaults does not assign it.
     */
    private EnumSet<AccessoryUpdateRequirementComponent> updateRequirementComponents;
    private MockConfiguration.WhitelistBehavior whitelistBehavior = WhitelistBehavior.INCLUDE_CONNECTED;
    private MockConfiguration.PrinterAccessoryComponentBehavior printerAccessoryComponentBehavior = MockConfiguration.PrinterAccessoryComponentBehavior.NORMAL;
    private MockConfiguration.TippingAccessoryComponentBehavior tippingAccessoryComponentBehavior = MockConfiguration.TippingAccessoryComponentBehavior.ENTERED;
    private MockConfiguration.AskForConfirmationInteractionComponentBehavior askForConfirmationInteractionComponentBehavior = MockConfiguration.AskForConfirmationInteractionComponentBehavior.OK_PRESSED;
    private MockConfiguration.AskForNumberInteractionComponentBehavior askForNumberInteractionComponentBehavior = MockConfiguration.AskForNumberInteractionComponentBehavior.SUCCESS;
    private MockConfiguration.ReadCardBehavior readCardBehaviour = MockConfiguration.ReadCardBehavior.CARD_SWIPED;
    private EnumSet<AccessoryComponentType> supportedAccessoryComponentTypes = EnumSet.allOf(AccessoryComponentType.class);
    private EnumSet<MockConfiguration.GatewayFeature> supportedGatewayFeatures = EnumSet.allOf(MockConfiguration.GatewayFeature.class);
    private EnumSet<MockConfiguration.ProcessingWorkflowBehavior> processingWorkflowBehaviors = EnumSet.noneOf(MockConfiguration.ProcessingWorkflowBehavior.class);

    @Override
    public MockConfiguration.AccessoryConnectionBehavior getAccessoryConnectionBehavior() {
        return accessoryConnectionBehavior;
    }

    @Override
    public MockConfiguration.AskForConfirmationInteractionComponentBehavior getAskForConfirmationInteractionComponentBehavior() {
        return askForConfirmationInteractionComponentBehavior;
    }

    @Override
    public MockConfiguration.AskForNumberInteractionComponentBehavior getAskForNumberInteractionComponentBehavior() {
        return askForNumberInteractionComponentBehavior;
    }

    @Override
    public long getDelayLong() {
        return delayLong;
    }

    /**
     * The mock connect and disconnect pass this value to Thread.sleep, so there it counts in
     * milliseconds: 500 means half a second before the listener fires.
     */
    private long delayShort = 500;

    @Override
    public long getDelayShort() {
        return delayShort;
    }

    /**
     * Defaults to 700; resetToDefaults restores it, but applyDefaults and copyFrom do not.
     */
    private long delayLong = 700;

    @Override
    public MockConfiguration.GatewayBehavior getGatewayBehavior() {
        return gatewayBehavior;
    }

    /**
     * Getters hand out the stored EnumSet itself, so adding or removing elements on the returned
     * set changes this configuration directly.
     */
    @Override
    public EnumSet<MockConfiguration.GatewayOptions> getGatewayOptions() {
        return gatewayOptions;
    }

    @Override
    public EnumSet<PaymentDetailsSource> getGatewayProcessingOptionsAllowedSources() {
        return gatewayProcessingOptionsAllowedSources;
    }

    @Override
    public MockConfiguration.GatewayProvisioningBehavior getGatewayProvisioningBehavior() {
        return gatewayProvisioningBehavior;
    }

    @Override
    public BigDecimal getNoCvmLimit() {
        return noCvmLimit;
    }

    /**
     * Zero by default; the setter stores any value, including null.
     */
    private BigDecimal noCvmLimit = BigDecimal.ZERO;

    @Override
    public MockConfiguration.PaymentAccessoryBehavior getPaymentAccessoryBehavior() {
        return paymentAccessoryBehavior;
    }

    @Override
    public EnumSet<MockConfiguration.PaymentAccessoryExtraFeature> getPaymentAccessoryExtraFeatures() {
        return paymentAccessoryExtraFeatures;
    }

    @Override
    public EnumSet<MockConfiguration.PaymentAccessoryOptions> getPaymentAccessoryOptions() {
        return paymentAccessoryOptions;
    }

    @Override
    public MockConfiguration.PaymentAccessorySource getPaymentAccessorySource() {
        return paymentAccessorySource;
    }

    @Override
    public PaymentDetailsScheme getPaymentDetailsScheme() {
        return paymentDetailsScheme;
    }

    @Override
    public MockConfiguration.PrinterAccessoryComponentBehavior getPrinterAccessoryComponentBehavior() {
        return printerAccessoryComponentBehavior;
    }

    @Override
    public EnumSet<MockConfiguration.ProcessingWorkflowBehavior> getProcessingWorkflowBehaviors() {
        return processingWorkflowBehaviors;
    }

    @Override
    public MockConfiguration.ReadCardBehavior getReadCardBehaviour() {
        return readCardBehaviour;
    }

    @Override
    public EnumSet<AccessoryComponentType> getSupportedAccessoryComponentTypes() {
        return supportedAccessoryComponentTypes;
    }

    @Override
    public EnumSet<MockConfiguration.GatewayFeature> getSupportedGatewayFeatures() {
        return supportedGatewayFeatures;
    }

    @Override
    public MockConfiguration.TippingAccessoryComponentBehavior getTippingAccessoryComponentBehavior() {
        return tippingAccessoryComponentBehavior;
    }

    @Override
    public MockConfiguration.AccessoryUpdateBehavior getUpdateBehavior() {
        return updateBehavior;
    }

    @Override
    public EnumSet<AccessoryUpdateRequirementComponent> getUpdateRequirementComponents() {
        return updateRequirementComponents;
    }

    @Override
    public MockConfiguration.WhitelistBehavior getWhitelistBehavior() {
        return whitelistBehavior;
    }

    /**
     * VISA by default; the 116.55 preset switches it to MASTERCARD.
     */
    private PaymentDetailsScheme paymentDetailsScheme = PaymentDetailsScheme.VISA;

    void applyAbort() {
        applyDefaults();
        paymentAccessoryBehavior = PaymentAccessoryBehavior.ABORT;
    }


    /**
     * Combines the 107.1 and 111.5 changes: PIN_ASK_OK options together with the ABORT behavior.
     */
    void applyAbortWithPin() {
        applyDefaults();
        paymentAccessoryOptions  = EnumSet.of(PaymentAccessoryOptions.PIN_ASK_OK);
        paymentAccessoryBehavior = PaymentAccessoryBehavior.ABORT;
    }

    void applyIccMultipleApps() {
        applyDefaults();
        paymentAccessorySource = PaymentAccessorySource.ICC_WITH_MULTIPLE_APPS;
    }

    void applyGatewayDecline() {
        applyDefaults();
        gatewayBehavior = GatewayBehavior.DECLINE;
    }

    void applyGatewayErrorDuringFinalize() {
        applyDefaults();
        gatewayBehavior = GatewayBehavior.ERROR_DURING_FINALIZE_OR_VOID;
    }

    void applyMastercardIdentification() {
        applyDefaults();
        paymentDetailsScheme = PaymentDetailsScheme.MASTERCARD;
        // Like the option presets, this replaces the {NONE} gateway set, so it holds
        // REQUIRE_IDENTIFICATION alone.
        gatewayOptions = EnumSet.of(GatewayOptions.REQUIRE_IDENTIFICATION);
    }

    void applyGatewayInconclusive() {
        applyDefaults();
        gatewayBehavior = GatewayBehavior.INCONCLUSIVE_DURING_FINALIZE_OR_VOID;
    }

    private boolean defaultsReset;


    public boolean isDefaultsReset() {
        return defaultsReset;
    }

    //=============================================
    // START Reset to defaults code
    //=============================================
    @Override
    public void resetToDefaults() {
        // Restores each field except updateRequirementComponents to its initialiser value,
        // including the delays and the fields that applyDefaults skips. It creates fresh EnumSets,
        // so sets handed out earlier are no longer the live ones.
        paymentAccessoryBehavior = MockConfiguration.PaymentAccessoryBehavior.APPROVE;
        paymentAccessoryOptions = EnumSet.of(MockConfiguration.PaymentAccessoryOptions.NONE);
        paymentAccessoryExtraFeatures = EnumSet.noneOf(MockConfiguration.PaymentAccessoryExtraFeature.class);
        paymentAccessorySource = MockConfiguration.PaymentAccessorySource.ICC;
        gatewayBehavior = MockConfiguration.GatewayBehavior.APPROVE;
        gatewayProvisioningBehavior = MockConfiguration.GatewayProvisioningBehavior.SUCCESS;
        gatewayOptions = EnumSet.of(MockConfiguration.GatewayOptions.NONE);
        gatewayProcessingOptionsAllowedSources = EnumSet.allOf(PaymentDetailsSource.class);
        updateBehavior = MockConfiguration.AccessoryUpdateBehavior.NO_UPDATE;
        accessoryConnectionBehavior = MockConfiguration.AccessoryConnectionBehavior.SUCCESS;
        tippingAccessoryComponentBehavior = MockConfiguration.TippingAccessoryComponentBehavior.ENTERED;
        printerAccessoryComponentBehavior = MockConfiguration.PrinterAccessoryComponentBehavior.NORMAL;
        askForConfirmationInteractionComponentBehavior = MockConfiguration.AskForConfirmationInteractionComponentBehavior.OK_PRESSED;
        askForNumberInteractionComponentBehavior = MockConfiguration.AskForNumberInteractionComponentBehavior.SUCCESS;
        readCardBehaviour = MockConfiguration.ReadCardBehavior.CARD_SWIPED;
        supportedAccessoryComponentTypes = EnumSet.allOf(AccessoryComponentType.class);
        paymentDetailsScheme = PaymentDetailsScheme.VISA;
        whitelistBehavior = WhitelistBehavior.INCLUDE_CONNECTED;
        supportedGatewayFeatures = EnumSet.allOf(MockConfiguration.GatewayFeature.class);
        processingWorkflowBehaviors = EnumSet.noneOf(MockConfiguration.ProcessingWorkflowBehavior.class);
        noCvmLimit = BigDecimal.ZERO;

        delayShort = 500;
        delayLong = 700;

        defaultsReset = false;
    }

    //=============================================
    // START Setters
    //=============================================
    @Override
    public void setAccessoryConnectionBehavior(MockConfiguration.AccessoryConnectionBehavior behavior) {
        // A mock connect already waiting out its delay also sees the new value, because it reads
        // the behavior only after the sleep.
        this.accessoryConnectionBehavior = behavior;
    }

    @Override
    public void setAskForConfirmationInteractionComponentBehavior(MockConfiguration.AskForConfirmationInteractionComponentBehavior behavior) {
        this.askForConfirmationInteractionComponentBehavior = behavior;
    }

    @Override
    public void setAskForNumberInteractionComponentBehavior(MockConfiguration.AskForNumberInteractionComponentBehavior behavior) {
        this.askForNumberInteractionComponentBehavior = behavior;
    }

    @Override
    public void setDelayLong(long delay) {
        this.delayLong = delay;
    }

    @Override
    public void setDelayShort(long delay) {
        // A negative value would make Thread.sleep in the mock connect and disconnect throw
        // IllegalArgumentException, so neither listener callback would run.
        this.delayShort = delay;
    }

    @Override
    public void setGatewayBehavior(MockConfiguration.GatewayBehavior behavior) {
        this.gatewayBehavior = behavior;
    }

    @Override
    public void setGatewayOptions(EnumSet<MockConfiguration.GatewayOptions> set) {
        // A null set becomes {NONE}, the same value applyDefaults uses; any other set is stored by
        // reference, not copied.
        this.gatewayOptions = set == null ? EnumSet.of(MockConfiguration.GatewayOptions.NONE) : set;
    }

    @Override
    public void setGatewayProcessingOptionsAllowedSources(EnumSet<PaymentDetailsSource> sources) {
        // Unlike the options setters, this stores null as is, and the getter then returns null.
        this.gatewayProcessingOptionsAllowedSources = sources;
    }

    @Override
    public void setGatewayProvisioningBehavior(MockConfiguration.GatewayProvisioningBehavior behavior) {
        this.gatewayProvisioningBehavior = behavior;
    }

    @Override
    public void setNoCvmLimit(BigDecimal amount) {
        this.noCvmLimit = amount;
    }

    @Override
    public void setPaymentAccessoryBehavior(MockConfiguration.PaymentAccessoryBehavior behavior) {
        this.paymentAccessoryBehavior = behavior;
    }

    @Override
    public void setPaymentAccessoryExtraFeatures(EnumSet<MockConfiguration.PaymentAccessoryExtraFeature> features) {
        this.paymentAccessoryExtraFeatures = features;
    }

    @Override
    public void setPaymentAccessoryOptions(EnumSet<MockConfiguration.PaymentAccessoryOptions> set) {
        // Same null rule as setGatewayOptions: null becomes {NONE}.
        this.paymentAccessoryOptions = set == null ? EnumSet.of(MockConfiguration.PaymentAccessoryOptions.NONE) : set;
    }

    @Override
    public void setPaymentAccessorySource(MockConfiguration.PaymentAccessorySource source) {
        this.paymentAccessorySource = source;
    }

    @Override
    public void setPaymentDetailsScheme(PaymentDetailsScheme scheme) {
        this.paymentDetailsScheme = scheme;
    }

    @Override
    public void setPrinterAccessoryComponentBehavior(MockConfiguration.PrinterAccessoryComponentBehavior behavior) {
        this.printerAccessoryComponentBehavior = behavior;
    }

    @Override
    public void setProcessingWorkflowBehaviors(EnumSet<MockConfiguration.ProcessingWorkflowBehavior> processingWorkflowBehaviors) {
        this.processingWorkflowBehaviors = processingWorkflowBehaviors;
    }

    @Override
    public void setReadCardBehavior(MockConfiguration.ReadCardBehavior behavior) {
        this.readCardBehaviour = behavior;
    }

    @Override
    public void setSupportedAccessoryComponentTypes(EnumSet<AccessoryComponentType> set) {
        this.supportedAccessoryComponentTypes = set;
    }

    @Override
    public void setSupportedGatewayFeatures(EnumSet<MockConfiguration.GatewayFeature> features) {
        this.supportedGatewayFeatures = features;
    }

    @Override
    public void setTippingAccessoryComponentBehavior(MockConfiguration.TippingAccessoryComponentBehavior behavior) {
        this.tippingAccessoryComponentBehavior = behavior;
    }

    @Override
    public void setUpdateBehavior(MockConfiguration.AccessoryUpdateBehavior behavior) {
        this.updateBehavior = behavior;
    }

    @Override
    public void setUpdateRequirementComponents(EnumSet<AccessoryUpdateRequirementComponent> components) {
        // Null is stored as is, which returns the field to the state it has before applyDefaults
        // runs.
        this.updateRequirementComponents = components;
    }

    @Override
    public void setWhitelistBehavior(MockConfiguration.WhitelistBehavior behavior) {
        this.whitelistBehavior = behavior;
    }

    @Override
    public String toString() {
        // Prints only some of the fields: the connection behavior, the no-CVM limit and the
        // interaction behaviors, for example, are not included.
        return "DefaultMockConfiguration{" +
                "mPaymentAccessoryBehavior=" + paymentAccessoryBehavior +
                ", mPaymentAccessoryOptions=" + paymentAccessoryOptions +
                ", mPaymentAccessorySource=" + paymentAccessorySource +
                ", mGatewayBehavior=" + gatewayBehavior +
                ", mGatewayProvisioningBehavior=" + gatewayProvisioningBehavior +
                ", mGatewayOptions=" + gatewayOptions +
                ", mAccessoryUpdateBehavior=" + updateBehavior +
                ", mPrinterAccessoryComponentBehaviour=" + printerAccessoryComponentBehavior +
                ", mTippingAccessoryComponentBehaviour=" + tippingAccessoryComponentBehavior +
                ", mPaymentDetailsScheme=" + paymentDetailsScheme +
                ", delayShort=" + delayShort +
                ", delayLong=" + delayLong +
                ", mUpdateRequirementComponents=" + updateRequirementComponents +
                '}';
    }
}
