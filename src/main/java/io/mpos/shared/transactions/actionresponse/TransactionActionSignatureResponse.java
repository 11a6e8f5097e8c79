/*
 * A caller's answer to a signature request, always reported as CUSTOMER_SIGNATURE, with all three
 * values fixed at construction.
 */
package io.mpos.shared.transactions.actionresponse;

import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.actionresponse.TransactionActionResponse;

/** A signature as PNG bytes, or on paper (no bytes). Not verified means the merchant refused it. */
public class TransactionActionSignatureResponse implements TransactionActionResponse {
    private final byte[] signature;
    private final boolean verified;
    private final boolean onReceipt;

    public TransactionActionSignatureResponse(byte[] signature, boolean verified, boolean onReceipt) {
        // The array is kept as passed and getSignature returns that same array, so a change made
        // by either side shows in both.
        this.signature = signature;
        this.verified = verified;
        this.onReceipt = onReceipt;
    }

    public byte[] getSignature() { return signature; }
    public boolean isVerified() { return verified; }
    public boolean isOnReceipt() { return onReceipt; }
    @Override public TransactionAction getAction() { return TransactionAction.CUSTOMER_SIGNATURE; }
}
