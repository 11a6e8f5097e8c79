/*
 * Shows the given lines on the PED display and reports to its callback once the display-text
 * response comes back. Before sending, replaceSymbols from FileDownloader is applied to the lines
 * if the accessory supports UTF-8, and that same flag is set on the request builder. A response
 * with a status other than success becomes a generic accessory error; responses of other types are
 * ignored.
 */
package io.mpos.accessories.miura.chain;

import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.accessories.miura.chain.handlers.SimpleCallback;
import io.mpos.accessories.miura.filesync.FileDownloader;
import io.mpos.accessories.miura.messages.builders.DisplayTextRequestBuilder;
import io.mpos.accessories.miura.messages.response.MiuraResponse;
import io.mpos.accessories.miura.messages.response.MiuraResponseDisplayText;
import io.mpos.shared.errors.DefaultMposError;

/**
 * Handler for showing a text window on the display, as specified in the constructor.
 */
public final class DisplayTextHandler extends ChainHandler {

	/**
	 * These lines are sent as they are, apart from replaceSymbols when UTF-8 is supported.
	 */
	private String[] lines;
	
	public DisplayTextHandler(MiuraPaymentAccessory paymentAccessory, String[] lines, SimpleCallback listener) {
		super(paymentAccessory, listener);
		this.lines = lines;
	}

	@Override
	protected final void onError(DefaultMposError error) {
		if (chainListener != null) {
			chainListener.onError(this, error);
		}
	}

	@Override
	public final Class[] getExpectedResponseTypes() {
		return new Class[] {MiuraResponseDisplayText.class};
	}

	@Override
	public final void sendRequest() {
		if (accessory.supportsUTF8()) {
			// replaceSymbols is given this handler's own array, so it works on the same array the
			// request is then built from.
			FileDownloader.replaceSymbols(lines);
		}
		DisplayTextRequestBuilder request = new DisplayTextRequestBuilder(lines, false);
		request.setUtf8Supported(accessory.supportsUTF8());
		accessory.sendData(request.build().serialize(), true);
	}

	@Override
	public final void processResponse(MiuraResponse response) {
		if (response instanceof MiuraResponseDisplayText) {
			// A failure status reaches the callback only as onError; onSuccess is not called
			// afterwards.
			if (!isSuccessResponse(response)) {
				this.reportError();
				return;
			}

			if (chainListener != null) {
				chainListener.onSuccess(this);
			}

		}
	}

}
