/*
 * Outcome of a tip request: a tipped flag and amount, or an error.
 */
package io.mpos.accessories.components.input;

import io.mpos.errors.MposError;

import java.math.BigDecimal;

public interface AskForTipListener {
    void success(boolean tipped, BigDecimal tipAmount);
    void failure(MposError error);
}
