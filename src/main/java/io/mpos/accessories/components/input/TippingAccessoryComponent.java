/*
 * Asks for a tip in two ways. The three-argument askForTip takes no listener, so its result can
 * only reach the AskForTipListeners added with addListener. The AskForTipParameters form reports
 * to the one AskForTipListener2 passed along with it.
 */
package io.mpos.accessories.components.input;

import io.mpos.accessories.components.AccessoryComponent;
import io.mpos.accessories.components.input.parameters.AskForTipParameters;
import io.mpos.transactions.Currency;

import java.math.BigDecimal;

public interface TippingAccessoryComponent extends AccessoryComponent {
    void addListener(AskForTipListener listener);
    void removeListener(AskForTipListener listener);
    void askForTip(BigDecimal transactionAmount, Currency currency, BigDecimal suggestedAmount);
    void askForTip(AskForTipParameters parameters, AskForTipListener2 listener);
}
