/*
 * Outcome of reading the key states: success with an EncryptionDetails, or failure with the error.
 */
package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.Accessory;
import io.mpos.shared.accessories.EncryptionDetails;
import io.mpos.errors.MposError;

/** Told the key states of the accessory. */
public interface EncryptionGetStatusListener {
    void success(Accessory accessory, EncryptionDetails encryptionDetails);

    void failure(Accessory accessory, MposError error);
}
