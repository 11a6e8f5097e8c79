/*
 * Sends an abort request and judges the abort response in one of two modes chosen at construction.
 * In strict mode only the success status word counts as success, and anything else is reported as
 * a generic accessory error. In tolerant mode the status pair 9F41 also counts as success, and
 * other failures are reported with the response text in the error message. Responses that are not
 * abort responses are ignored in both modes.
 */
package io.mpos.accessories.miura.chain;

import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.accessories.miura.chain.handlers.SimpleCallback;
import io.mpos.accessories.miura.messages.builders.AbortRequestBuilder;
import io.mpos.accessories.miura.messages.response.MiuraResponse;
import io.mpos.accessories.miura.messages.response.MiuraResponseAbort;
import io.mpos.errors.ErrorType;
import io.mpos.shared.errors.DefaultMposError;

/**
 * This handler can be used to abort a running transaction. Depending on the construction,
 * a response with the SW1SW2 "9F41" will be treated as success code or not.
 */
public final class ConditionalAbortHandler extends ChainHandler {

	/* behaviour will differ if this flag is true or false */
	private boolean tolerant;
	
	/* SW1SW2 9F41 */
	private static final byte[] expectedSw = new byte[] {(byte) 0x9F, (byte) 0x41};

	/**
	 * Delegates with tolerant = false.
	 */
	public ConditionalAbortHandler(MiuraPaymentAccessory paymentAccessory, SimpleCallback listener) {
		// The two-argument form gives strict handling, in which 9F41 is reported as an error.
		this(paymentAccessory, false, listener);
	}

	public ConditionalAbortHandler(MiuraPaymentAccessory paymentAccessory, boolean tolerant, SimpleCallback listener) {
		super(paymentAccessory, listener);
		this.tolerant = tolerant;
	}

	@Override
	protected final void onError(DefaultMposError error) {
		if (this.chainListener != null) {
			this.chainListener.onError(this, error);
		}
	}


	@Override
	public final Class[] getExpectedResponseTypes() {
		return new Class[] { MiuraResponseAbort.class };
	}

	@Override
	public final void sendRequest() {
		accessory.sendData(new AbortRequestBuilder().build().serialize());
	}

	@Override
	public final void processResponse(MiuraResponse response) {
		// In tolerant mode an abort answered with 9F41 still ends with onSuccess.
		if (tolerant) {
			if (!(response instanceof MiuraResponseAbort)) {
				return;
			}
			if (!isSuccessResponse(response)) {
				// Each status byte is compared with the stored pair separately, and both must
				// match.
				if (response.getSw1() == expectedSw[0] && response.getSw2() == expectedSw[1]) {
					if (chainListener != null) {
						chainListener.onSuccess(this);
					}
				} else {
					// Unlike reportError, this error carries the response's text so the failing
					// status can be seen.
					this.onError(new DefaultMposError(
							ErrorType.ACCESSORY_ERROR, "received error response for abort: " + response.toString()));
				}
			} else if (chainListener != null) {
				chainListener.onSuccess(this);
			}
		} else {
			// Strict mode behaves exactly as AbortHandler does.
			if (response instanceof MiuraResponseAbort) {
				if (isSuccessResponse(response)) {
					if (chainListener != null) {
						chainListener.onSuccess(this);
					}
				} else {
					this.reportError();
				}
			}
		}
	}

}
