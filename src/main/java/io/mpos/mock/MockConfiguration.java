/*
 * Holds the switchable settings for a simulated payment setup: the nested enums name the outcome
 * chosen for each step, such as connecting an accessory, reading a card, asking for a tip or a
 * number, printing, talking to the gateway or updating the accessory. Each choice is read and
 * written through a matching getter and setter. EnumSet-valued settings let several flags or
 * features be active at once, while single-enum settings pick one outcome. Two delays, given in
 * milliseconds, sit beside them, and resetToDefaults restores defaults that the implementing class
 * defines.
 */
package io.mpos.mock;

import io.mpos.accessories.AccessoryUpdateRequirementComponent;
import io.mpos.accessories.components.AccessoryComponentType;
import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.paymentdetails.PaymentDetailsSource;

import java.math.BigDecimal;
import java.util.EnumSet;

public interface MockConfiguration {

    enum AccessoryConnectionBehavior {
        SUCCESS,
        BUSY,
        NOT_FOUND
    }

    enum WhitelistBehavior {
        INCLUDE_CONNECTED,
        EXCLUDE_CONNECTED
    }

    enum PrinterAccessoryComponentBehavior {
        NORMAL,
        EMPTY_PAPER,
        COVER_OPEN
    }

    enum AskForNumberInteractionComponentBehavior {
        SUCCESS,
        ABORT,
        IS_BUSY
    }

    enum AskForConfirmationInteractionComponentBehavior {
        OK_PRESSED,
        CANCEL_PRESSED,
        BACK_PRESSED,
        NUMERIC_PRESSED,
        IS_BUSY
    }

    enum ReadCardBehavior {
        CARD_SWIPED,
        ABORTED,
        FAILED,
        IS_BUSY
    }

    enum TippingAccessoryComponentBehavior {
        ENTERED,
        NO_TIP,
        ERROR
    }

    /**
     * Names the gateway stages register, lookup, execute and finalize-or-void; only execute and
     * finalize-or-void have both an error constant and an inconclusive constant.
     */
    enum GatewayBehavior {
        APPROVE,
        APPROVE_EARLY,
        DECLINE,
        ERROR_DURING_REGISTER,
        ERROR_DURING_LOOKUP,
        ERROR_DURING_EXECUTE,
        ERROR_DURING_FINALIZE_OR_VOID,
        INCONCLUSIVE_DURING_EXECUTE,
        INCONCLUSIVE_DURING_FINALIZE_OR_VOID
    }

    enum GatewayProvisioningBehavior {
        SUCCESS,
        ERROR
    }

    /**
     * Read back as an EnumSet, so several of these combine; NONE is an ordinary member, and the
     * type does not stop it from sitting in a set with others.
     */
    enum PaymentAccessoryOptions {
        NONE,
        ONLINE_PIN,
        PIN_ASK_OK,
        PIN_WRONG,
        PIN_RETRY,
        PIN_LAST_TRY,
        PIN_BYPASS,
        ASK_SIGNATURE
    }

    /**
     * PaymentAccessorySource.NFC here and PaymentAccessoryExtraFeature.NFC below are different
     * types, so one cannot stand in for the other.
     */
    enum PaymentAccessorySource {
        ICC,
        ICC_WITH_MULTIPLE_APPS,
        MAGSTRIPE,
        NFC
    }

    /**
     * With one constant, the EnumSet from getPaymentAccessoryExtraFeatures is either empty or
     * holds NFC alone.
     */
    enum PaymentAccessoryExtraFeature {
        NFC
    }

    enum PaymentAccessoryBehavior {
        APPROVE,
        DECLINE_OFFLINE,
        DECLINE_ONLINE,
        ABORT,
        ERROR
    }

    enum GatewayOptions {
        NONE,
        REQUIRE_IDENTIFICATION
    }

    enum AccessoryUpdateBehavior {
        NO_UPDATE,
        UPDATE_AVAILABLE_AND_REQUIRED,
        ERROR_DURING_CHECK_REQUIREMENTS,
        ERROR_DURING_UPDATE
    }

    enum GatewayFeature {
        READ_LOYALTY_CARD
    }

    enum ProcessingWorkflowBehavior {
        QUICK_CHIP,
        US_MAGSTRIPE
    }

