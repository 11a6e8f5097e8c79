/*
 * A caller's answer to an application selection. It carries the chosen application and always
 * reports APPLICATION_SELECTION as its action, whatever it holds.
 */
package io.mpos.shared.transactions.actionresponse;

import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.actionresponse.TransactionActionResponse;

public class TransactionActionApplicationSelectionResponse implements TransactionActionResponse {
    /**
     * Stored as given, with no null check.
     */
    private final ApplicationInformation applicationInformation;

    public TransactionActionApplicationSelectionResponse(ApplicationInformation applicationInformation) {
        this.applicationInformation = applicationInformation;
    }

    public ApplicationInformation getApplicationInformation() { return applicationInformation; }
    @Override public TransactionAction getAction() { return TransactionAction.APPLICATION_SELECTION; }
}
