/*
 * How a transaction is executed; DefaultTransaction starts at EXTERNAL.
 */
package io.mpos.shared.transactions;

public enum TransactionExecuteRoute {
    INTERNAL, EXTERNAL
}
