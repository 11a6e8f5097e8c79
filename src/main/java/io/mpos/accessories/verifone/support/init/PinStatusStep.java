/*
 * Subscribes to PIN entry events as the final start-up step. It reports the overall outcome to the
 * shared listener and forwards each PIN event with its digit count to the Verifone status module.
 */
package io.mpos.accessories.verifone.support.init;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.verifone.modules.VerifoneE105StatusModule;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.events.AccessoryPinEvent;
import io.mpos.shared.accessories.modules.listener.AccessoryPinUpdateListener;

public class PinStatusStep extends InitializationStep {
	@Override
	public void execute() {
		accessory.getStatusModule().attachToPinUpdates(new AccessoryPinUpdateListener() {
			@Override
			public void success(Accessory accessory) {
				// As the last step of the chain, it ends start-up by reporting success with a null
				// result instead of running a next step.
				listener.onSuccess(null);
			}

			@Override
			public void failure(Accessory accessory, MposError mposError) {
				listener.onFailure(mposError);
			}

			// The outer class qualifier is needed because the callback's accessory parameter hides
			// the field.
			@Override
			public void update(Accessory accessory, AccessoryPinEvent pinEvent, int digits) {
				((VerifoneE105StatusModule)PinStatusStep.this.accessory.getStatusModule()).notifyPINStatusUpdate(pinEvent, digits);
			}
		});
	}
}
