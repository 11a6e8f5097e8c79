/*
 * Shows the given lines of text on the accessory display and reports success or failure to one
 * listener. start rejects a null text array at once. Otherwise it sets the showing flag, which
 * isBusy reports, and clears that flag in whichever display callback arrives, before the listener
 * is notified.
 */
package io.mpos.accessories.miura.components;

import io.mpos.accessories.components.interaction.GenericInteractionComponentListener;
import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;

public final class DisplayTextComponent implements InteractionSubComponent {

    private final MiuraPaymentAccessory accessory;
    private String[] text;
    GenericInteractionComponentListener listener;
    boolean showing;

    public DisplayTextComponent(MiuraPaymentAccessory accessory,
                                String[] text,
                                GenericInteractionComponentListener listener) {
        this.accessory = accessory;
        this.text = text;
        this.listener = listener;
    }

    @Override
    public void start() {

        // A null text fails before showing is set, so the component never reports busy for this
        // request.
        if (this.text == null) {
            listener.failure(new DefaultMposError(ErrorType.ACCESSORY_ERROR,
                    "The text cannot be null"));
            return;
        }

        this.showing = true;

        // The lines are passed to the display exactly as given, without centering or localization.
        this.accessory.getDisplayModule().displayText(this.text, new GenericOperationSuccessFailureListener() {
            @Override
            public void onOperationFailure(Object source, MposError e) {
                DisplayTextComponent.this.showing = false;

                // A null listener is tolerated here: the flag is still cleared, and nothing is
                // reported.
                if (DisplayTextComponent.this.listener != null) {
                    DisplayTextComponent.this.listener.failure(e);
                }
            }

            @Override
            public void onOperationSuccess(Object source, Object returnObject) {
                DisplayTextComponent.this.showing = false;

                if (DisplayTextComponent.this.listener != null) {
                    DisplayTextComponent.this.listener.success();
                }

            }
        });
    }

    @Override
    public void abort() {
        // Abort has no effect on the display; the component stays busy until a display callback
        // clears showing.
        Log.w("MiuraDisplayTextSubComponent", "Displaying text cannot be aborted");
    }

    @Override
    public boolean isBusy() {
        return this.showing;
    }

}
