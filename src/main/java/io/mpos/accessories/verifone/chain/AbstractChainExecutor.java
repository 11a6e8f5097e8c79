/*
 * Supplies the accessory, transaction and start-transaction listener shared by the transaction
 * executors, plus an error path that subclasses reach through createErrorStep. The error path
 * looks at the type of the failing response. From that it either reports a failure at once or
 * sends one or more cleanup commands first. When a cleanup command reports back through
 * processResponse, the original failure is mapped to an EMV error, a user cancel or a generic
 * failure on the listener.
 */
package io.mpos.accessories.verifone.chain;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.command.AbortCommand;
import io.mpos.accessories.verifone.command.CallbackTransactionCommand;
import io.mpos.accessories.verifone.command.ConfigCommand;
import io.mpos.accessories.verifone.command.InitCommand;
import io.mpos.accessories.verifone.response.AbortResponse;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.AckResponse;
import io.mpos.accessories.verifone.response.ApplicationsResponse;
import io.mpos.accessories.verifone.response.TransactionResponse;
import io.mpos.accessories.verifone.response.VerifoneDeviceInfoResponse;
import io.mpos.accessories.verifone.response.VerifoneE105EmvTransactionResponse;
import io.mpos.accessories.verifone.response.VerifoneGenericResponse;
import io.mpos.accessories.verifone.response.VerifoneLimitsResponse;
import io.mpos.accessories.verifone.response.VerifoneOperationResponse;
import io.mpos.accessories.verifone.support.EmvErrorClassifier;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.accessories.modules.listener.CardProcessingStartTransactionListener;
import io.mpos.shared.transactions.DefaultTransaction;

public abstract class AbstractChainExecutor implements ChainStep {

	protected VerifoneE105PaymentAccessory accessory;

	protected DefaultTransaction transaction;

	protected CardProcessingStartTransactionListener listener;

	public AbstractChainExecutor(VerifoneE105PaymentAccessory accessory, DefaultTransaction transaction,
												   CardProcessingStartTransactionListener listener) {
		this.accessory = accessory;
		this.transaction = transaction;
		this.listener = listener;
	}

	/**
	 * Each call builds a new handler with its own four cleanup commands, so handlers created for
	 * separate failures share no command state.
	 */
	protected ChainStep createErrorStep(AbstractVerifoneResponse response) {
		return new StepHandler(response);
	}

	/**
	 * The four cleanup commands are constructed with this handler as their ChainStep. This
	 * handler, not the executor, is the step handed to them.
	 */
	private class StepHandler implements ChainStep {

		private final AbstractVerifoneResponse response;

		private CallbackTransactionCommand abortTransactionStep;
		private ConfigCommand emvDisableStep;
		private InitCommand smartcardToggleOffStep;
		private AbortCommand smartcardDeactivateStep;

		private StepHandler(AbstractVerifoneResponse response) {
			this.response = response;
			abortTransactionStep = new CallbackTransactionCommand(accessory, this);
			emvDisableStep = new ConfigCommand(accessory, this);
			smartcardToggleOffStep = new InitCommand(accessory, this);
			smartcardDeactivateStep = new AbortCommand(accessory, this);
		}

		@Override
		public void execute() {
			// Cleanup runs abortTransactionStep, then smartcardDeactivateStep, then
			// smartcardToggleOffStep, then emvDisableStep, each advancing only on the registered
			// response; execute enters this sequence at a point chosen by the response type.
			abortTransactionStep.registerHandler(AbortResponse.empty(), smartcardDeactivateStep);
			smartcardDeactivateStep.registerHandler(VerifoneGenericResponse.fromCodeZero(), smartcardToggleOffStep);
			smartcardToggleOffStep.registerHandler(VerifoneOperationResponse.fromCodeZero(), emvDisableStep);

			// Limit and acknowledgement responses skip cleanup and fail the transaction at once
			// with the response's own error.
			if (response instanceof VerifoneLimitsResponse || response instanceof AckResponse) {
				listener.failure(accessory, transaction, response.toMposError());
			} else if (response instanceof VerifoneOperationResponse) {
				emvDisableStep.execute();
			} else if (response instanceof TransactionResponse || response instanceof VerifoneDeviceInfoResponse) {
				smartcardToggleOffStep.execute();
			}else if (response instanceof ApplicationsResponse || response instanceof VerifoneE105EmvTransactionResponse) {
				abortTransactionStep.execute();
			} else {
				if(response instanceof VerifoneGenericResponse) {
					smartcardToggleOffStep.execute();
				}
			}
		}

		@Override
		public void processResponse(AbstractVerifoneResponse result) {
			// The decisions use the stored original response, not result, so the outcome reflects
			// the failure that started cleanup, whatever the last cleanup command returned. An EMV
			// failure is checked before the CVM case, and anything else is a plain failure.
			if (EmvErrorClassifier.isEmvFailure(response)) {
				listener.emvError(accessory, transaction, EmvErrorClassifier.toEmvErrorType(response), EmvErrorClassifier.toFallbackStatus(response));
			} else if (EmvErrorClassifier.isCvmRequired(response)) {
				listener.cancel(accessory, transaction, AbstractCardProcessingModule.CancelReason.USER_CANCELED);
			} else {
				listener.failure(accessory, transaction, response.toMposError());
			}
		}
	}
}
