/*
 * Outcome of a confirmation on the accessory: the YES/NO answer, or the error.
 */
package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.Accessory;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.InteractionResult;

public interface InteractionConfirmationListener {
    void success(Accessory accessory, InteractionResult result);
    void failure(Accessory accessory, MposError error);
}
