/*
 * Fetches system information from the accessory, stores the returned details on it and continues
 * the chain. A failure goes to the shared listener.
 */
package io.mpos.accessories.verifone.support.init;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryDetails;
import io.mpos.accessories.AccessoryType;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.listener.SystemGetInformationListener;

public class SystemInformationStep extends InitializationStep  {
	@Override
	public void execute() {
		accessory.getSystemModule().getInformation(new SystemGetInformationListener() {
			@Override
			public void success(Accessory source, AccessoryDetails accessoryDetails, AccessoryType accessoryType) {
				// The details are stored before the next step runs, so they are on the accessory
				// from then on.
				accessory.setAccessoryDetails(accessoryDetails);
				nextStep.execute();
			}

			@Override
			public void failure(Accessory source, MposError mposError) {
				listener.onFailure(mposError);
			}
		});
	}
}
