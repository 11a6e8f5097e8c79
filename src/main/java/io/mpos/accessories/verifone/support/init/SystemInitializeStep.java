/*
 * Runs the system module's initialize call as the first start-up step. It continues to the next
 * step on success and reports any error to the shared listener.
 */
package io.mpos.accessories.verifone.support.init;

import io.mpos.accessories.Accessory;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.listener.SystemInitializeListener;

public class SystemInitializeStep extends InitializationStep {

	@Override
	public void execute() {
		accessory.getSystemModule().initialize(new SystemInitializeListener() {
			@Override
			public void success(Accessory source) {
				nextStep.execute();
			}

			@Override
			public void failure(Accessory source, MposError mposError) {
				listener.onFailure(mposError);
			}
		});
	}
}
