/*
 * Static helpers shared by the payment workflows: they put localized prompts, status texts and PIN
 * entry progress on a payment accessory's display, copy EMV data objects into a transaction's
 * receipt details, add a zeroed terminal verification results object to contactless Visa card
 * data, and answer which cardholder verification a transaction needs. Each text update runs in two
 * passes. The first centers the text for the system display size in the provider locale and posts
 * it on the event bus as an AccessoryDisplayedTextUpdateBusEvent. The second centers it for the
 * accessory's own locale and line width and sends it to the device, and the device's outcome is
 * forwarded to the caller's listener. Every method after requiresIdentification is an alternate
 * name that only delegates to one of these helpers.
 */
package io.mpos.quickchip;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.displayupdate.DisplayUpdateType;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.MposError;
import io.mpos.paymentdetails.PaymentDetails;
import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.paymentdetails.PaymentDetailsSource;
import io.mpos.paymentdetails.PinInformation;
import io.mpos.shared.accessories.EncryptionDetailsState;
import io.mpos.shared.accessories.displayupdate.DefaultDisplayUpdateSupport;
import io.mpos.shared.accessories.displayupdate.DefaultPINDisplayUpdateSupport;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.events.BusProvider;
import io.mpos.shared.events.providercomponent.AccessoryDisplayedTextUpdateBusEvent;
import io.mpos.shared.helper.Log;
import io.mpos.shared.localization.LocalizationPrompt;
import io.mpos.shared.localization.LocalizationServer;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.paymentdetails.DefaultPinInformation;
import io.mpos.shared.paymentdetails.PaymentDetailsIccWrapper;
import io.mpos.shared.processors.payworks.services.response.DTOConversionHelper;
import io.mpos.shared.provider.AbstractProvider;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.TLVHelper;
import io.mpos.specs.emv.TagAuthorisationResponseCode;
import io.mpos.specs.emv.TagTerminalVerificationResults;
import io.mpos.specs.emv.TagTransactionStatusInformation;
import io.mpos.specs.helper.ByteHelper;
import io.mpos.transactions.TransactionStatusDetailsCodes;
import io.mpos.accessory.receipt.model.ReceiptDetails;

import java.util.Arrays;

/**
 * Holds no state of its own; every member is static, and the two synchronized methods share the
 * class object as their lock.
 */
public class PaymentWorkflowHelper {

    /**
     * Builds the PIN entry lines from pinInformation for the system display size and provider
     * locale and only posts them as a PIN display update event. Unlike the text methods it makes
     * no displayText call on the accessory, does not check for a null accessory and is not
     * synchronized.
     */
    public static void displayPinEntry(PaymentAccessory paymentAccessory, PinInformation pinInformation) {
        String[] pinEntryText = DefaultPinInformation.constructPINEntryText(pinInformation, LocalizationServer.DEFAULT_SYSTEM_DISPLAY_SIZE, AbstractProvider.sLocale);

        BusProvider.getInstance().post(
                new AccessoryDisplayedTextUpdateBusEvent(pinEntryText, DisplayUpdateType.PIN, new DefaultPINDisplayUpdateSupport(paymentAccessory, pinInformation)));
    }

