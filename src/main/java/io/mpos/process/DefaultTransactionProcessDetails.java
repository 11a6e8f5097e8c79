/*
 * Holds one snapshot of a transaction process: its coarse state, the finer state details, the
 * information text lines and an optional error, exposed through TransactionProcessDetails.
 * Equality and hashing cover all four fields and compare the information array by content, so two
 * snapshots built from equal values match.
 */
package io.mpos.process;

import io.mpos.errors.MposError;
import io.mpos.shared.helper.Helper;
import io.mpos.transactionprovider.TransactionProcessDetails;
import io.mpos.transactionprovider.TransactionProcessDetailsState;
import io.mpos.transactionprovider.TransactionProcessDetailsStateDetails;

import java.util.Arrays;

public class DefaultTransactionProcessDetails implements TransactionProcessDetails {
    private TransactionProcessDetailsState mState;
    private TransactionProcessDetailsStateDetails mDetails;
    private String[] mInformation;
    private MposError mError;



    /**
     * Leaves the error null, so getError returns null, and equals treats the missing error as
     * matching only another null error.
     */
    public DefaultTransactionProcessDetails(TransactionProcessDetailsState state, TransactionProcessDetailsStateDetails details, String[] information) {
        mState = state;
        mDetails = details;
        mInformation = Helper.ensureStringArrayWithSize(information, 2);
    }

    public DefaultTransactionProcessDetails(TransactionProcessDetailsState state, TransactionProcessDetailsStateDetails details, String[] information, MposError error) {
        mState = state;
        mDetails = details;
        mInformation = Helper.ensureStringArrayWithSize(information, 2);
        mError = error;
    }

    public TransactionProcessDetailsState getProcessState() {
        return mState;
    }

    public TransactionProcessDetailsStateDetails getProcessStateDetails() {
        return mDetails;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DefaultTransactionProcessDetails that = (DefaultTransactionProcessDetails) o;

        // Both fields are enum types (getState and getStateDetails return them as Enum), so
        // identity comparison is enough.
        if (mState != that.mState) return false;
        if (mDetails != that.mDetails) return false;
        if (mError != null ? !mError.equals(that.mError) : that.mError != null) return false;
        // Two distinct arrays holding equal strings in the same order count as equal.
        return Arrays.equals(mInformation, that.mInformation);

    }

    @Override
    public MposError getError() {
        return mError;
    }

    @Override
    public String[] getInformation() {
        return mInformation;
    }

    @Override
    public Enum getState() {
        return getProcessState();
    }

    @Override
    public Enum getStateDetails() {
        return getProcessStateDetails();
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, with Arrays.hashCode so arrays with equal content
        // hash alike, and each null contributes 0. With all fields null the result is 0; with only
        // mState set it is ((h*31)*31)*31 = 29791*h, where h is the state's hash.
        int result = mState != null ? mState.hashCode() : 0;
        result = 31 * result + (mDetails != null ? mDetails.hashCode() : 0);
        result = 31 * result + (mError != null ? mError.hashCode() : 0);
        result = 31 * result + (mInformation != null ? Arrays.hashCode(mInformation) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DefaultTransactionProcessDetails{" +
                "mState=" + mState +
                ", mDetails=" + mDetails +
                ", mError=" + mError +
                ", mInformation=" + Arrays.toString(mInformation) +
                '}';
    }
}
