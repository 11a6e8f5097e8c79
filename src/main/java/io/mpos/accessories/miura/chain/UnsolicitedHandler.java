/*
 * Waits for unsolicited card-status messages from the PED and reports success to its callback once
 * one says no card is inserted. It sends no request. Key-press messages can be wrapped because
 * they are listed as expected types, but processResponse ignores them.
 */
package io.mpos.accessories.miura.chain;

import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.accessories.miura.chain.handlers.SimpleCallback;
import io.mpos.accessories.miura.messages.response.MiuraResponse;
import io.mpos.accessories.miura.messages.unsolicited.MiuraUnsolicitedCardStatusChanged;
import io.mpos.accessories.miura.messages.unsolicited.MiuraUnsolicitedKeyPressed;
import io.mpos.shared.errors.DefaultMposError;

/**
 * Handler for unsolicited messages.
 */
public final class UnsolicitedHandler extends ChainHandler {

	public UnsolicitedHandler(MiuraPaymentAccessory paymentAccessory, SimpleCallback listener) {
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
		return new Class[] {
				MiuraUnsolicitedCardStatusChanged.class,
				MiuraUnsolicitedKeyPressed.class
		};
	}

	/**
	 * Nothing is sent, because this handler only reacts to messages the PED sends on its own.
	 */
	@Override
	public final void sendRequest() {
		
	}

	@Override
	public final void processResponse(MiuraResponse response) {
		if (response instanceof MiuraUnsolicitedCardStatusChanged) {
			MiuraUnsolicitedCardStatusChanged unsolicited = (MiuraUnsolicitedCardStatusChanged) response;
			if (!isSuccessResponse(response)) {
				this.reportError();
				return;
			}
			
			// A card-status message that still shows a card inserted leaves the handler waiting
			// without any callback.
			if (!unsolicited.isCardInserted()) {
				if (this.chainListener != null) {
					this.chainListener.onSuccess(this);
				}
			}
		}
	}

}
