/*
 * Static lookup tables that turn a fine-grained details value of each process kind (accessory,
 * card, printing, transaction) into either the coarse state reported with it or the localization
 * prompt shown for it. The reporters combine the two: setStateDetails calls a state method, then
 * setStateFromDetails calls the matching prompt method and skips the update when the prompt is
 * NONE. Every switch except toTransactionState puts INITIALIZED on the default branch, so any
 * value not listed falls back to NONE or CREATED there. A null argument throws
 * NullPointerException, as any Java switch on a null enum does.
 */
package io.mpos.process.state;

import io.mpos.shared.localization.LocalizationPrompt;
import io.mpos.transactionprovider.AccessoryProcessDetailsState;
import io.mpos.transactionprovider.AccessoryProcessDetailsStateDetails;
import io.mpos.transactionprovider.CardProcessDetailsState;
import io.mpos.transactionprovider.CardProcessDetailsStateDetails;
import io.mpos.transactionprovider.PrintingProcessDetailsState;
import io.mpos.transactionprovider.PrintingProcessDetailsStateDetails;
import io.mpos.transactionprovider.TransactionProcessDetailsState;
import io.mpos.transactionprovider.TransactionProcessDetailsStateDetails;

public class ProcessStateMapper {

    /**
     * Sending and checking the printer state share one prompt, and all three failure details share
     * the failed prompt, so the prompt never shows which printer fault occurred.
     */
    public static LocalizationPrompt toPrintingPrompt(PrintingProcessDetailsStateDetails details) {
        switch (details) {
            case INITIALIZED:
            default:
                return LocalizationPrompt.NONE;
            case FETCHING_TRANSACTION:
                return LocalizationPrompt.PROVIDER_TRANSACTION_QUERYING;
            case CONNECTING_TO_PRINTER:
                return LocalizationPrompt.PROVIDER_ACCESSORY_CONNECTING_PRINTER;
            // Waiting for the printer has its own prompt, while toPrintingState folds it into
            // CONNECTING_TO_PRINTER.
            case CONNECTING_TO_ACCESSORY_WAITING_FOR_PRINTER:
                return LocalizationPrompt.PROVIDER_ACCESSORY_WAITING_FOR_PRINTER;
            case SENDING_CHECKING_PRINTER_STATE:
            case SENDING_TO_PRINTER:
                return LocalizationPrompt.PROVIDER_COMPONENT_PRINTER_SENDING;
            case SENT_TO_PRINTER:
                return LocalizationPrompt.PROVIDER_COMPONENT_PRINTER_SENT;
            case ABORTED:
                return LocalizationPrompt.PROVIDER_COMPONENT_PRINTER_ABORTED;
            case FAILED_PRINTER_ERROR_PAPER_LOW_OR_OUT:
            case FAILED_PRINTER_ERROR_COVER_OPEN:
            case FAILED:
                return LocalizationPrompt.PROVIDER_COMPONENT_PRINTER_FAILED;
        }
    }

