/*
 * Reads a card; the outcome arrives on the given ReadCardListener, not as a return value.
 */
package io.mpos.accessories.components.card;

import io.mpos.accessories.components.AccessoryComponent;
import io.mpos.accessories.components.card.parameters.ReadCardParameters;

public interface CardComponent extends AccessoryComponent {
    void readCard(ReadCardParameters parameters, ReadCardListener listener);
}
