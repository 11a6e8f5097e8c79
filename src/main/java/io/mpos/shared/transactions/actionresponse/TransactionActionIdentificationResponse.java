/*
 * A caller's answer to a customer identification: one boolean fixed at construction, with the
 * action always reported as CUSTOMER_IDENTIFICATION.
 */
package io.mpos.shared.transactions.actionresponse;

import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.actionresponse.TransactionActionResponse;

public class TransactionActionIdentificationResponse implements TransactionActionResponse {
    private final boolean verified;

    public TransactionActionIdentificationResponse(boolean verified) {
        this.verified = verified;
    }

    public boolean isVerified() { return verified; }
    @Override public TransactionAction getAction() { return TransactionAction.CUSTOMER_IDENTIFICATION; }
}
