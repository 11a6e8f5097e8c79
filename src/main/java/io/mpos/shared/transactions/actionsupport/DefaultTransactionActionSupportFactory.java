/*
 * Hands back an action support typed for application selection, after checking the action.
 */
package io.mpos.shared.transactions.actionsupport;

import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.actionsupport.ApplicationSelectionTransactionActionSupport;
import io.mpos.transactions.actionsupport.TransactionActionSupport;

public class DefaultTransactionActionSupportFactory {
    /** The support of an application selection, as the caller sees it. */
    public ApplicationSelectionTransactionActionSupport createApplications(TransactionAction action, TransactionActionSupport support) {
        // Any other action, null included, throws IllegalArgumentException. The check looks only
        // at the action, so the cast still throws ClassCastException if the support is another
        // kind.
        if (action != TransactionAction.APPLICATION_SELECTION) {
            throw new IllegalArgumentException("not an application selection: " + action);
        }
        return (ApplicationSelectionTransactionActionSupport) support;
    }
}
