/*
 * Shows the accessory's idle screen and reports success or failure to one listener. The showing
 * flag marks the component busy until the display module answers, and it is cleared in either
 * callback before the listener is notified, so the listener may start another interaction right
 * away.
 */
package io.mpos.accessories.miura.components;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.components.interaction.GenericInteractionComponentListener;
import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.listener.DisplayIdleScreenListener;
import io.mpos.shared.helper.Log;

public final class DisplayIdleScreenComponent implements InteractionSubComponent {

    boolean showing;
    GenericInteractionComponentListener listener;
    private MiuraPaymentAccessory accessory;

    public DisplayIdleScreenComponent(MiuraPaymentAccessory accessory,
                                      GenericInteractionComponentListener listener) {
        this.accessory = accessory;
        this.listener = listener;
    }

    @Override
    public void start() {
        this.showing = true;
        this.accessory.getDisplayModule().displayIdleScreen(new DisplayIdleScreenListener() {
            @Override
            public void success(Accessory source) {
                DisplayIdleScreenComponent.this.showing = false;
                DisplayIdleScreenComponent.this.listener.success();
            }

            @Override
            public void failure(Accessory source, MposError error) {
                DisplayIdleScreenComponent.this.showing = false;
                DisplayIdleScreenComponent.this.listener.failure(error);
            }
        });
    }

    @Override
    public void abort() {
        // Nothing is cancelled here; isBusy keeps returning true until the display module calls
        // back.
        Log.w("MiuraDisplayIdleScreenComponent", "Displaying idle screen cannot be aborted");
    }

    @Override
    public boolean isBusy() {
        return this.showing;
    }
}
