/*
 * Outcome of a number entry: the number as text, an error, or an abort.
 */
package io.mpos.accessories.components.interaction;

import io.mpos.errors.MposError;

public interface AskForNumberListener {
    void success(String number);
    void failure(MposError error);
    void aborted();
}
