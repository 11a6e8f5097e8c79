/*
 * Extends the display-update holder with PIN information and bases equality, hashing and the
 * string form on that PIN information alone. The accessory is handed to the parent constructor,
 * and the PIN information is kept here for getPinInformation.
 */
package io.mpos.shared.accessories.displayupdate;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.displayupdate.PINDisplayUpdateSupport;
import io.mpos.paymentdetails.PinInformation;
import io.mpos.transactions.Transaction;

public class DefaultPINDisplayUpdateSupport extends DefaultDisplayUpdateSupport implements PINDisplayUpdateSupport {

    PinInformation mPinInformation;

    public DefaultPINDisplayUpdateSupport(Accessory accessory, PinInformation pinInformation) {
        super(accessory);
        this.mPinInformation = pinInformation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DefaultPINDisplayUpdateSupport)) return false;

        DefaultPINDisplayUpdateSupport that = (DefaultPINDisplayUpdateSupport) o;

        // Only the PIN information is compared, so two instances with equal PIN information are
        // equal even when they were built with different accessories.
        if (mPinInformation != null ? !mPinInformation.equals(that.mPinInformation) : that.mPinInformation != null)
            return false;

        return true;
    }

    @Override
    public Accessory getAccessory() {
        return null;
    }

    @Override
    public PinInformation getPinInformation() {
        return mPinInformation;
    }

    @Override
    public Transaction getTransaction() {
        return null;
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing only the PIN information, and gives 0 when it is null.
        return mPinInformation != null ? mPinInformation.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Shows only the PIN information, rendered through its own toString or as null.
        return "DefaultPINDisplayUpdateSupport{" +
                "mPinInformation=" + mPinInformation +
                '}';
    }
}
