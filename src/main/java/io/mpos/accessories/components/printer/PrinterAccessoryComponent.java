/*
 * Prints receipts and reports the printer's state; printReceipt takes no listener, so results
 * reach only those added with addListener.
 */
package io.mpos.accessories.components.printer;

import io.mpos.accessories.components.AccessoryComponent;
import io.mpos.transactions.receipts.Receipt;

public interface PrinterAccessoryComponent extends AccessoryComponent {
    PrinterAccessoryComponentState getState();
    void printReceipt(Receipt receipt);
    void addListener(ReceiptPrintingListener listener);
    void removeListener(ReceiptPrintingListener listener);
}
