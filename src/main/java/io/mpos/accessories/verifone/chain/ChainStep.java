/*
 * A chain link: execute starts the step, and processResponse is handed the resulting
 * AbstractVerifoneResponse.
 */
package io.mpos.accessories.verifone.chain;

import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;

public interface ChainStep {

	void execute();

	void processResponse(AbstractVerifoneResponse result);
}
