/*
 * Subscribes to key-press events during start-up. A successful subscription runs the next step,
 * and a failure is sent to the shared listener. Each key event is forwarded to the Verifone status
 * module.
 */
package io.mpos.accessories.verifone.support.init;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.events.AccessoryKeyEvent;
import io.mpos.accessories.verifone.modules.VerifoneE105StatusModule;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.listener.AccessoryKeyUpdateListener;

public class KeyStatusStep extends InitializationStep  {
	@Override
	public void execute() {
		accessory.getStatusModule().attachToKeyPressedUpdates(new AccessoryKeyUpdateListener() {
			@Override
			public void success(Accessory accessory) {
				nextStep.execute();
			}

			@Override
			public void failure(Accessory accessory, MposError mposError) {
				listener.onFailure(mposError);
			}

			// KeyStatusStep.this.accessory is used in update because the callback's accessory
			// parameter hides the field.
			@Override
			public void update(Accessory accessory, AccessoryKeyEvent keyEvent) {
				((VerifoneE105StatusModule)KeyStatusStep.this.accessory.getStatusModule()).notifyKeyPress(keyEvent);
			}
		});
	}
}
