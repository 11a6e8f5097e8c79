package io.mpos.accessories.miura;

import io.mpos.accessories.Accessory;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.listener.DisplayIdleScreenListener;

/**
 * No-op implementation of the {@link DisplayIdleScreenListener}.
 */
public final class NoOpIdleScreenListener implements DisplayIdleScreenListener {

	/**
	 * Both callbacks discard the outcome, for callers that must pass a listener but do not act on
	 * the result.
	 */
	@Override
	public final void failure(Accessory accessory, MposError error) {
		/* no op */
	}

	@Override
	public final void success(Accessory accessory) {
		/* no op */
	}
	
}
