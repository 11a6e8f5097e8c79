/*
 * Runs card detection on the accessory and reports a magstripe, EMV or ICC card, a removed card or
 * a failure to the detect-card listener. execute wires a chain of commands, each given this
 * executor as its ChainStep, then starts the first one. processResponse dispatches on the reply
 * type and reads the stored detection result to choose between magstripe reporting and the
 * smartcard chain. Timeouts and execution errors restart detection. Failures go through an inner
 * handler that may send one status check before reporting.
 */
package io.mpos.accessories.verifone.chain;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.command.AbortCommand;
import io.mpos.accessories.verifone.command.DisplayCommand;
import io.mpos.accessories.verifone.command.EchoCommand;
import io.mpos.accessories.verifone.command.InitCommand;
import io.mpos.accessories.verifone.command.PrintCommand;
import io.mpos.accessories.verifone.command.ShutdownCommand;
import io.mpos.accessories.verifone.command.StatusCheckCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.CardDetectionResponse;
import io.mpos.accessories.verifone.response.ConfirmResponse;
import io.mpos.accessories.verifone.response.VerifoneDeviceInfoResponse;
import io.mpos.accessories.verifone.response.VerifoneGenericResponse;
import io.mpos.accessories.verifone.response.VerifoneLimitsResponse;
import io.mpos.accessories.verifone.response.VerifoneOperationResponse;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.CancelReason;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.CardType;
import io.mpos.shared.accessories.modules.listener.CardProcessingDetectCardListener;
import io.mpos.shared.helper.Log;
import io.mpos.shared.paymentdetails.MagstripeInformation;

public class DetectCardChainExecutor implements ChainStep {

	private final VerifoneE105PaymentAccessory accessory;

	private final CardProcessingDetectCardListener listener;

	/**
	 * These are kept as fields because processResponse reads and reruns cardDetectionStep and
	 * starts smartcardToggleOnStep. Both stay null until execute runs, so execute must come first.
	 */
	private PrintCommand cardDetectionStep;

	private ShutdownCommand smartcardToggleOnStep;

	public DetectCardChainExecutor(VerifoneE105PaymentAccessory accessory, CardProcessingDetectCardListener listener) {
		this.accessory = accessory;
		this.listener = listener;
	}


	private void notifyCardDetected(CardType cardType, MagstripeInformation magstripe) {
		Log.t("VeriFoneE105", "informing operation listener: cardType=" + cardType + " magstripe=" + magstripe);
		listener.success(accessory, cardType, magstripe);
	}

	@Override
	public void execute() {
		DisplayCommand cardDetectOffStep = new DisplayCommand(accessory, this);
		StatusCheckCommand cardDetectOnStep = new StatusCheckCommand(accessory, this);
		cardDetectionStep = new PrintCommand(accessory, this);
		smartcardToggleOnStep = new ShutdownCommand(accessory, this);
		EchoCommand smartcardActivateStep = new EchoCommand(accessory, this);
		AbortCommand smartcardDeactivateStep = new AbortCommand(accessory, this);
		InitCommand smartcardToggleOffStep = new InitCommand(accessory, this);


		// Detection starts only after an OK confirmation. All handlers are registered before
		// cardDetectOffStep runs, and each execute call builds a new set of commands.
		cardDetectOffStep.registerHandler(ConfirmResponse.ok(), cardDetectionStep);

		// Both a detected card and the "unknown empty" result continue to cardDetectOnStep;
		// processResponse later tells them apart through cardDetectionStep's stored response.
		cardDetectionStep.registerHandler(CardDetectionResponse.ok(), cardDetectOnStep);
		cardDetectionStep.registerHandler(CardDetectionResponse.unknownEmpty(), cardDetectOnStep);

		// This path runs only through smartcardToggleOnStep, which is started for non-magstripe cards.
		smartcardToggleOnStep.registerHandler(VerifoneOperationResponse.fromCodeZero(), smartcardActivateStep);

		// The smartcard chain goes toggle-on, activate, deactivate, toggle-off, each step moving
		// on only after a zero-code response.
		smartcardActivateStep.registerHandler(VerifoneDeviceInfoResponse.fromCodeZero(), smartcardDeactivateStep);

		smartcardDeactivateStep.registerHandler(VerifoneGenericResponse.fromCodeZero(), smartcardToggleOffStep);


		cardDetectOffStep.execute();
	}

