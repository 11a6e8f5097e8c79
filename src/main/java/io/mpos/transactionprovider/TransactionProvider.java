/*
 * Entry point for payment operations. It holds locale and merchant credentials, provides the
 * transaction and accessory modules and the localization toolbox, and creates processes for
 * transactions, amendments, receipt printing and card reading. The four startTransaction overloads
 * form two pairs: one starts from a reference string with a TransactionProcessListener, the other
 * from TransactionParameters with a TransactionProcessWithRegistrationListener. In each pair the
 * longer form adds TransactionProcessParameters.
 */
package io.mpos.transactionprovider;

import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.platform.LocalizationToolbox;
import io.mpos.transactionprovider.processparameters.TransactionProcessParameters;
import io.mpos.transactions.parameters.TransactionParameters;

import java.util.Locale;

public interface TransactionProvider {
    void setLocale(Locale locale);
    void setMerchantCredentials(String merchantIdentifier, String merchantSecret);
    String getMerchantIdentifier();
    TransactionModule getTransactionModule();
    AccessoryModule getAccessoryModule();
    LocalizationToolbox getLocalizationToolbox();
    TransactionProcess startTransaction(String reference, AccessoryParameters accessoryParameters, TransactionProcessListener transactionProcessListener);
    TransactionProcess startTransaction(String reference,AccessoryParameters accessoryParameters, TransactionProcessParameters transactionProcessParameters, TransactionProcessListener transactionProcessListener);
    /**
     * This listener type is the one BaseTransactionProcessListener implements, so a subclass of
     * that adapter can be passed to these two overloads.
     */
    TransactionProcess startTransaction(TransactionParameters transactionParameters, AccessoryParameters accessoryParameters, TransactionProcessWithRegistrationListener transactionProcessWithRegistrationListener);
    TransactionProcess startTransaction(TransactionParameters transactionParameters, AccessoryParameters accessoryParameters, TransactionProcessParameters transactionProcessParameters, TransactionProcessWithRegistrationListener transactionProcessWithRegistrationListener);
    TransactionProcess amendTransaction(TransactionParameters transactionParameters, BasicTransactionProcessListener basicTransactionProcessListener);
    PrintingProcess printCustomerReceiptForTransaction(String reference, AccessoryParameters accessoryParameters, PrintingProcessListener printingProcessListener);
    CardProcess readCard(AccessoryParameters accessoryParameters, ReadCardProcessListener readCardProcessListener);
}