    /**
     * Maps each transaction step to its prompt; unlike the card and accessory mappings, the
     * outcome steps use the PROVIDER_ prompts.
     */
    public static LocalizationPrompt toTransactionPrompt(TransactionProcessDetailsStateDetails details) {
        switch (details) {
            case INITIALIZED:
            default:
                return LocalizationPrompt.NONE;
            case PREPARING_TRANSACTION_ASKING_FOR_TIP:
                return LocalizationPrompt.PROVIDER_COMPONENT_TIPPING_ASKING_FOR_TIP;
            case INITIALIZING_TRANSACTION_REGISTERING:
                return LocalizationPrompt.PROVIDER_TRANSACTION_REGISTERING;
            case INITIALIZING_TRANSACTION_QUERYING:
                return LocalizationPrompt.PROVIDER_TRANSACTION_QUERYING;
            // Each connecting step gets its own prompt here, while toTransactionState groups all
            // five as CONNECTING_TO_ACCESSORY.
            case CONNECTING_TO_ACCESSORY:
                return LocalizationPrompt.PROVIDER_ACCESSORY_CONNECTING;
            case CONNECTING_TO_ACCESSORY_CHECKING_FOR_UPDATE:
                return LocalizationPrompt.PROVIDER_ACCESSORY_CHECKING_FOR_UPDATE;
            case CONNECTING_TO_ACCESSORY_UPDATING:
                return LocalizationPrompt.PROVIDER_ACCESSORY_UPDATING;
            case CONNECTING_TO_ACCESSORY_CONFIGURING_COMMUNICATION_LINK:
                return LocalizationPrompt.PROVIDER_ACCESSORY_CONFIGURING_CONNECTION_LINK;
            case CONNECTING_TO_ACCESSORY_WAITING_FOR_READER:
                return LocalizationPrompt.PROVIDER_ACCESSORY_WAITING_FOR_READER;
            // Three processing steps share one prompt, so they cannot be told apart from the text
            // alone.
            case PROCESSING:
            case PROCESSING_ACTION_REQUIRED:
            case PROCESSING_COMPLETED:
                return LocalizationPrompt.PROCESSING_TRANSACTION;
            // These two waits return NONE, the same as INITIALIZED, so a caller that skips NONE
            // prompts, as setStateFromDetails in the reporters does, posts no text for them.
            case PROCESSING_WAITING_FOR_PIN:
            case PROCESSING_WAITING_FOR_CARD_PRESENTATION:
                return LocalizationPrompt.NONE;
            // Card removal gets a prompt even though card presentation does not.
            case PROCESSING_WAITING_FOR_CARD_REMOVAL:
                return LocalizationPrompt.REMOVE_CARD_WITH_STATUS;
            // NOT_REFUNDABLE has its own prompt and its own state, separate from DECLINED and
            // FAILED.
            case NOT_REFUNDABLE:
                return LocalizationPrompt.PROVIDER_NOT_REFUNDABLE;
            case APPROVED:
                return LocalizationPrompt.PROVIDER_APPROVED;
            case DECLINED:
                return LocalizationPrompt.PROVIDER_DECLINED;
            case ABORTED:
                return LocalizationPrompt.PROVIDER_ABORTED;
            case FAILED:
                return LocalizationPrompt.PROVIDER_FAILED;
            case INCONCLUSIVE:
                return LocalizationPrompt.PROVIDER_INCONCLUSIVE;
        }
    }

    /**
     * Collapses accessory details into states: retrying counts as connecting, and checking for an
     * update, updating and provisioning all count as UPDATING_ACCESSORY.
     */
    public static AccessoryProcessDetailsState toAccessoryState(AccessoryProcessDetailsStateDetails details) {
        switch (details) {
            case INITIALIZED:
            default:
                return AccessoryProcessDetailsState.CREATED;
            case CONNECTING_TO_ACCESSORY:
            case CONNECTING_TO_ACCESSORY_RETRYING:
                return AccessoryProcessDetailsState.CONNECTING_TO_ACCESSORY;
            case CHECKING_FOR_UPDATE:
            case UPDATING_ACCESSORY:
            case PROVISIONING_ACCESSORY:
                return AccessoryProcessDetailsState.UPDATING_ACCESSORY;
            case DISCONNECTING_FROM_ACCESSORY:
                return AccessoryProcessDetailsState.DISCONNECTING_FROM_ACCESSORY;
            // The terminal details map one to one onto states of the same name.
            case COMPLETED:
                return AccessoryProcessDetailsState.COMPLETED;
            case ABORTED:
                return AccessoryProcessDetailsState.ABORTED;
            case FAILED:
                return AccessoryProcessDetailsState.FAILED;
        }
    }