    /**
     * Synchronized on the class, so calls to this method and to displayText run one at a time, up
     * to the point where the accessory's displayText returns. A null accessory returns at once
     * without calling the listener, so a caller that waits for the callback does not continue.
     */
    public static synchronized void displayStatusText(PaymentAccessory paymentAccessory, final GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt> listener,
            final LocalizationPrompt prompt, TransactionStatusDetailsCodes code) {
        if (paymentAccessory == null) {
            return;
        }

        // The status code becomes header text. The centered header lines are then passed where
        // displayText passes its substitutions, so the prompt is filled with the code's text.
        String statusTextHeader = new DTOConversionHelper().createTransactionStatusDetailsCodeString(code);

        // First pass: the header and the prompt are centered for the default system display size
        // in the provider-wide locale; these lines go only into the bus event.
        String[] centeredStatusTextHeader = LocalizationServer.getInstance()
                .getCenteredLocalizationArray(AbstractProvider.sLocale, LocalizationServer.DEFAULT_SYSTEM_DISPLAY_SIZE, statusTextHeader);
        String[] centeredLocalizations = LocalizationServer.getInstance()
                .getCenteredLocalizationArray(AbstractProvider.sLocale, LocalizationServer.DEFAULT_SYSTEM_DISPLAY_SIZE, prompt, centeredStatusTextHeader);

        // post an event about the text displayed on the accessory
        BusProvider.getInstance()
                .post(new AccessoryDisplayedTextUpdateBusEvent(centeredLocalizations, DisplayUpdateType.TEXT, new DefaultDisplayUpdateSupport(paymentAccessory)));

        // Second pass: the same centering is repeated with the accessory's locale and its display
        // module's line width, so the device gets lines that fit it. These can differ from the
        // event's lines when the sizes or locales differ.
        centeredStatusTextHeader = LocalizationServer.getInstance().getCenteredLocalizationArray(paymentAccessory.getLocale(), paymentAccessory.getDisplayModule().getLineWidth(),
                statusTextHeader);
        centeredLocalizations = LocalizationServer.getInstance().getCenteredLocalizationArray(paymentAccessory.getLocale(), paymentAccessory.getDisplayModule().getLineWidth(),
                prompt, centeredStatusTextHeader);

        //do the actual accessory display update
        Log.d("PaymentWorkflowHelper", "Displaying Accessory Text: " + Arrays.toString(centeredLocalizations));
        // The substitution array from the device callback is dropped; the caller's listener gets
        // back the original prompt on success or the device error on failure.
        paymentAccessory.displayText(new GenericOperationSuccessFailureListener<Accessory, String[]>() {
            @Override
            public void onOperationSuccess(Accessory accessory, String[] substitutions) {
                listener.onOperationSuccess(accessory, prompt);
            }

            @Override
            public void onOperationFailure(Accessory accessory, MposError error) {
                listener.onOperationFailure(accessory, error);
            }
        }, centeredLocalizations);
    }

    /**
     * Same two-pass flow as displayStatusText, but the caller's substitutions are filled into the
     * prompt as given instead of a status code header. It uses the same class lock, and a null
     * accessory again returns without calling the listener.
     */
    public static synchronized void displayText(PaymentAccessory accessory, final GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt> listener,
            final LocalizationPrompt prompt, String... substitutions) {
        if (accessory == null) {
            return;
        }

        final String[] localizations = LocalizationServer.getInstance().getCenteredLocalizationArray(AbstractProvider.sLocale, LocalizationServer.DEFAULT_SYSTEM_DISPLAY_SIZE, prompt,
                substitutions);

        // post an event about the text displayed on the accessory
        BusProvider.getInstance().post(new AccessoryDisplayedTextUpdateBusEvent(localizations, DisplayUpdateType.TEXT, new DefaultDisplayUpdateSupport(accessory)));

        final String[] accessoryLocalizations = LocalizationServer.getInstance().getCenteredLocalizationArray(accessory.getLocale(), accessory.getDisplayModule().getLineWidth(), prompt,
                substitutions);
        //do the actual accessory display update
        Log.d("PaymentWorkflowHelper", "Displaying Accessory Text: " + Arrays.toString(accessoryLocalizations));
        accessory.displayText(new GenericOperationSuccessFailureListener<Accessory, String[]>() {
            @Override
            public void onOperationSuccess(Accessory accessory, String[] substitutions) {
                listener.onOperationSuccess(accessory, prompt);
            }

            @Override
            public void onOperationFailure(Accessory accessory, MposError error) {
                listener.onOperationFailure(accessory, error);
            }
        }, accessoryLocalizations);
    }

