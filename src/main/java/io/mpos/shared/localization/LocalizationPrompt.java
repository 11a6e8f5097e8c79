/*
 * Names each display prompt and pairs it with the string key under which its localized lines are
 * stored in the JSON assets. LocalizationServer.getCenteredLocalizationArray takes a constant,
 * reads its key through getKey and looks that key up in the cache for the resolved locale and
 * display size. Apart from the key, the enum holds no state.
 */
package io.mpos.shared.localization;

public enum LocalizationPrompt {
    /**
     * The empty key means "no prompt": LocalizationServer.getLocalizationArray checks for it
     * before any cache lookup or asset loading and returns null at once.
     */
    NONE(""),
    IDLE("Idle"),
    IDLE_KEEP_ALIVE("IdleKeepAlive"),
    PRESENT_CARD("PresentCard"),
    INSERT_OR_SWIPE_CARD("InsertOrSwipeCard"),
    INSERT_OR_SWIPE_CARD_ACTIVATE_NFC("InsertOrSwipeCardActivateNfc"),
    CARD_NOT_SUPPORTED_ICC_MAGSTRIPE("CardNotSupportedIccMagstripe"),
    CARD_NOT_SUPPORTED_NFC("CardNotSupportedNfc"),
    COMPLETED_WITH_STATUS("CompletedWithStatus"),
    INSERT_CARD("InsertCard"),
    SWIPE_CARD("SwipeCard"),
    SWIPE_CARD_WITHOUT_AMOUNT("SwipeCardWithoutAmount"),
    READING_EMV_CARD("ReadingEMVCard"),
    REMOVE_CARD_WITH_STATUS("RemoveCardWithStatus"),
    REMOVE_CARD("RemoveCard"),
    REMOVE_CARD_WITH_SIGNATURE("RemoveCardWithSignature"),
    REMOVE_CARD_WITH_IDENTIFICATION("RemoveCardWithIdentification"),
    REMOVE_CARD_WITH_PROCESSING("RemoveCardWithProcessing"),
    PROVIDE_SIGNATURE("ProvideSignature"),
    PROVIDE_IDENTIFICATION("ProvideIdentification"),
    PROCESSING_TRANSACTION("ProcessingTransaction"),
    AUTHORIZING_TRANSACTION("AuthorizingTransaction"),
    COMPLETING_TRANSACTION("CompletingTransaction"),
    TRANSACTION_ABORTING("TransactionAborting"),
    GENERIC_ERROR("GenericError"),
    /**
     * Keys are compared exactly, case included, with the names in the asset's "localization"
     * object, so this must stay "PINStatus" and not follow the constant name. If a key changes
     * without the JSON files changing too, the lookup misses and null comes back with a warning.
     */
    PIN_STATUS("PINStatus"),
    PIN_LAST_TRY("PINLastTry"),
    PIN_INCORRECT("PINIncorrect"),
    PIN_OK("PINOk"),
    ASKING_FOR_TIP_CONFIRMATION("AskingForTipConfirmation"),
    UPDATING_DEVICE_KEY_INJECTION("UpdatingDeviceKeyInjection"),
    UPDATING_DEVICE_FIRMWARE_UPDATE("UpdatingDeviceFirmwareUpdate"),
    UPDATING_DEVICE_CONFIGURATION_UPDATE("UpdatingDeviceConfigurationUpdate"),
    UPDATING_DEVICE_SOFTWARE_UPDATE("UpdatingDeviceSoftwareUpdate"),
    UPDATING_DEVICE("UpdatingDevice"),
    APPLICATION_SELECTION("ApplicationSelection"),
    PROVIDER_ACCESSORY_CONNECTING("ProviderAccessoryConnecting"),
    PROVIDER_ACCESSORY_DISCONNECTING("ProviderAccessoryDisconnecting"),
    PROVIDER_ACCESSORY_CHECKING_FOR_UPDATE("ProviderAccessoryCheckingForUpdate"),
    PROVIDER_ACCESSORY_CONFIGURING_CONNECTION_LINK("ProviderAccessoryConfiguringConnectionLink"),
    PROVIDER_ACCESSORY_UPDATING("ProviderAccessoryUpdating"),
    PROVIDER_ACCESSORY_WAITING_FOR_READER("ProviderAccessoryWaitingForReader"),
    PROVIDER_ACCESSORY_CONNECTING_PRINTER("ProviderAccessoryConnectingPrinter"),
    PROVIDER_ACCESSORY_WAITING_FOR_PRINTER("ProviderAccessoryWaitingForPrinter"),
    PROVIDER_TRANSACTION_QUERYING("ProviderTransactionQuerying"),
    PROVIDER_TRANSACTION_REGISTERING("ProviderTransactionRegistering"),
    PROVIDER_NOT_REFUNDABLE("ProviderNotRefundable"),
    PROVIDER_APPROVED("ProviderApproved"),
    PROVIDER_DECLINED("ProviderDeclined"),
    PROVIDER_ABORTED("ProviderAborted"),
    PROVIDER_FAILED("ProviderFailed"),
    PROVIDER_INCONCLUSIVE("ProviderInconclusive"),
    COMPLETED("Completed"),
    FAILED("Failed"),
    ABORTED("Aborted"),
    PROVIDER_COMPONENT_PRINTER_SENDING("ProviderComponentPrinterSending"),
    PROVIDER_COMPONENT_PRINTER_SENT("ProviderComponentPrinterSent"),
    PROVIDER_COMPONENT_PRINTER_ABORTED("ProviderComponentPrinterAborted"),
    PROVIDER_COMPONENT_PRINTER_FAILED("ProviderComponentPrinterFailed"),
    PROVIDER_COMPONENT_TIPPING_ASKING_FOR_TIP("ProviderComponentTippingAskingForTip");

    /**
     * Set once per constant by the constructor and never changed afterwards.
     */
    private final String mKey;

    LocalizationPrompt(String key) {
        mKey = key;
    }

    /**
     * Gives the asset key, not name(). Callers that pass plain strings to the String overload of
     * getCenteredLocalizationArray must pass these values.
     */
    public String getKey() {
        return mKey;
    }
}
