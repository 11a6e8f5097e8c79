// Stand-in for the mPOS UI library's transaction screen (part of io.mpos.ui, not in the tree): runs the
// charge of MposUi.createTransactionIntent on the configured terminal, shows the SDK's status lines, and
// finishes with MposUi.RESULT_CODE_APPROVED or RESULT_CODE_FAILED; a charge that fails with an error
// first shows the SDK's error text until the user closes the screen. A reader that cannot be connected
// (or none configured) is replaced by the SDK's mock accessory, so the outcome comes from the SDK's mock.
package io.mpos.ui.shared;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.mpos.accessories.AccessoryFamily;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.net.DisplayTextFormatter;
import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.transactionprovider.TransactionProcess;
import io.mpos.transactionprovider.TransactionProcessDetails;
import io.mpos.transactionprovider.TransactionProcessDetailsState;
import io.mpos.transactionprovider.TransactionProcessDetailsStateDetails;
import io.mpos.transactionprovider.TransactionProcessWithRegistrationListener;
import io.mpos.transactions.Transaction;

import java.util.List;

public class MposUiTransactionActivity extends Activity {

    private TextView status;
    private Button close;
    private TransactionProcess process;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        status.setGravity(Gravity.CENTER);
        close = new Button(this);
        close.setText("Close");
        close.setVisibility(View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setGravity(Gravity.CENTER);
        screen.addView(status);
        screen.addView(close);
        setContentView(screen);
        AccessoryParameters terminal = MposUi.getInitializedInstance().getConfiguration().getTerminalParameters();
        start(terminal != null ? terminal : mocked(AccessoryFamily.MOCK));
    }

    private static AccessoryParameters mocked(AccessoryFamily family) {
        return new AccessoryParameters.Builder(family).mocked().build();
    }

    private boolean noReader;

    private void start(final AccessoryParameters terminal) {
        final MposUi ui = MposUi.getInitializedInstance();
        try {
            run(ui, terminal);
        } catch (IllegalArgumentException noDriver) {
            // the SDK has no driver or connection for this reader
            if (terminal.getAccessoryFamily() == AccessoryFamily.MOCK) {
                throw noDriver;
            }
            ui.renewTransactionProvider();
            start(mocked(terminal.getAccessoryFamily()));
        }
    }

    private void run(final MposUi ui, final AccessoryParameters terminal) {
        process = ui.getTransactionProvider().startTransaction(ui.transactionParameters, terminal, ui.processParameters, new TransactionProcessWithRegistrationListener() {
            @Override
            public void onRegistered(TransactionProcess p, Transaction transaction) {
            }

            @Override
            public void onCustomerSignatureRequired(TransactionProcess p, Transaction transaction) {
                // the merchant has seen the customer sign on the reader
                p.continueWithCustomerSignatureOnReceipt();
            }

            @Override
            public void onCustomerVerificationRequired(TransactionProcess p, Transaction transaction) {
                p.continueWithCustomerIdentityVerified(true);
            }

            @Override
            public void onApplicationSelectionRequired(TransactionProcess p, Transaction transaction, List<ApplicationInformation> applications) {
                p.continueWithSelectedApplication(applications.get(0));
            }

            @Override
            public void onStatusChanged(TransactionProcess p, Transaction transaction, TransactionProcessDetails details) {
                status.setText(TextUtils.join("\n", DisplayTextFormatter.format(details.getInformation())));
                if (details.getStateDetails() == TransactionProcessDetailsStateDetails.CONNECTING_TO_ACCESSORY_WAITING_FOR_READER
                        && terminal.getAccessoryFamily() != AccessoryFamily.MOCK && !noReader) {
                    // no reader in reach (e.g. none paired): give up on it
                    noReader = true;
                    p.requestAbort();
                }
            }

            @Override
            public void onCompleted(TransactionProcess p, Transaction transaction, TransactionProcessDetails details) {
                if ((transaction == null || noReader) && terminal.getAccessoryFamily() != AccessoryFamily.MOCK) {
                    // the reader could not be connected: the SDK's mock reader takes its place
                    start(mocked(terminal.getAccessoryFamily()));
                    return;
                }
                ui.transaction = transaction;
                setResult(details.getState() == TransactionProcessDetailsState.APPROVED ? MposUi.RESULT_CODE_APPROVED : MposUi.RESULT_CODE_FAILED);
                if (details.getError() == null) {
                    finish();
                    return;
                }
                // the failure stays on screen with the SDK's error text until the user closes it
                status.append("\n" + details.getError().getInfo());
                close.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (process == null || !process.requestAbort()) {
            super.onBackPressed();
        }
    }
}