    /**
     * Only Visa or Visa Electron cards read with source NFC_ICC or NFC_MAGSTRIPE are changed; any
     * other source or scheme returns without touching the data.
     */
    public static void addTerminalVerificationResults(PaymentDetails paymentDetails) {
        // check
        if (paymentDetails.getSource() != PaymentDetailsSource.NFC_ICC && paymentDetails.getSource() != PaymentDetailsSource.NFC_MAGSTRIPE) {
            return;
        }
        if (paymentDetails.getScheme() != PaymentDetailsScheme.VISA && paymentDetails.getScheme() != PaymentDetailsScheme.VISA_ELECTRON) {
            return;
        }
        // skip if the terminal verification results are already present
        PaymentDetailsIccWrapper details = new PaymentDetailsIccWrapper(paymentDetails);
        // The ARQC data is searched for the TVR tag first, so calling this twice adds the item
        // only once.
        if (TLVHelper.findFirstItemInArray(TagTerminalVerificationResults.TAG_BYTES, details.getDataArqc()) != null) {
            return;
        }
        // add empty terminal verification results
        byte[] data = ByteHelper.fromHexString("0000000000");
        PrimitiveTlv item = new PrimitiveTlv(TagTerminalVerificationResults.TAG_BYTES, data);
        details.setDataArqc(TLVHelper.getExtendedWithTlvObject(details.getDataArqc(), item));
    }

    /**
     * Copies the transaction status information, terminal verification results and authorization
     * response code from the TLV objects into the receipt details as strings. It then sets the
     * application label and the hex application ID. A null array returns before anything is set,
     * label and ID included.
     */
    public static void applyReceiptTags(Object[] tlvObjects, DefaultTransaction transaction) {
        if (tlvObjects == null) {
            return;
        }

        ReceiptDetails receiptTags = transaction.getReceiptDetails();

        PrimitiveTlv tlv;
        // Entries that are not PrimitiveTlv are skipped. If a tag occurs more than once, the last
        // occurrence wins, because each match overwrites the receipt field.
        for (Object object : tlvObjects) {
            if ((object instanceof PrimitiveTlv) == false) {
                continue;
            }
            tlv = (PrimitiveTlv) object;
            if (tlv.hasThisTag(TagTransactionStatusInformation.TAG_BYTES)) {
                receiptTags.setTransactionStatusInformation(TagTransactionStatusInformation.wrap(tlv).getValueAsString());
            } else if (tlv.hasThisTag(TagTerminalVerificationResults.TAG_BYTES)) {
                receiptTags.setTerminalVerificationResult(TagTerminalVerificationResults.wrap(tlv).getValueAsString());
            } else if (tlv.hasThisTag(TagAuthorisationResponseCode.TAG_BYTES)) {
                receiptTags.setAuthorizationCode(TagAuthorisationResponseCode.wrap(tlv).getValueAsString());
            }
        }

        // The label and ID come from the payment details, not from tlvObjects, so they are set
        // even when the array holds none of the three tags.
        PaymentDetailsIccWrapper wrapper = new PaymentDetailsIccWrapper(transaction.getPaymentDetails());
        receiptTags.setApplicationLabel(wrapper.getApplicationName());
        receiptTags.setApplicationId(ByteHelper.toHexShortString(wrapper.getApplicationIdentifier()));
    }

    /**
     * Gives the same answer as isPinReady.
     */
    public static boolean accessorySupportsPin(PaymentAccessory paymentAccessory) {
        return isPinReady(paymentAccessory);
    }

    /**
     * The accessory must be an AbstractPaymentAccessory or the cast throws ClassCastException.
     * Returns true only when its encryption details report the PIN state READY.
     */
    public static boolean isPinReady(PaymentAccessory paymentAccessory) {
        AbstractPaymentAccessory accessory = (AbstractPaymentAccessory) paymentAccessory;

        return accessory.getEncryptionDetails().getPinState() == EncryptionDetailsState.READY;
    }

    /**
     * True for PIN and PIN_AND_SIGNATURE customer verification and false for any other value; a
     * null value throws NullPointerException at the switch.
     */
    public static boolean requiresPin(DefaultTransaction transaction) {
        DefaultPaymentDetails details = transaction.getPaymentDetails();
        switch (details.getCustomerVerification()) {
        case PIN_AND_SIGNATURE:
        case PIN:
            return true;
        default:
            return false;
        }
    }

    /**
     * True for SIGNATURE and PIN_AND_SIGNATURE. Because requiresPin is also true for
     * PIN_AND_SIGNATURE, such a transaction answers yes to both.
     */
    public static boolean requiresSignature(DefaultTransaction transaction) {
        DefaultPaymentDetails details = transaction.getPaymentDetails();
        switch (details.getCustomerVerification()) {
        case PIN_AND_SIGNATURE:
        case SIGNATURE:
            return true;
        default:
            return false;
        }
    }
    