    /**
     * Collapses the four connecting details into CONNECTING_TO_ACCESSORY, while toCardPrompt keeps
     * a separate prompt for each.
     */
    public static CardProcessDetailsState toCardState(CardProcessDetailsStateDetails details) {
        switch (details) {
            case INITIALIZED:
            default:
                return CardProcessDetailsState.CREATED;
            case CONNECTING_TO_ACCESSORY_WAITING_FOR_READER:
            case CONNECTING_TO_ACCESSORY:
            case CONNECTING_TO_ACCESSORY_CHECKING_FOR_UPDATE:
            case CONNECTING_TO_ACCESSORY_UPDATING:
                return CardProcessDetailsState.CONNECTING_TO_ACCESSORY;
            case WAITING_FOR_CARD_PRESENTATION:
                return CardProcessDetailsState.WAITING_FOR_CARD_PRESENTATION;
            case COMPLETED:
                return CardProcessDetailsState.COMPLETED;
            case FAILED:
                return CardProcessDetailsState.FAILED;
            case ABORTED:
                return CardProcessDetailsState.ABORTED;
        }
    }

    /**
     * The prompts do not follow the state groups: retrying shows the waiting-for-reader prompt and
     * provisioning shows the checking-for-update prompt, though toAccessoryState files
     * provisioning under UPDATING_ACCESSORY.
     */
    public static LocalizationPrompt toAccessoryPrompt(AccessoryProcessDetailsStateDetails details) {
        switch (details) {
            case INITIALIZED:
            default:
                return LocalizationPrompt.NONE;
            case CONNECTING_TO_ACCESSORY:
                return LocalizationPrompt.PROVIDER_ACCESSORY_CONNECTING;
            case CONNECTING_TO_ACCESSORY_RETRYING:
                return LocalizationPrompt.PROVIDER_ACCESSORY_WAITING_FOR_READER;
            case CHECKING_FOR_UPDATE:
            case PROVISIONING_ACCESSORY:
                return LocalizationPrompt.PROVIDER_ACCESSORY_CHECKING_FOR_UPDATE;
            case UPDATING_ACCESSORY:
                return LocalizationPrompt.PROVIDER_ACCESSORY_UPDATING;
            case DISCONNECTING_FROM_ACCESSORY:
                return LocalizationPrompt.PROVIDER_ACCESSORY_DISCONNECTING;
            case COMPLETED:
                return LocalizationPrompt.COMPLETED;
            case ABORTED:
                return LocalizationPrompt.ABORTED;
            case FAILED:
                return LocalizationPrompt.FAILED;
        }
    }

    /**
     * The card reporter uses this for ordinary steps and, with FAILED, for the first line of its
     * error text; FAILED maps to a prompt other than NONE, so fail is never skipped.
     */
    public static LocalizationPrompt toCardPrompt(CardProcessDetailsStateDetails details) {
        switch (details) {
            case INITIALIZED:
            default:
                return LocalizationPrompt.NONE;
            case CONNECTING_TO_ACCESSORY_WAITING_FOR_READER:
                return LocalizationPrompt.PROVIDER_ACCESSORY_WAITING_FOR_READER;
            case CONNECTING_TO_ACCESSORY:
                return LocalizationPrompt.PROVIDER_ACCESSORY_CONNECTING;
            case CONNECTING_TO_ACCESSORY_CHECKING_FOR_UPDATE:
                return LocalizationPrompt.PROVIDER_ACCESSORY_CHECKING_FOR_UPDATE;
            case CONNECTING_TO_ACCESSORY_UPDATING:
                return LocalizationPrompt.PROVIDER_ACCESSORY_UPDATING;
            case WAITING_FOR_CARD_PRESENTATION:
                return LocalizationPrompt.SWIPE_CARD_WITHOUT_AMOUNT;
            // The terminal card details use the generic COMPLETED, FAILED and ABORTED prompts, not
            // the PROVIDER_ ones of the transaction mapping.
            case COMPLETED:
                return LocalizationPrompt.COMPLETED;
            case FAILED:
                return LocalizationPrompt.FAILED;
            case ABORTED:
                return LocalizationPrompt.ABORTED;
        }
    }