    AccessoryConnectionBehavior getAccessoryConnectionBehavior();
    PrinterAccessoryComponentBehavior getPrinterAccessoryComponentBehavior();
    AskForNumberInteractionComponentBehavior getAskForNumberInteractionComponentBehavior();
    AskForConfirmationInteractionComponentBehavior getAskForConfirmationInteractionComponentBehavior();
    /**
     * The getter spells Behaviour while its setter setReadCardBehavior spells Behavior, so a
     * search for one spelling misses the other.
     */
    ReadCardBehavior getReadCardBehaviour();
    TippingAccessoryComponentBehavior getTippingAccessoryComponentBehavior();
    GatewayBehavior getGatewayBehavior();
    GatewayProvisioningBehavior getGatewayProvisioningBehavior();
    PaymentAccessoryBehavior getPaymentAccessoryBehavior();
    EnumSet<PaymentAccessoryOptions> getPaymentAccessoryOptions();
    EnumSet<GatewayOptions> getGatewayOptions();
    WhitelistBehavior getWhitelistBehavior();
    /**
     * getUpdateBehavior carries AccessoryUpdateBehavior; the separate set of update requirement
     * components has its own getter and setter after the delays.
     */
    AccessoryUpdateBehavior getUpdateBehavior();
    EnumSet<AccessoryComponentType> getSupportedAccessoryComponentTypes();
    EnumSet<GatewayFeature> getSupportedGatewayFeatures();
    PaymentAccessorySource getPaymentAccessorySource();
    EnumSet<PaymentAccessoryExtraFeature> getPaymentAccessoryExtraFeatures();
    PaymentDetailsScheme getPaymentDetailsScheme();
    BigDecimal getNoCvmLimit();
    EnumSet<ProcessingWorkflowBehavior> getProcessingWorkflowBehaviors();
    /**
     * Both delays are longs, and their setters name the value millis.
     */
    long getDelayShort();
    long getDelayLong();

    void setAccessoryConnectionBehavior(AccessoryConnectionBehavior accessoryConnectionBehavior);
    void setPrinterAccessoryComponentBehavior(PrinterAccessoryComponentBehavior printerAccessoryBehavior);
    void setAskForNumberInteractionComponentBehavior(AskForNumberInteractionComponentBehavior askForNumberBehavior);
    void setAskForConfirmationInteractionComponentBehavior(AskForConfirmationInteractionComponentBehavior askForConfirmationBehavior);
    void setReadCardBehavior(ReadCardBehavior readCardBehaviour);
    void setTippingAccessoryComponentBehavior(TippingAccessoryComponentBehavior tippingBehavior);
    void setGatewayBehavior(GatewayBehavior gatewayBehavior);
    void setGatewayProvisioningBehavior(GatewayProvisioningBehavior gatewayProvisioningBehavior);
    void setPaymentAccessoryBehavior(PaymentAccessoryBehavior paymentAccessoryBehavior);
    void setPaymentAccessoryOptions(EnumSet<PaymentAccessoryOptions> paymentAccessoryOptions);
    void setGatewayOptions(EnumSet<GatewayOptions> gatewayOptions);
    void setWhitelistBehavior(WhitelistBehavior whitelistBehavior);
    void setUpdateBehavior(AccessoryUpdateBehavior updateBehavior);
    void setSupportedAccessoryComponentTypes(EnumSet<AccessoryComponentType> supportedTypes);
    /**
     * Its getter, getGatewayProcessingOptionsAllowedSources, sits at the end of the interface
     * rather than among the getters above.
     */
    void setGatewayProcessingOptionsAllowedSources(EnumSet<PaymentDetailsSource> allowedSource);
    void setSupportedGatewayFeatures(EnumSet<GatewayFeature> supportedGatewayFeatures);
    void setPaymentAccessorySource(PaymentAccessorySource paymentAccessorySource);
    void setPaymentAccessoryExtraFeatures(EnumSet<PaymentAccessoryExtraFeature> supportedFeatures);
    void setPaymentDetailsScheme(PaymentDetailsScheme paymentDetailsScheme);
    void setNoCvmLimit(BigDecimal noCvmLimit);
    void setProcessingWorkflowBehaviors(EnumSet<ProcessingWorkflowBehavior> workflows);
    void setDelayShort(long millis);
    void setDelayLong(long millis);

    void setUpdateRequirementComponents(EnumSet<AccessoryUpdateRequirementComponent> components);
    EnumSet<AccessoryUpdateRequirementComponent> getUpdateRequirementComponents();

    /**
     * The default values belong to the implementing class; this interface fixes none.
     */
    void resetToDefaults();

    EnumSet<PaymentDetailsSource> getGatewayProcessingOptionsAllowedSources();
}
