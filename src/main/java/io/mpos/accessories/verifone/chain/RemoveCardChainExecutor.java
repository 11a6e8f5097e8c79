/*
 * Waits for the card to be taken out. A display step runs first, then a timeout-aware step after
 * an OK confirmation, then a status check once detection reports unknown-empty or blank-empty. Any
 * successful response reaching processResponse is reported as success, and an unsuccessful one
 * goes to the inner error handler.
 */
package io.mpos.accessories.verifone.chain;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.command.DisplayCommand;
import io.mpos.accessories.verifone.command.StatusCheckCommand;
import io.mpos.accessories.verifone.command.TimeoutAwareCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.CardDetectionResponse;
import io.mpos.accessories.verifone.response.ConfirmResponse;
import io.mpos.accessories.verifone.response.VerifoneLimitsResponse;
import io.mpos.shared.accessories.modules.listener.CardProcessingRemoveCardListener;

public class RemoveCardChainExecutor implements ChainStep {

	private final VerifoneE105PaymentAccessory accessory;

	private final CardProcessingRemoveCardListener listener;

	public RemoveCardChainExecutor(VerifoneE105PaymentAccessory accessory, CardProcessingRemoveCardListener listener) {
		this.accessory = accessory;
		this.listener = listener;
	}

	@Override
	public void execute() {
		DisplayCommand prepareStep = new DisplayCommand(accessory, this);
		TimeoutAwareCommand initiateStep = new TimeoutAwareCommand(accessory, this);
		StatusCheckCommand removedStep = new StatusCheckCommand(accessory, this);

		// All handlers are registered before prepareStep starts the chain.
		prepareStep.registerHandler(ConfirmResponse.ok(), initiateStep);
		initiateStep.registerHandler(CardDetectionResponse.unknownEmpty(), removedStep);
		initiateStep.registerHandler(CardDetectionResponse.blankEmpty(), removedStep);

		prepareStep.execute();
	}

	@Override
	public void processResponse(AbstractVerifoneResponse response) {
		// Success is judged only by isSuccess, not by which step produced the response.
		if (response.isSuccess()) {
			listener.success(accessory);
		} else {
			new ErrorStepHandler(response).execute();
		}
	}

	private class ErrorStepHandler implements ChainStep {

		private final AbstractVerifoneResponse response;

		private ErrorStepHandler(AbstractVerifoneResponse response) {
			this.response = response;
		}

		@Override
		public void execute() {
			// Limit responses fail at once. Any other response first gets one status check, and
			// the original response's error is reported when that check replies, whatever the
			// reply is.
			if (response instanceof VerifoneLimitsResponse) {
				listener.failure(accessory, response.toMposError());
			} else {
				new StatusCheckCommand(accessory, this).execute();
			}
		}

		@Override
		public void processResponse(AbstractVerifoneResponse result) {
			listener.failure(accessory, response.toMposError());
		}
	}

}