	@Override
	public void processResponse(AbstractVerifoneResponse response) {
		Log.t("VeriFoneE105", "processResponse type=" + response.getClass() + " success=" + response.isSuccess());

		if (response instanceof ConfirmResponse) {

			// A failed confirmation goes straight to the error handler without reading the
			// detection result.
			if (!response.isSuccess()) {
				new ErrorStepHandler(response).execute();
				return;
			} else {
				// The cast assumes cardDetectionStep last received a CardDetectionResponse.
				CardDetectionResponse cardDetectionResponse = (CardDetectionResponse) cardDetectionStep.getResponseType();
				Log.t("VeriFoneE105", "cardDetectionResponse=" + cardDetectionResponse);

				// An unknown-empty detection result is reported as a CARD_REMOVED cancel rather
				// than as a failure.
				if (CardDetectionResponse.unknownEmpty().equals(cardDetectionResponse)) {
					listener.cancel(accessory, CancelReason.CARD_REMOVED);
				} else {
					if (CardType.MAGSTRIPE.equals(cardDetectionResponse.getCardType())) {
						// All magstripe data, including the SRED data and its KSN, comes from the
						// stored detection response. The cardholder name is set only when it is
						// non-null.
						MagstripeInformation magstripe = new MagstripeInformation(cardDetectionResponse.getMaskedAccountNumber(), cardDetectionResponse.getServiceCode());
						magstripe.setSredData(cardDetectionResponse.getSredData());
						magstripe.setSredKSN(cardDetectionResponse.getSredKsn());

						if (cardDetectionResponse.getCardholderName() != null) {
							magstripe.setCardholderName(cardDetectionResponse.getCardholderName());
						}

						notifyCardDetected(CardType.MAGSTRIPE, magstripe);
					} else {
						// otherwise, we also need to wait for the ICC card response
						smartcardToggleOnStep.execute();
					}
				}
			}
		} else if (response instanceof VerifoneOperationResponse) {
			// A successful operation response reports an EMV card with no magstripe data; an
			// unsuccessful one makes no call.
			if (response.isSuccess()) {
				notifyCardDetected(CardType.EMV, null);
			}
		} else if (response instanceof VerifoneDeviceInfoResponse) {
			// Here a device-info failure, not a success, is what reports an ICC card; a successful
			// device-info response makes no call.
			if (!response.isSuccess()) {
				notifyCardDetected(CardType.ICC, null);
			}
		} else if (CardDetectionResponse.blankEmpty().equals(response)) {
			// on timeout, run card detection again
			Log.t("VeriFoneE105", "timeout occurred");
			cardDetectionStep.execute();
		} else if (CardDetectionResponse.empty().equals(response)) {
			// on execution error, run card detection again
			Log.t("VeriFoneE105", "executionError occurred");
			cardDetectionStep.execute();
		} else if (VerifoneDeviceInfoResponse.fromCode9403().equals(response)) {
			Log.t("VeriFoneE105", "ICC card error");
			notifyCardDetected(CardType.ICC, null);
		} else {
			// Successful responses that match none of the branches above are dropped without a
			// listener call.
			if (!response.isSuccess()) {
				Log.t("VeriFoneE105", "failure cleaning up");
				new ErrorStepHandler(response).execute();
			}
		}
	}

	/**
	 * Reports a failure for the response it was given. Limit responses are reported at once; any
	 * other response first gets one status check, and the report waits for that check's reply,
	 * whatever the reply is.
	 */
	private class ErrorStepHandler implements ChainStep {

		private final AbstractVerifoneResponse response;

		private ErrorStepHandler(AbstractVerifoneResponse response) {
			this.response = response;
		}

		@Override
		public void execute() {
			if (response instanceof VerifoneLimitsResponse) {
				listener.failure(accessory, response.toMposError());
			} else {
				// This handler is passed as the check's step, and the failure is reported from
				// processResponse below using the original response.
				new StatusCheckCommand(accessory, this).execute();
			}
		}

		@Override
		public void processResponse(AbstractVerifoneResponse result) {
			listener.failure(accessory, response.toMposError());
		}
	}
}
