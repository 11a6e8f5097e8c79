/*
 * Outcome of credit/debit selection: the chosen type, failure with the error, or aborted with no
 * result.
 */
package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.Accessory;
import io.mpos.errors.MposError;
import io.mpos.shared.transactions.actionresponse.TransactionActionCreditDebitSelectionResponse;

public interface InteractionCreditDebitSelectionListener {
    void success(Accessory accessory, TransactionActionCreditDebitSelectionResponse.Type type);
    void failure(Accessory accessory, MposError error);
    void aborted(Accessory accessory);
}
