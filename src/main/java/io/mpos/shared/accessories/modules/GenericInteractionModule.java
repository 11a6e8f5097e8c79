/*
 * Turns requests for application selection and for credit/debit selection into workflow actions
 * and routes the answers back. A request stores its listener, and for application selection also
 * the offered list, then asks the accessory's workflow interaction for the matching
 * TransactionAction. When the answer later arrives through continueWithAction, the stored listener
 * is called with the accessory and the selection. A request must therefore come before its
 * response, and a newer request replaces the listener of an older one; confirmation is answered at
 * once with YES and starts no workflow action.
 */
package io.mpos.shared.accessories.modules;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.shared.accessories.modules.listener.InteractionApplicationSelectionListener;
import io.mpos.shared.accessories.modules.listener.InteractionConfirmationListener;
import io.mpos.shared.accessories.modules.listener.InteractionCreditDebitSelectionListener;
import io.mpos.shared.helper.Log;
import io.mpos.shared.transactions.actionresponse.TransactionActionApplicationSelectionResponse;
import io.mpos.shared.transactions.actionresponse.TransactionActionCreditDebitSelectionResponse;
import io.mpos.shared.transactions.actionsupport.DefaultApplicationSelectionTransactionActionSupport;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.actionresponse.TransactionActionResponse;

import java.util.List;

/**
 * Module responsible for interacting with the payment service.
 */
@SuppressWarnings("unused")
public class GenericInteractionModule extends AbstractInteractionModule {

    private final static String TAG = "GenericInteractionModule";

    private InteractionApplicationSelectionListener mInteractionApplicationSelectionListener;
    private InteractionCreditDebitSelectionListener mInteractionCreditDebitSelectionListener;

    /**
     * Kept from the last application-selection request so that the success callback can return the
     * full offered list together with the chosen application.
     */
    private List<ApplicationInformation> mAvailableApplications;

    public GenericInteractionModule(PaymentAccessory accessory) {
        super(accessory);
    }

    private void returnApplicationSelectionResponseSuccess(TransactionActionApplicationSelectionResponse response) {
        // If the listener is null, because it was never set or was passed as null, the response is
        // dropped without notice.
        if (this.mInteractionApplicationSelectionListener != null) {
            mInteractionApplicationSelectionListener.success(mAccessory, mAvailableApplications, response.getApplicationInformation());
        }
    }

    private void returnCreditDebitSelectionResponseSuccess(TransactionActionCreditDebitSelectionResponse response) {
        if (this.mInteractionCreditDebitSelectionListener != null) {
            mInteractionCreditDebitSelectionListener.success(mAccessory, response.getType());
        }
    }

    @Override
    public void continueWithAction(TransactionAction action, TransactionActionResponse response) {
        if (TransactionAction.APPLICATION_SELECTION.equals(action)) {
            // The response must be the subtype that matches the action; any other type throws
            // ClassCastException at this cast.
            TransactionActionApplicationSelectionResponse applicationSelectionResponse = (TransactionActionApplicationSelectionResponse) response;
            Log.d(TAG, "Having a selected application=" + applicationSelectionResponse.getApplicationInformation());
            returnApplicationSelectionResponseSuccess(applicationSelectionResponse);
        } else if (TransactionAction.CREDIT_DEBIT_SELECTION == (action)) {
            TransactionActionCreditDebitSelectionResponse creditDebitSelectionResponse = (TransactionActionCreditDebitSelectionResponse) response;
            Log.d(TAG, "Having a selected account=" + creditDebitSelectionResponse.getType());
            returnCreditDebitSelectionResponseSuccess(creditDebitSelectionResponse);
        } else {
            // Actions other than the two selections go to the base class's empty handler.
            super.continueWithAction(action, response);
        }
    }

    public void requestApplicationSelection(List<ApplicationInformation> applicationInformationList,
                                            String[] prompt,
                                            InteractionApplicationSelectionListener applicationSelectionListener) {
        Log.d(TAG, "requesting application selection: applications=" + applicationInformationList + " text=" + prompt);
        this.mInteractionApplicationSelectionListener = applicationSelectionListener;
        // These assignments overwrite the list and listener of any earlier request that is still
        // pending.
        this.mAvailableApplications = applicationInformationList;

        // The support object carries the applications and the prompt lines to whatever handles the
        // workflow action.
        DefaultApplicationSelectionTransactionActionSupport applicationSelectionTransactionActionSupport =
                new DefaultApplicationSelectionTransactionActionSupport(applicationInformationList, prompt);

        mAccessory.getWorkflowInteraction().requestAction(TransactionAction.APPLICATION_SELECTION, applicationSelectionTransactionActionSupport);
    }

    public void requestCreditDebitSelection(InteractionCreditDebitSelectionListener accountSelectionListener) {
        Log.d(TAG, "requesting account selection");
        this.mInteractionCreditDebitSelectionListener = accountSelectionListener;

        // Credit/debit selection needs no support data, so null is passed; the chosen type comes
        // back through continueWithAction.
        mAccessory.getWorkflowInteraction().requestAction(TransactionAction.CREDIT_DEBIT_SELECTION, null);
    }

    public void requestConfirmation(InteractionConfirmationListener confirmationListener) {
        // The listener is called immediately on the calling thread, so it must not be null.
        confirmationListener.success(mAccessory, InteractionResult.YES);
    }

}
