/*
 * Prepares the accessory and starts an EMV transaction. It then either asks the listener to choose
 * an application or fills in the transaction's payment details and hands over to the offline
 * phase. execute chains config load, shutdown and reset, then reaches the transaction step either
 * through an echo or directly, depending on which reset response arrives. processResponse forwards
 * an application-selection callback to appSelection. Any other successful response is treated as
 * the final applications response: scheme, AID and application name are set, then an
 * OfflineTransactionChainExecutor starts. Failures run the error step from createErrorStep.
 */
package io.mpos.accessories.verifone.chain;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.callback.response.ApplicationSelectionCallback;
import io.mpos.accessories.verifone.command.ConfigLoadCommand;
import io.mpos.accessories.verifone.command.EchoCommand;
import io.mpos.accessories.verifone.command.ResetCommand;
import io.mpos.accessories.verifone.command.ShutdownCommand;
import io.mpos.accessories.verifone.command.TransactionCommandFactory;
import io.mpos.accessories.verifone.protocol.command.EmvStartTransactionCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.AckResponse;
import io.mpos.accessories.verifone.response.ApplicationsResponse;
import io.mpos.accessories.verifone.response.TransactionResponse;
import io.mpos.accessories.verifone.response.VerifoneDeviceInfoResponse;
import io.mpos.accessories.verifone.response.VerifoneOperationResponse;
import io.mpos.accessories.verifone.types.DataInput;
import io.mpos.accessories.verifone.types.ReaderMode;
import io.mpos.paymentdetails.PaymentDetailsSource;
import io.mpos.shared.accessories.modules.listener.CardProcessingStartTransactionListener;
import io.mpos.shared.helper.Log;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.paymentdetails.PaymentDetailsIccWrapper;
import io.mpos.shared.provider.CardHelper;
import io.mpos.shared.transactions.DefaultTransaction;

public class StartTransactionChainExecutor extends AbstractChainExecutor {

    /**
     * Passed unchanged into the EMV start command each time execute runs.
     */
    private Integer transactionNumber;

    public StartTransactionChainExecutor(VerifoneE105PaymentAccessory accessory, CardProcessingStartTransactionListener listener, DefaultTransaction transaction, Integer transactionNumber) {
        super(accessory, transaction, listener);
        this.transactionNumber = transactionNumber;
    }

    @Override
    public void execute() {

        Log.t("VerifoneE105CardProcessingStartTransactionChainExecutor", "executing now");

        //Commands
        ConfigLoadCommand configLoadCmd = new ConfigLoadCommand(accessory, this);
        ShutdownCommand shutdownCmd = new ShutdownCommand(accessory, this);
        ResetCommand rstCmd = new ResetCommand(accessory, this);
        EchoCommand echoCommand = new EchoCommand(accessory, this);
        // The start command is only built here. It is handed to TransactionCommandFactory, which
        // is the last step of the chain.
        EmvStartTransactionCommand emvStartCommand = new EmvStartTransactionCommand(accessory.getLocale(), transaction, transactionNumber);
        emvStartCommand.setReaderMode(ReaderMode.BUILD_NEW);
        emvStartCommand.setDataInput(new DataInput((byte) 1));

        TransactionCommandFactory transactionCommandFactory = new TransactionCommandFactory(accessory, this, transaction);
        transactionCommandFactory.setCommand(emvStartCommand);

        //Chaining
        configLoadCmd.addNextStep(AckResponse.ok(), shutdownCmd);
        shutdownCmd.addNextStep(VerifoneOperationResponse.fromCodeZero(), rstCmd);
        // Reset has two registered outcomes. A plain ok response goes through the echo step first,
        // while an extended ok response goes straight to the transaction step. Both paths end at
        // transactionCommandFactory.
        rstCmd.addNextStep(TransactionResponse.ok(), echoCommand);
        rstCmd.addNextStep(TransactionResponse.okExtended(), transactionCommandFactory);
        echoCommand.addNextStep(VerifoneDeviceInfoResponse.fromCodeZero(), transactionCommandFactory);

        //Execution
        configLoadCmd.execute();

    }

    @Override
    public void processResponse(AbstractVerifoneResponse response) {
        if(response.isSuccess()){
            Log.d("VerifoneE105CardProcessingStartTransactionChainExecutor", "got an expected response");

            //application selection
            if(ApplicationSelectionCallback.createEmpty().equals(response)){
                Log.d("VerifoneE105CardProcessingStartTransactionChainExecutor", "response is an application selection request");
                final ApplicationSelectionCallback responseCallback = (ApplicationSelectionCallback) response;
                // The listener gets the offered applications. No payment details are set and no
                // offline phase starts on this branch.
                listener.appSelection(accessory, transaction, responseCallback.getApplications());
            } else {
                Log.d("VerifoneE105CardProcessingStartTransactionChainExecutor", "response is a completion of the start transaction phase, now applying details");
                // Every successful response that is not an application selection is cast to
                // ApplicationsResponse. Another successful response type here would throw
                // ClassCastException.
                final ApplicationsResponse responseApplication = (ApplicationsResponse) response;
                // The wrapper below updates this same object.
                DefaultPaymentDetails paymentDetails = transaction.getPaymentDetails();
                paymentDetails.setSource(PaymentDetailsSource.ICC);
                // The scheme is looked up from the dedicated file name, which is the AID, with
                // both other lookup arguments null.
                paymentDetails.setScheme(CardHelper.schemeForAid(responseApplication.getDedicatedFileName(), null, null));

                PaymentDetailsIccWrapper detailsIccWrapper = new PaymentDetailsIccWrapper(paymentDetails);
                detailsIccWrapper.setApplicationIdentifier(responseApplication.getDedicatedFileName());

                String appName;

                // The name is chosen in this order: the preferred name, only when it is present
                // and the issuer code table index is exactly 1; else the application name, if
                // present; else the name CardHelper maps from the AID. For example, a preferred
                // name with index 2 falls through to the application name.
                if (responseApplication.getApplicationPreferredName() != null && (responseApplication.getIssuerCodeTableIndex() == 1)) {
                    Log.t("VerifoneE105CardProcessingStartTransactionChainExecutor", "setting application name to match preferred name " + responseApplication.getApplicationPreferredNameAsString());
                    appName = responseApplication.getApplicationPreferredNameAsString();
                } else if (responseApplication.getApplicationName() != null) {
                    Log.t("VerifoneE105CardProcessingStartTransactionChainExecutor", "setting application name to match app name " + responseApplication.getApplicationName());
                    appName = responseApplication.getApplicationName();
                } else {
                    Log.t("VerifoneE105CardProcessingStartTransactionChainExecutor", "setting application name to match default one " + CardHelper.nameForAID(detailsIccWrapper.getApplicationIdentifier(), null, null));

                    appName = CardHelper.nameForAID(detailsIccWrapper.getApplicationIdentifier(), null, null);
                }

                detailsIccWrapper.setApplicationName(appName);

                Log.d("VerifoneE105CardProcessingStartTransactionChainExecutor", "extracted details, now starting offline transaction phase");
                // The offline phase gets the same accessory, transaction and listener, so its
                // results reach the listener that started this chain.
                final OfflineTransactionChainExecutor executor = new OfflineTransactionChainExecutor(accessory, transaction, listener);
                executor.execute();
            }

        } else {
            // The error step is built from the failing response and executed. This is the only
            // path for unsuccessful responses.
            createErrorStep(response).execute();
        }
    }

}
