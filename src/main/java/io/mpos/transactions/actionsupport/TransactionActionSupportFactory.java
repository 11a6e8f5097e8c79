/*
 * Wraps the caller's application list in the shared default application-selection support, always
 * passing null as its second constructor argument.
 */
package io.mpos.transactions.actionsupport;

import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.shared.transactions.actionsupport.DefaultApplicationSelectionTransactionActionSupport;

import java.util.List;

public class TransactionActionSupportFactory {
    public ApplicationSelectionTransactionActionSupport createApplicationSelectionSupport(List<ApplicationInformation> applications) {
        return new DefaultApplicationSelectionTransactionActionSupport(applications, null);
    }
}
