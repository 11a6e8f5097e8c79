/*
 * Reads the accessory's encryption status during start-up, stores the returned details on the
 * accessory and then runs the next step. A failure goes to the shared listener and stops the
 * chain.
 */
package io.mpos.accessories.verifone.support.init;

import io.mpos.accessories.Accessory;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.EncryptionDetails;
import io.mpos.shared.accessories.modules.listener.EncryptionGetStatusListener;

public class EncryptionStatusStep extends InitializationStep {
	@Override
	public void execute() {
		accessory.getSecurityModule().getEncryptionStatus(new EncryptionGetStatusListener() {
			@Override
			public void success(Accessory source, EncryptionDetails encryptionDetails) {
				// The details are stored before nextStep runs, so they are on the accessory before
				// any later step starts.
				accessory.setEncryptionDetails(encryptionDetails);
				nextStep.execute();
			}

			@Override
			public void failure(Accessory source, MposError mposError) {
				listener.onFailure(mposError);
			}
		});
	}
}
