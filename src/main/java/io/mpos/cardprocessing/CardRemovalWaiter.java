/*
 * Reports through a listener when the card has been taken out of the payment accessory. If no
 * accessory is set or no card is present, it reports success at once. Otherwise it sets the
 * waiting flag and asks the card processing module to detect removal, and the removal callbacks
 * clear the flag before forwarding success, failure or a cancel. A cancel is forwarded only when
 * the wait was started as cancellable.
 */
package io.mpos.cardprocessing;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.accessories.modules.listener.CardProcessingRemoveCardListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessCancelFailureListener;

/**
 * Manager to check for card removals.
 */
public class CardRemovalWaiter {
	
	private GenericOperationSuccessCancelFailureListener<Accessory, Void> listener;
	private io.mpos.accessories.payment.PaymentAccessory paymentAccessory;
	/**
	 * Set while a removal detection is in progress, so that repeated calls do not start a second
	 * detection.
	 */
	private boolean waiting;
	

	public CardRemovalWaiter(PaymentAccessory paymentAccessory) {
		super();
		this.paymentAccessory = paymentAccessory;
	}


	public void waitForCardRemoval(
			final GenericOperationSuccessCancelFailureListener<Accessory, Void> listener, final boolean cancellable) {

		// The listener is replaced before the waiting check, so calling again during a wait sends
		// the pending result to the newer listener.
		this.listener = listener;

		if(this.waiting) {
			return;
		}
		
		// With a null accessory this ends in the immediate success branch, passing that null
		// accessory to the listener.
		if (this.paymentAccessory != null && this.paymentAccessory.isCardPresent()) {
			this.waiting = true;
			
			this.paymentAccessory.getCardProcessingModule().detectCardRemoval(
					new CardProcessingRemoveCardListener() {
						@Override
						public void failure(PaymentAccessory accessory, MposError e) {
							waiting = false;
							CardRemovalWaiter.this.listener.onOperationFailure(accessory, e);
						}
	
						@Override
						public void cancel(PaymentAccessory accessory, AbstractCardProcessingModule.CancelReason cancelReason) {
							
							// A cancel is forwarded only for a cancellable wait; otherwise it is
							// ignored and waiting stays set.
							if(cancellable) {
								waiting = false;
								CardRemovalWaiter.this.listener.onOperationCancel(accessory);
							}
						}
	
						@Override
						public void success(PaymentAccessory accessory) {
							waiting = false;
							// Only the success path checks the listener for null before calling
							// it.
							if (CardRemovalWaiter.this.listener != null) {
								CardRemovalWaiter.this.listener.onOperationSuccess(accessory, null);
							}
						}
					});
			
		} else {
			listener.onOperationSuccess(this.paymentAccessory, null);
		}

	}


}
