/*
 * Tip outcome carrying just an amount, or an error, or an abort.
 */
package io.mpos.accessories.components.input;

import io.mpos.errors.MposError;

import java.math.BigDecimal;

public interface AskForTipListener2 {
    void success(BigDecimal tipAmount);
    void failure(MposError error);
    void aborted();
}
