package io.mpos.transactions.actionsupport;

/** What the caller needs to answer a requested action (e.g. the applications to choose from). */
public interface TransactionActionSupport {
}
