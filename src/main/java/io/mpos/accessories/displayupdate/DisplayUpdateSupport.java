/*
 * The accessory and the transaction that a display update concerns.
 */
package io.mpos.accessories.displayupdate;

import io.mpos.accessories.Accessory;
import io.mpos.transactions.Transaction;

public interface DisplayUpdateSupport {
    Accessory getAccessory();
    Transaction getTransaction();
}
