/*
 * Builds the caller's answers to requested actions, one method per kind of answer. Each method
 * returns a new shared response object, typed as TransactionActionResponse, so callers never
 * construct the response classes themselves.
 */
package io.mpos.transactions.actionresponse;

import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.shared.transactions.actionresponse.TransactionActionApplicationSelectionResponse;
import io.mpos.shared.transactions.actionresponse.TransactionActionCreditDebitSelectionResponse;
import io.mpos.shared.transactions.actionresponse.TransactionActionIdentificationResponse;
import io.mpos.shared.transactions.actionresponse.TransactionActionSignatureResponse;

public class TransactionActionResponseFactory {
    /**
     * Credit and debit each get their own no-argument method that fixes the selection type,
     * instead of one method taking a flag.
     */
    public TransactionActionResponse createResponseForCreditDebitSelectionWithCredit() {
        return new TransactionActionCreditDebitSelectionResponse(TransactionActionCreditDebitSelectionResponse.Type.CREDIT);
    }

    public TransactionActionResponse createResponseForCreditDebitSelectionWithDebit() {
        return new TransactionActionCreditDebitSelectionResponse(TransactionActionCreditDebitSelectionResponse.Type.DEBIT);
    }

    public TransactionActionResponse createResponseForIdentificationAction(boolean verified) {
        return new TransactionActionIdentificationResponse(verified);
    }

    /**
     * Passes the PNG bytes and the verified flag through as given; the final false is what
     * separates a drawn signature from the on-receipt answer below.
     */
    public TransactionActionResponse createResponseForSignatureAction(byte[] signaturePng, boolean verified) {
        return new TransactionActionSignatureResponse(signaturePng, verified, false);
    }

    /**
     * Differs from the drawn-signature answer only in passing no image, verified as true, and true
     * as the last flag.
     */
    public TransactionActionResponse createResponseForSignatureOnReceiptAction() {
        return new TransactionActionSignatureResponse(null, true, true);
    }

    public TransactionActionResponse createResponseForApplicationSelection(ApplicationInformation application) {
        return new TransactionActionApplicationSelectionResponse(application);
    }
}
