/*
 * Sends an abort request to the PED and reports to its callback: success when the abort response
 * carries the success status word, a generic accessory error otherwise. Responses of any other
 * type, including a null left by failed wrapping in handleResponse, are ignored.
 */
package io.mpos.accessories.miura.chain;

import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.accessories.miura.chain.handlers.SimpleCallback;
import io.mpos.accessories.miura.messages.builders.AbortRequestBuilder;
import io.mpos.accessories.miura.messages.response.MiuraResponse;
import io.mpos.accessories.miura.messages.response.MiuraResponseAbort;
import io.mpos.shared.errors.DefaultMposError;

/**
 * Handler for sending the abort request to the PED, and handling the abort response.
 */
public final class AbortHandler extends ChainHandler {

	public AbortHandler(MiuraPaymentAccessory paymentAccessory, SimpleCallback listener) {
		super(paymentAccessory, listener);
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
		
		// handleResponse passes the wrapped response, which is null when it could not be wrapped;
		// instanceof then fails and nothing is reported.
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
