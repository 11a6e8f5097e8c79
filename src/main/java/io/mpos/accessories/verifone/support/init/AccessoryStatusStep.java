/*
 * Subscribes to accessory status updates as one step of the start-up chain. A successful
 * subscription runs the next step, and a failure ends the chain through the shared listener. Each
 * status update is cast through the accessory's status module to VerifoneE105StatusModule and
 * passed on unchanged.
 */
package io.mpos.accessories.verifone.support.init;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryState;
import io.mpos.accessories.verifone.modules.VerifoneE105StatusModule;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.listener.AccessoryStatusUpdateListener;

public class AccessoryStatusStep extends InitializationStep
 {

	@Override
	public void execute() {
		accessory.getStatusModule().attachToAccessoryStatusUpdates(new AccessoryStatusUpdateListener() {
			@Override
			public void success(Accessory source) {
				nextStep.execute();
			}

			@Override
			public void failure(Accessory source, MposError mposError) {
				listener.onFailure(mposError);
			}

			// Update events do not touch the chain. They are forwarded to the status module as
			// they arrive.
			@Override
			public void update(Accessory source, AccessoryState accessoryState) {
				((VerifoneE105StatusModule)accessory.getStatusModule()).notifyAccessoryStatusUpdate(accessoryState);
			}
		});
	}
}
