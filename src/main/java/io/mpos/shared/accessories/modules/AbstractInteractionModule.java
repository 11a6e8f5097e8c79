/*
 * Declares the interactions that an accessory module asks of the payment flow: picking an
 * application from a list, choosing credit or debit, and confirming. Each request hands over a
 * listener that later receives the answer. continueWithAction is the entry point through which
 * answers come back, and by default it does nothing.
 */
package io.mpos.shared.accessories.modules;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.shared.accessories.modules.listener.InteractionApplicationSelectionListener;
import io.mpos.shared.accessories.modules.listener.InteractionConfirmationListener;
import io.mpos.shared.accessories.modules.listener.InteractionCreditDebitSelectionListener;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.actionresponse.TransactionActionResponse;

import java.util.List;

/**
 * Modules responsible for interacting with the payment service.
 */
@SuppressWarnings("unused")
public abstract class AbstractInteractionModule extends AbstractModule {

    public AbstractInteractionModule(PaymentAccessory accessory) {
        super(accessory);
    }

    public abstract void requestApplicationSelection(List<ApplicationInformation> applicationInformationList,
                                                     String[] prompt,
                                                     InteractionApplicationSelectionListener applicationSelectionListener);

    public abstract void requestCreditDebitSelection(InteractionCreditDebitSelectionListener accountSelectionListener);

    public abstract void requestConfirmation(InteractionConfirmationListener confirmationListener);

    /**
     * By default this does nothing, so a response to an action that no subclass handles is
     * dropped; GenericInteractionModule forwards the actions it does not handle to this method.
     */
    public void continueWithAction(TransactionAction action, TransactionActionResponse response) {}

}
