/*
 * Sends an online EMV transaction command and maps the final status to approved, declined or
 * user-cancel on the listener. execute routes four specific error codes from the online step into
 * a deactivate, toggle-off and EMV-disable sequence. processResponse reads the online step's
 * stored response rather than its argument, so it depends on execute having created onlineStep.
 */
package io.mpos.accessories.verifone.chain;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.command.AbortCommand;
import io.mpos.accessories.verifone.command.ConfigCommand;
import io.mpos.accessories.verifone.command.DefaultCommand;
import io.mpos.accessories.verifone.command.InitCommand;
import io.mpos.accessories.verifone.protocol.command.EmvOnlineTransactionCommand;
import io.mpos.accessories.verifone.response.VerifoneE105EmvTransactionResponse;
import io.mpos.accessories.verifone.response.VerifoneGenericResponse;
import io.mpos.accessories.verifone.response.VerifoneOperationResponse;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.support.IccDetailsMapper;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.accessories.modules.listener.CardProcessingStartTransactionListener;
import io.mpos.shared.helper.Log;
import io.mpos.shared.transactions.DefaultTransaction;

public class OnlineTransactionChainExecutor extends AbstractChainExecutor {

  private DefaultCommand onlineStep;

  /**
   * Passed unchanged to EmvOnlineTransactionCommand together with the transaction.
   */
  private boolean preferredFlag;

  public OnlineTransactionChainExecutor(VerifoneE105PaymentAccessory accessory, CardProcessingStartTransactionListener listener, DefaultTransaction transaction, boolean preferredApplicationFlag) {
    super(accessory, transaction, listener);
    this.preferredFlag = preferredApplicationFlag;
  }

  /**
   * The cast needs onlineStep's stored response to be an EMV transaction response. Before execute
   * runs, onlineStep is null and this call throws NullPointerException.
   */
  private VerifoneE105EmvTransactionResponse getResponse() {
    return (VerifoneE105EmvTransactionResponse) onlineStep.getResponseType();
  }

  @Override
  public void execute() {
    Log.d("VerifoneE105CardProcessingStartOnlineTransactionChainExecutor", "now executing");

    EmvOnlineTransactionCommand command = new EmvOnlineTransactionCommand(transaction, preferredFlag);

    onlineStep = new DefaultCommand(accessory, this);
    onlineStep.setCommand(command);
    AbortCommand smartcardDeactivateStep = new AbortCommand(accessory, this);
    InitCommand smartcardToggleOffStep = new InitCommand(accessory, this);
    ConfigCommand emvDisableStep = new ConfigCommand(accessory, this);

    // E3, E4, E5 and E9 all lead into the same cleanup chain; no other code has a handler
    // registered here.
    onlineStep.registerHandler(VerifoneE105EmvTransactionResponse.fromCodeE3(), smartcardDeactivateStep);
    onlineStep.registerHandler(VerifoneE105EmvTransactionResponse.fromCodeE4(), smartcardDeactivateStep);
    onlineStep.registerHandler(VerifoneE105EmvTransactionResponse.fromCodeE5(), smartcardDeactivateStep);
    onlineStep.registerHandler(VerifoneE105EmvTransactionResponse.fromCodeE9(), smartcardDeactivateStep);
    smartcardDeactivateStep.registerHandler(VerifoneGenericResponse.fromCodeZero(), smartcardToggleOffStep);
    smartcardToggleOffStep.registerHandler(VerifoneOperationResponse.fromCodeZero(), emvDisableStep);

    onlineStep.execute();
  }

  @Override
  public void processResponse(AbstractVerifoneResponse input) {

    Log.d("VerifoneE105CardProcessingStartOnlineTransactionChainExecutor", "now processing response");
    // Only a successful input reaches the status switch; a failed one skips to the error step with
    // input itself.
    if (input.isSuccess()) {
      Log.d("VerifoneE105CardProcessingStartOnlineTransactionChainExecutor", "got finish message for online transaction");

      VerifoneE105EmvTransactionResponse response = getResponse();
      IccDetailsMapper.applyIccData(response, transaction);

      // EMV_AAC and EMV_AAR decline and mark PIN entry completed as true, the same as EMV_TC.
      // EMV_ABORT cancels as user-canceled and leaves the PIN state untouched.
      switch (response.getStatusCode()) {
        case EMV_TC:
          accessory.notifyPINEntryCompleted(true);
          listener.approved(accessory, transaction);
          return;
        case EMV_AAC:
        case EMV_AAR:
          accessory.notifyPINEntryCompleted(true);
          listener.declined(accessory, transaction);
          return;
        case EMV_ABORT:
          listener.cancel(accessory, transaction, AbstractCardProcessingModule.CancelReason.USER_CANCELED);
          return;
      }
    }

    // Reached by a failed response or by a status outside the switch, such as EMV_ARQC. The error
    // step classifies input, not the stored onlineStep response.
    createErrorStep(input).execute();
  }
}
