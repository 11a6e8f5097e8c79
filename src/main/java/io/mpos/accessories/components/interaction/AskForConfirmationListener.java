/*
 * Outcome of a confirmation: the key pressed, an error, or an abort.
 */
package io.mpos.accessories.components.interaction;

import io.mpos.errors.MposError;

public interface AskForConfirmationListener {
    void success(ConfirmationKey key);
    void failure(MposError error);
    void aborted();
}
