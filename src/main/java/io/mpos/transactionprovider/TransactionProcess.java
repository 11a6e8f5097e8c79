/*
 * Handle to one running transaction that exposes the transaction, its details and its accessory,
 * and supports abort requests and setting or removing a listener. Its continue methods supply
 * answers to prompts such as application selection, credit or debit choice, signature (as Bitmap
 * or bytes with an acceptance flag) and identity verification.
 */
package io.mpos.transactionprovider;

import android.graphics.Bitmap;

import io.mpos.accessories.Accessory;
import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.transactions.Transaction;

public interface TransactionProcess {
    Transaction getTransaction();
    TransactionProcessDetails getDetails();
    Accessory getAccessory();
    boolean canBeAborted();
    boolean requestAbort();
    void setTransactionProcessListener(TransactionProcessListener transactionProcessListener);
    void removeTransactionProcessListener();
    void continueWithSelectedApplication(ApplicationInformation applicationInformation);
    void continueCreditDebitSelectionWithCredit();
    void continueCreditDebitSelectionWithDebit();
    void continueWithCustomerSignatureOnReceipt();
    void continueWithCustomerSignature(Bitmap bitmap, boolean signatureIsOk);
    void continueWithCustomerSignature(byte[] bytes, boolean signatureIsOk);
    void continueWithCustomerIdentityVerified(boolean verified);
}
