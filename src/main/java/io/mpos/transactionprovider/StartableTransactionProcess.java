/*
 * A transaction process that also exposes start.
 */
package io.mpos.transactionprovider;

public interface StartableTransactionProcess extends TransactionProcess {
    void start();
}
