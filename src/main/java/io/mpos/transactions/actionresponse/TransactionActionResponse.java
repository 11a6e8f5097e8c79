package io.mpos.transactions.actionresponse;

/** The caller's answer to a requested action. */
public interface TransactionActionResponse {
    io.mpos.transactions.TransactionAction getAction();
}
