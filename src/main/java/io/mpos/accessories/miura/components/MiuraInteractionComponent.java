/*
 * Serves a Miura accessory's interaction requests (text, idle screen, confirmation and number
 * entry) by running one sub-component at a time. Each request first checks isBusy, and fails its
 * listener with ACCESSORY_BUSY while the current sub-component is still busy. Otherwise it
 * replaces the current sub-component with a new one and starts it. abort and isBusy delegate to
 * whichever sub-component was started last.
 */
package io.mpos.accessories.miura.components;

import io.mpos.accessories.components.AccessoryComponentType;
import io.mpos.accessories.components.interaction.AskForConfirmationListener;
import io.mpos.accessories.components.interaction.AskForNumberListener;
import io.mpos.accessories.components.interaction.GenericInteractionComponentListener;
import io.mpos.accessories.components.interaction.InteractionComponent;
import io.mpos.accessories.components.interaction.parameters.AskForConfirmationInteractionParameters;
import io.mpos.accessories.components.interaction.parameters.AskForNumberInteractionParameters;
import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.errors.ErrorType;
import io.mpos.shared.errors.DefaultMposError;

public final class MiuraInteractionComponent implements InteractionComponent {

    private MiuraPaymentAccessory accessory;
    /**
     * The most recently started sub-component. It is kept after it finishes, and its own isBusy
     * decides whether a new request may start.
     */
    private InteractionSubComponent current;

    public MiuraInteractionComponent(MiuraPaymentAccessory accessory) {
        this.accessory = accessory;
    }

    @Override
    public void displayText(String[] text, GenericInteractionComponentListener listener) {
        // Busy requests are rejected rather than queued, and the running interaction is left
        // untouched.
        if (this.isBusy()) {
            listener.failure(new DefaultMposError(ErrorType.ACCESSORY_BUSY, "An interaction task is ongoing."));
            return;
        }

        // Current is replaced only after the busy check has passed, so an unfinished interaction
        // is never dropped from this field.
        this.current = new DisplayTextComponent(this.accessory, text, listener);
        this.current.start();
    }

    @Override
    public void displayIdleScreen(final GenericInteractionComponentListener listener) {
        if (this.isBusy()) {
            listener.failure(new DefaultMposError(ErrorType.ACCESSORY_BUSY, "An interaction task is ongoing."));
            return;
        }

        this.current = new DisplayIdleScreenComponent(this.accessory, listener);
        this.current.start();
    }

    @Override
    public void askForConfirmation(AskForConfirmationInteractionParameters parameters, AskForConfirmationListener listener) {
        if (this.isBusy()) {
            listener.failure(new DefaultMposError(ErrorType.ACCESSORY_BUSY, "An interaction task is ongoing."));
            return;
        }

        this.current = new AskForConfirmationComponent(this.accessory, parameters, listener);
        this.current.start();
    }

    @Override
    public void askForNumber(AskForNumberInteractionParameters parameters, AskForNumberListener listener) {
        if (this.isBusy()) {
            listener.failure(new DefaultMposError(ErrorType.ACCESSORY_BUSY, "An interaction task is ongoing."));
            return;
        }

        this.current = new AskForNumberComponent(this.accessory, parameters, listener);
        this.current.start();
    }

    @Override
    public void abort() {
        // Before any request, current is null and abort does nothing. After that, the
        // sub-component decides: the prompt components ignore abort once they stop prompting, and
        // the display components only log a warning.
        if (this.current != null) {
            this.current.abort();
        }
    }

    @Override
    public boolean isBusy() {
        // False before the first request, and again once the current sub-component reports that it
        // is done.
        return this.current != null && this.current.isBusy();
    }

    @Override
    public AccessoryComponentType getType() {
        return AccessoryComponentType.INTERACTION;
    }
}
