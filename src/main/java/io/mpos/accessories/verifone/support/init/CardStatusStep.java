/*
 * Subscribes to card insert and removal events during start-up and keeps the accessory's
 * card-present flag in step with them. The first result can only set the flag to true. Later
 * updates set or clear the flag and forward the event to the Verifone status module. When the
 * idle-screen-after-removal flag is set and no card is present, the idle screen is shown first,
 * and the event is forwarded once that display call succeeds or fails.
 */
package io.mpos.accessories.verifone.support.init;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.events.AccessoryCardEvent;
import io.mpos.accessories.verifone.modules.VerifoneE105StatusModule;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.listener.AccessoryCardStatusUpdateListener;
import io.mpos.shared.accessories.modules.listener.DisplayIdleScreenListener;

public class CardStatusStep extends InitializationStep {

	@Override
	public void execute() {
		accessory.getStatusModule().attachToCardStatusUpdates(new AccessoryCardStatusUpdateListener() {
			@Override
			public void success(Accessory source, AccessoryCardEvent accessoryCardEvent) {
				// Only an INSERTED event changes the flag here. Any other event leaves the earlier
				// value and still runs the next step.
				if(AccessoryCardEvent.INSERTED.equals(accessoryCardEvent)) {
					CardStatusStep.this.accessory.setCardPresent(true);
				}
				nextStep.execute();
			}

			@Override
			public void failure(Accessory source, MposError mposError) {
				listener.onFailure(mposError);
			}

			@Override
			public void update(final Accessory source, final AccessoryCardEvent accessoryCardEvent) {
				// Events other than INSERTED and REMOVED leave the flag as it was.
				if(AccessoryCardEvent.INSERTED.equals(accessoryCardEvent)) {
					CardStatusStep.this.accessory.setCardPresent(true);
				} else if(AccessoryCardEvent.REMOVED.equals(accessoryCardEvent)) {
					CardStatusStep.this.accessory.setCardPresent(false);
				}

				// after card removal, show the idle screen once before forwarding the card event
				if(CardStatusStep.this.accessory.isShowIdleScreenTimerAfterCardRemoval() && !CardStatusStep.this.accessory.isCardPresent()) {
					// The flag is cleared before the display call, so the idle screen is shown
					// once per time the flag is set. A later removal is forwarded directly unless
					// the flag is set again.
					CardStatusStep.this.accessory.setShowIdleScreenTimerAfterCardRemoval(false);
					// The card event is forwarded in both the success and the failure callback, so
					// a failed idle-screen request does not hold the event back.
					CardStatusStep.this.accessory.getDisplayModule().displayIdleScreen(new DisplayIdleScreenListener() {
						@Override
						public void success(Accessory source) {
							((VerifoneE105StatusModule)accessory.getStatusModule()).notifyCardStatusUpdate(accessoryCardEvent);
						}

						@Override
						public void failure(Accessory source, MposError mposError) {
							((VerifoneE105StatusModule)accessory.getStatusModule()).notifyCardStatusUpdate(accessoryCardEvent);
						}
					});
				} else {
					((VerifoneE105StatusModule)CardStatusStep.this.accessory.getStatusModule()).notifyCardStatusUpdate(accessoryCardEvent);
				}
			}
		});
	}
}
