/*
 * Progress and completion callbacks for printing, each with the process and its details.
 */
package io.mpos.transactionprovider;

import io.mpos.transactions.Transaction;

public interface PrintingProcessListener {
    void onStatusChanged(PrintingProcess process, PrintingProcessDetails details);
    void onCompleted(PrintingProcess process, PrintingProcessDetails details);
}
