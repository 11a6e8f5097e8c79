/*
 * A caller's answer to a credit-or-debit choice. It holds CREDIT or DEBIT, set once in the
 * constructor, and always reports CREDIT_DEBIT_SELECTION as its action.
 */
package io.mpos.shared.transactions.actionresponse;

import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.actionresponse.TransactionActionResponse;

public class TransactionActionCreditDebitSelectionResponse implements TransactionActionResponse {
    public enum Type { CREDIT, DEBIT }

    private final Type type;

    public TransactionActionCreditDebitSelectionResponse(Type type) {
        this.type = type;
    }

    public Type getType() { return type; }
    @Override public TransactionAction getAction() { return TransactionAction.CREDIT_DEBIT_SELECTION; }
}
