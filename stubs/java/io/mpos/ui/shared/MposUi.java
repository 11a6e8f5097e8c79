// Stand-in for the mPOS UI library (io.mpos.ui.shared.MposUi, "paybutton"), which is not in the tree:
// it holds the SDK's transaction provider and its configuration, and hands out the intent of the
// screen that runs a transaction (MposUiTransactionActivity).
package io.mpos.ui.shared;

import android.content.Context;
import android.content.Intent;

import io.mpos.Mpos;
import io.mpos.provider.ProviderMode;
import io.mpos.transactionprovider.TransactionProvider;
import io.mpos.transactionprovider.processparameters.TransactionProcessParameters;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.parameters.TransactionParameters;
import io.mpos.ui.shared.model.MposUiConfiguration;

public class MposUi {

    /** Result codes the transaction screen finishes with. */
    public static final int RESULT_CODE_APPROVED = 2001;
    public static final int RESULT_CODE_FAILED = 2002;

    private static MposUi instance;

    private final Context context;
    private final ProviderMode mode;
    private final String merchantIdentifier;
    private final String merchantSecret;
    private TransactionProvider transactionProvider;
    private final MposUiConfiguration configuration = new MposUiConfiguration();
    TransactionParameters transactionParameters;
    TransactionProcessParameters processParameters;
    Transaction transaction;

    private MposUi(Context context, ProviderMode mode, String merchantIdentifier, String merchantSecret) {
        this.context = context.getApplicationContext();
        this.mode = mode;
        this.merchantIdentifier = merchantIdentifier;
        this.merchantSecret = merchantSecret;
        renewTransactionProvider();
    }

    /** A provider left busy by a reader it could not create is replaced by a new one. */
    void renewTransactionProvider() {
        transactionProvider = Mpos.createTransactionProvider(context, mode, merchantIdentifier, merchantSecret);
    }

    /** Replaces any earlier instance. */
    public static MposUi initialize(Context context, ProviderMode mode, String merchantIdentifier, String merchantSecret) {
        instance = new MposUi(context, mode, merchantIdentifier, merchantSecret);
        return instance;
    }

    public static MposUi getInitializedInstance() {
        return instance;
    }

    public MposUiConfiguration getConfiguration() {
        return configuration;
    }

    public TransactionProvider getTransactionProvider() {
        return transactionProvider;
    }

    public Intent createTransactionIntent(TransactionParameters parameters) {
        return createTransactionIntent(parameters, null);
    }

    /** The transaction screen charges these parameters on the configured terminal. */
    public Intent createTransactionIntent(TransactionParameters parameters, TransactionProcessParameters processParameters) {
        this.transactionParameters = parameters;
        this.processParameters = processParameters;
        this.transaction = null;
        return new Intent(context, MposUiTransactionActivity.class);
    }

    /** The transaction the last transaction screen ran (null if none got registered). */
    public Transaction getTransaction() {
        return transaction;
    }
}
