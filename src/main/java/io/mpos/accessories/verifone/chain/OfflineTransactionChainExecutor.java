/*
 * Runs an offline EMV transaction through one OfflineTransactionHandler, with a three-state phase
 * that decides how each incoming response is read. The first response must be a merchant-info
 * callback. Its ICC details are stored on the payment details, the listener decides whether to
 * continue past identification, a toggle request with the opposite flag is sent, and the handler
 * runs again. Later responses are read either as the end of an identification-only run or as the
 * end of a full offline transaction. Anything unexpected goes to the shared error step. execute
 * must run before processResponse, because operation is created there.
 */
package io.mpos.accessories.verifone.chain;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.command.OfflineTransactionHandler;
import io.mpos.accessories.verifone.messages.EmvStatus;
import io.mpos.accessories.verifone.callback.request.ToggleRequest;
import io.mpos.accessories.verifone.callback.response.MerchantInfoCallback;
import io.mpos.accessories.verifone.protocol.command.EmvOfflineTransactionCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.VerifoneE105EmvTransactionResponse;
import io.mpos.accessories.verifone.messages.types.DataInput;
import io.mpos.accessories.verifone.support.IccDetailsMapper;
import io.mpos.shared.accessories.modules.listener.CardProcessingStartTransactionListener;
import io.mpos.shared.helper.Log;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.paymentdetails.PaymentDetailsIccWrapper;
import io.mpos.shared.transactions.DefaultTransaction;

public class OfflineTransactionChainExecutor extends AbstractChainExecutor {

  private OfflineTransactionHandler operation;

  /**
   * The phase starts at PreMerchantCallback and is changed only once, in
   * handlePreMerchantCallback. Nothing here resets it.
   */
  private TransactionPhase phase = TransactionPhase.PreMerchantCallback;

  public OfflineTransactionChainExecutor(VerifoneE105PaymentAccessory accessory, DefaultTransaction transaction,
                                         CardProcessingStartTransactionListener listener) {
    super(accessory, transaction, listener);
  }

  private void handlePreMerchantCallback(AbstractVerifoneResponse input) {
    Log.d("VerifoneE105CardProcessingStartOfflineTransactionChainExecutor", "now evaluating pre-merchant callback");

    if (input instanceof MerchantInfoCallback) {
      Log.t("VerifoneE105CardProcessingStartOfflineTransactionChainExecutor", "received domestic/local callback, now checking if eligible");
      MerchantInfoCallback callback = (MerchantInfoCallback) input;
      DefaultPaymentDetails paymentDetails = transaction.getPaymentDetails();

      PaymentDetailsIccWrapper wrapper = new PaymentDetailsIccWrapper(paymentDetails);
      wrapper.setIccInformation(IccDetailsMapper.toIccInformation(callback));

      boolean isContinue = listener.continueAfterIdentification(accessory, transaction);
      // The phase is set before the handler runs again, so the next response is sent to the right
      // method.
      phase = isContinue ? TransactionPhase.NormalTransaction : TransactionPhase.JustIdentification;

      ToggleRequest request = new ToggleRequest();
      // The flag is the inverse of continuing: true when only identification is wanted, false for
      // a full transaction.
      request.setEnabled(!isContinue);

      operation.sendRequest(request);
      operation.execute();

    } else {
      Log.e("VerifoneE105CardProcessingStartOfflineTransactionChainExecutor", "did not received domestic/local callback, running cleanup/error handler now.");
      createErrorStep(input).execute();
    }
  }

  private void handleIdentificationResponse(AbstractVerifoneResponse input) {

    Log.d("VerifoneE105CardProcessingStartOfflineTransactionChainExecutor", "now evaluating post-identification response");
    // Only an EMV_INTERNAL status counts as a finished identification; any other status runs the
    // error step.
    if (input.getStatusCode() == EmvStatus.EMV_INTERNAL) {
      Log.d("VerifoneE105CardProcessingStartOfflineTransactionChainExecutor", "termination response for identification received");

      // The data is read from the handler's stored response, not from input. That stored response
      // must be an EMV transaction response, or the cast throws.
      VerifoneE105EmvTransactionResponse response = (VerifoneE105EmvTransactionResponse) operation.getResponseType();
      DefaultPaymentDetails paymentDetails = transaction.getPaymentDetails();

      PaymentDetailsIccWrapper iccWrapper = new PaymentDetailsIccWrapper(paymentDetails);

      IccDetailsMapper.applyCardholderFields(iccWrapper.getIccInformation(), response);
      IccDetailsMapper.applyIccData(response, transaction);

      Log.t("VerifoneE105CardProcessingStartOfflineTransactionChainExecutor", "returning with identified");
      listener.identified(accessory, transaction);
    } else {
      createErrorStep(input).execute();
    }
  }

  private void handleNormalTransactionResponse(AbstractVerifoneResponse input) {

    Log.d("VerifoneE105CardProcessingStartOfflineTransactionChainExecutor", "now evaluating normal transaction response");
    // A successful response is cast to the EMV transaction response type, and its ICC data is
    // applied before the status is checked.
    if (input.isSuccess()) {
      Log.d("VerifoneE105CardProcessingStartOfflineTransactionChainExecutor", "got finish message for offline transaction");

      VerifoneE105EmvTransactionResponse response = (VerifoneE105EmvTransactionResponse) input;
      IccDetailsMapper.applyIccData(response, transaction);

      // Any status not listed here, for example EMV_TC, leaves the switch and runs the error step,
      // just like a failed response.
      switch (response.getStatusCode()) {
        case EMV_ARQC:
          // PIN entry is marked completed as true before online authorization but as false before
          // an offline decline.
          accessory.notifyPINEntryCompleted(true);
          listener.onlineAuthorization(accessory, transaction);
          return;
        case EMV_AAC:
        case EMV_AAR:
          accessory.notifyPINEntryCompleted(false);
          listener.declined(accessory, transaction);
          return;
      }
    }

    createErrorStep(input).execute();
  }

  @Override
  public void execute() {
    Log.d("VerifoneE105CardProcessingStartOfflineTransactionChainExecutor", "executing now");
    EmvOfflineTransactionCommand command = new EmvOfflineTransactionCommand(accessory.getLocale(), transaction);

    command.setDataInput(new DataInput((byte) 0, (byte) 0, (byte) 0x08, (byte) 0, (byte) 0));

    // The handler gets this executor as its step and the listener directly. It is kept in a field
    // so the pre-merchant phase can send the toggle request through it and run it again.
    operation = new OfflineTransactionHandler(accessory, this, transaction, command, listener);
    operation.execute();
  }

  @Override
  public void processResponse(AbstractVerifoneResponse input) {

    Log.d("VerifoneE105CardProcessingStartOfflineTransactionChainExecutor", "got response to process:" + input);

    switch (phase) {
      case PreMerchantCallback:
        handlePreMerchantCallback(input);
        break;
      case JustIdentification:
        handleIdentificationResponse(input);
        break;
      case NormalTransaction:
        handleNormalTransactionResponse(input);
        break;
    }
  }

  private enum TransactionPhase {
    PreMerchantCallback,
    JustIdentification,
    NormalTransaction;

    public static TransactionPhase[] copyValues() {
      return values().clone();
    }

  }
}