    /**
     * Read straight from the transaction's flag, independent of the verification method.
     */
    public static boolean requiresIdentification(DefaultTransaction transaction) {
        return transaction.isCustomerIdentificationRequired();
    }

    // Names the workflows use for the methods above.

    public static void showPrompt(PaymentAccessory accessory, GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt> listener, LocalizationPrompt prompt, String... substitutions) {
        displayText(accessory, listener, prompt, substitutions);
    }

    /**
     * Overloads that take a status code route to displayStatusText, and overloads that take
     * substitutions route to displayText; the display and showAccessory names below follow the
     * same split.
     */
    public static void showPrompt(PaymentAccessory accessory, GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt> listener, LocalizationPrompt prompt, TransactionStatusDetailsCodes code) {
        displayStatusText(accessory, listener, prompt, code);
    }

    public static void displayPrompt(PaymentAccessory accessory, GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt> listener, LocalizationPrompt prompt, String... substitutions) {
        displayText(accessory, listener, prompt, substitutions);
    }

    public static void displayPrompt(PaymentAccessory accessory, GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt> listener, LocalizationPrompt prompt, TransactionStatusDetailsCodes code) {
        displayStatusText(accessory, listener, prompt, code);
    }

    /**
     * Only a status code variant exists under this name.
     */
    public static void displayPromptWithStatus(PaymentAccessory accessory, GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt> listener, LocalizationPrompt prompt, TransactionStatusDetailsCodes code) {
        displayStatusText(accessory, listener, prompt, code);
    }

    public static void showAccessoryPrompt(PaymentAccessory accessory, GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt> listener, LocalizationPrompt prompt, String... substitutions) {
        displayText(accessory, listener, prompt, substitutions);
    }

    public static void showAccessoryPrompt(PaymentAccessory accessory, GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt> listener, LocalizationPrompt prompt, TransactionStatusDetailsCodes code) {
        displayStatusText(accessory, listener, prompt, code);
    }

    /**
     * All three PIN names reach displayPinEntry, so they only post the PIN event.
     */
    public static void handlePinUpdate(PaymentAccessory accessory, PinInformation pinInformation) {
        displayPinEntry(accessory, pinInformation);
    }

    public static void showPinUpdate(PaymentAccessory accessory, PinInformation pinInformation) {
        displayPinEntry(accessory, pinInformation);
    }

    public static void displayPinUpdate(PaymentAccessory accessory, PinInformation pinInformation) {
        displayPinEntry(accessory, pinInformation);
    }

    /**
     * The four TLV names below all run applyReceiptTags and nothing else.
     */
    public static void storeIccData(Object[] tlvObjects, DefaultTransaction transaction) {
        applyReceiptTags(tlvObjects, transaction);
    }

    public static void storeCryptogram(Object[] tlvObjects, DefaultTransaction transaction) {
        applyReceiptTags(tlvObjects, transaction);
    }

    public static void recordCryptogram(Object[] tlvObjects, DefaultTransaction transaction) {
        applyReceiptTags(tlvObjects, transaction);
    }

    public static void applyCryptogram(Object[] tlvObjects, DefaultTransaction transaction) {
        applyReceiptTags(tlvObjects, transaction);
    }

    /**
     * Runs the TVR step, so details from other schemes or non-contactless sources come back
     * unchanged.
     */
    public static void updatePaymentDetails(PaymentDetails paymentDetails) {
        addTerminalVerificationResults(paymentDetails);
    }

    public static boolean isSignatureVerificationRequired(DefaultTransaction transaction) {
        return requiresSignature(transaction);
    }

    /**
     * These three names return requiresPin, which checks only for PIN or PIN_AND_SIGNATURE
     * verification.
     */
    public static boolean isOnlinePinVerificationRequired(DefaultTransaction transaction) {
        return requiresPin(transaction);
    }

    public static boolean requiresOnlinePinVerification(DefaultTransaction transaction) {
        return requiresPin(transaction);
    }

    public static boolean requiresOnlinePin(DefaultTransaction transaction) {
        return requiresPin(transaction);
    }
}
