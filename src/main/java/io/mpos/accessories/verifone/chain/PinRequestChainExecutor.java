/*
 * Requests a PIN by halting, running the PIN handler, then resuming, and reports the PIN block, a
 * cancel or a failure to the PIN listener. processResponse reads the PIN handler's stored response
 * whichever reply triggered it, so execute must have run first.
 */
package io.mpos.accessories.verifone.chain;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.command.PinRequestHandler;
import io.mpos.accessories.verifone.command.StartCommand;
import io.mpos.accessories.verifone.command.StopCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.VerifoneAcknowledgementResponse;
import io.mpos.accessories.verifone.response.VerifonePinEntryResponse;
import io.mpos.shared.accessories.modules.listener.CardProcessingRequestPINListener;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.specs.helper.ByteHelper;

public class PinRequestChainExecutor implements ChainStep {

	private PinRequestHandler pinStep;

	private VerifoneE105PaymentAccessory accessory;

	private DefaultTransaction transaction;

	private CardProcessingRequestPINListener listener;

	public PinRequestChainExecutor(VerifoneE105PaymentAccessory accessory, DefaultTransaction transaction,
																 CardProcessingRequestPINListener listener) {
		this.accessory = accessory;
		this.transaction = transaction;
		this.listener = listener;
	}

	@Override
	public void execute() {
		StopCommand haltStep = new StopCommand(accessory, this);
		pinStep = new PinRequestHandler(accessory, this, listener);
		StartCommand resumeStep = new StartCommand(accessory, this);

		// The PIN step runs only after a zero-code acknowledgement, and the resume step only after
		// a zero-code PIN entry response.
		haltStep.registerHandler(VerifoneAcknowledgementResponse.fromCodeZero(), pinStep);
		pinStep.registerHandler(VerifonePinEntryResponse.fromCodeZero(), resumeStep);

		haltStep.execute();
	}

	@Override
	public void processResponse(AbstractVerifoneResponse response) {
		VerifonePinEntryResponse pinResponse = (VerifonePinEntryResponse) pinStep.getResponseType();

		if (pinResponse.isSuccess()) {
			// The PIN block is decoded from hex into bytes; the KSN is passed through
			// unchanged.
			listener.success(accessory, transaction, ByteHelper.fromHexString(pinResponse.getPinBlock()), pinResponse.getKsn());
		} else if (pinResponse.isPinAborted() || pinResponse.isPinTimedOut()) {
			listener.cancel(accessory, transaction);
		} else {
			// The error handler is given the incoming response, not pinResponse.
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
			// A PIN entry response first sends a resume command with this handler as its step, so
			// the failure is reported when that command replies. Any other response is reported at
			// once.
			if (response instanceof VerifonePinEntryResponse) {
				new StartCommand(accessory, this).execute();
			} else {
				processResponse(null);
			}
		}

		@Override
		public void processResponse(AbstractVerifoneResponse response) {
			// Reports the response that started this error handling, with the current transaction.
			listener.failure(accessory, transaction, this.response.toMposError());
		}
	}

}
