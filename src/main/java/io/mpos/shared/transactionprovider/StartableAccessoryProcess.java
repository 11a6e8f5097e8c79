/*
 * A process that the module can create first and then start separately.
 */
package io.mpos.shared.transactionprovider;

import io.mpos.transactionprovider.AccessoryProcess;

public interface StartableAccessoryProcess extends AccessoryProcess {
    void start();
}
