/*
 * Event carrying a transaction, a transaction state and a prePayment flag, all set once in the
 * constructor. The state is held in its own final field, so it keeps the value given at posting
 * and does not follow later changes to the transaction.
 */
package io.mpos.shared.events.providercomponent;

import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.TransactionState;

public class TransactionStateChangedBusEvent {
    private final DefaultTransaction transaction;
    private final TransactionState state;
    private final boolean prePayment;

    public TransactionStateChangedBusEvent(DefaultTransaction transaction, TransactionState state, boolean prePayment) {
        this.transaction = transaction;
        this.state = state;
        this.prePayment = prePayment;
    }

    public DefaultTransaction getTransaction() { return transaction; }
    public TransactionState getState() { return state; }
    public boolean isPrePayment() { return prePayment; }
}