    /**
     * Both connecting details become CONNECTING_TO_PRINTER and both sending details
     * SENDING_TO_PRINTER; the three failure details all become FAILED.
     */
    public static PrintingProcessDetailsState toPrintingState(PrintingProcessDetailsStateDetails details) {
        switch (details) {
            case INITIALIZED:
            default:
                return PrintingProcessDetailsState.CREATED;
            case FETCHING_TRANSACTION:
                return PrintingProcessDetailsState.FETCHING_TRANSACTION;
            case CONNECTING_TO_PRINTER:
            case CONNECTING_TO_ACCESSORY_WAITING_FOR_PRINTER:
                return PrintingProcessDetailsState.CONNECTING_TO_PRINTER;
            case SENDING_CHECKING_PRINTER_STATE:
            case SENDING_TO_PRINTER:
                return PrintingProcessDetailsState.SENDING_TO_PRINTER;
            case SENT_TO_PRINTER:
                return PrintingProcessDetailsState.SENT_TO_PRINTER;
            case ABORTED:
                return PrintingProcessDetailsState.ABORTED;
            case FAILED_PRINTER_ERROR_PAPER_LOW_OR_OUT:
            case FAILED_PRINTER_ERROR_COVER_OPEN:
            case FAILED:
                return PrintingProcessDetailsState.FAILED;
        }
    }

    /**
     * The only mapping with INITIALIZED on its own case: it yields CREATED, while the default
     * branch yields PROCESSING, so a value missing from the list is reported as still processing
     * rather than created.
     */
    public static TransactionProcessDetailsState toTransactionState(TransactionProcessDetailsStateDetails details) {
        switch (details) {
            case INITIALIZED:
                return TransactionProcessDetailsState.CREATED;
            case PREPARING_TRANSACTION_ASKING_FOR_TIP:
                return TransactionProcessDetailsState.PREPARING;
            case INITIALIZING_TRANSACTION_REGISTERING:
            case INITIALIZING_TRANSACTION_QUERYING:
                return TransactionProcessDetailsState.INITIALIZING_TRANSACTION;
            case CONNECTING_TO_ACCESSORY:
            case CONNECTING_TO_ACCESSORY_CHECKING_FOR_UPDATE:
            case CONNECTING_TO_ACCESSORY_UPDATING:
            case CONNECTING_TO_ACCESSORY_CONFIGURING_COMMUNICATION_LINK:
            case CONNECTING_TO_ACCESSORY_WAITING_FOR_READER:
                return TransactionProcessDetailsState.CONNECTING_TO_ACCESSORY;
            case PROCESSING:
            case PROCESSING_ACTION_REQUIRED:
            case PROCESSING_COMPLETED:
            // Waiting for a PIN stays in PROCESSING, unlike the card-presentation and card-removal
            // waits, which get states of their own.
            case PROCESSING_WAITING_FOR_PIN:
                return TransactionProcessDetailsState.PROCESSING;
            case PROCESSING_WAITING_FOR_CARD_PRESENTATION:
                return TransactionProcessDetailsState.WAITING_FOR_CARD_PRESENTATION;
            case PROCESSING_WAITING_FOR_CARD_REMOVAL:
                return TransactionProcessDetailsState.WAITING_FOR_CARD_REMOVAL;
            case NOT_REFUNDABLE:
                return TransactionProcessDetailsState.NOT_REFUNDABLE;
            case APPROVED:
                return TransactionProcessDetailsState.APPROVED;
            case DECLINED:
                return TransactionProcessDetailsState.DECLINED;
            case ABORTED:
                return TransactionProcessDetailsState.ABORTED;
            case FAILED:
                return TransactionProcessDetailsState.FAILED;
            default:
                return TransactionProcessDetailsState.PROCESSING;
        }
    }

}
