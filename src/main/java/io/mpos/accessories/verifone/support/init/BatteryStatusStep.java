/*
 * Subscribes to battery status updates during start-up. The first result stores the battery state
 * and level on the accessory and then runs the next step. Later updates store both values again
 * and then notify the Verifone status module, so the accessory's fields are current before anyone
 * hears of the change. A failure ends the chain through the shared listener.
 */
package io.mpos.accessories.verifone.support.init;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.accessories.verifone.modules.VerifoneE105StatusModule;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.listener.AccessoryBatteryStatusUpdateListener;

public class BatteryStatusStep extends InitializationStep {

	@Override
	public void execute() {
		accessory.getStatusModule().attachToBatteryStatusUpdates(new AccessoryBatteryStatusUpdateListener() {
			@Override
			public void success(Accessory source, AccessoryBatteryState accessoryBatteryState, int level) {
				BatteryStatusStep.this.accessory.setBatteryState(accessoryBatteryState);
				BatteryStatusStep.this.accessory.setBatteryLevel(level);
				nextStep.execute();
			}

			@Override
			public void failure(Accessory source, MposError mposError) {
				listener.onFailure(mposError);
			}

			@Override
			public void update(Accessory source, AccessoryBatteryState accessoryBatteryState, int level) {
				// Storing before notifying means any code reacting to the notification reads the
				// new state and level from the accessory.
				BatteryStatusStep.this.accessory.setBatteryState(accessoryBatteryState);
				BatteryStatusStep.this.accessory.setBatteryLevel(level);
				((VerifoneE105StatusModule) BatteryStatusStep.this.accessory.getStatusModule()).notifyBatteryStatusUpdate(accessoryBatteryState, level);
			}
		});
	}
}
