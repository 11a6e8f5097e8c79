/*
 * Outcome of a card read: card details, an error, or an abort.
 */
package io.mpos.accessories.components.card;

import io.mpos.errors.MposError;
import io.mpos.transactions.CardDetails;

public interface ReadCardListener {
    void success(CardDetails cardDetails);
    void failure(MposError error);
    void aborted();
}
