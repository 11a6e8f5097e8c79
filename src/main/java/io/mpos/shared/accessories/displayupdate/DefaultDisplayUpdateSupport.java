/*
 * Holds the accessory and transaction that a display update refers to, and gives the holder value
 * equality. Two instances are equal when each field is equal or null on both sides, and the hash
 * code is built from the same two fields so equal instances hash alike.
 */
package io.mpos.shared.accessories.displayupdate;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.displayupdate.DisplayUpdateSupport;
import io.mpos.transactions.Transaction;

public class DefaultDisplayUpdateSupport implements DisplayUpdateSupport {

    Transaction mTransaction;

    Accessory mAccessory;

    public DefaultDisplayUpdateSupport(Accessory accessory) {
        this.mAccessory = accessory;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DefaultDisplayUpdateSupport)) return false;

        DefaultDisplayUpdateSupport that = (DefaultDisplayUpdateSupport) o;

        // This is a null-safe comparison: it passes when both accessories are null, and otherwise
        // it uses the accessory's own equals.
        if (mAccessory != null ? !mAccessory.equals(that.mAccessory) : that.mAccessory != null)
            return false;
        if (mTransaction != null ? !mTransaction.equals(that.mTransaction) : that.mTransaction != null)
            return false;

        return true;
    }

    @Override
    public Accessory getAccessory() {
        return mAccessory;
    }

    @Override
    public Transaction getTransaction() {
        return mTransaction;
    }

    @Override
    public int hashCode() {
        // Combines the two field hashes with the multiplier 31 and uses 0 for a null field; an
        // accessory hash of 7 with no transaction gives 31 * 7 + 0 = 217.
        int result = mAccessory != null ? mAccessory.hashCode() : 0;
        result = 31 * result + (mTransaction != null ? mTransaction.hashCode() : 0);
        return result;
    }
}
