/*
 * Action support that offers the list of card applications to choose from.
 */
package io.mpos.transactions.actionsupport;

import io.mpos.paymentdetails.ApplicationInformation;

import java.util.List;

public interface ApplicationSelectionTransactionActionSupport extends TransactionActionSupport {
    List<ApplicationInformation> getApplications();
}
