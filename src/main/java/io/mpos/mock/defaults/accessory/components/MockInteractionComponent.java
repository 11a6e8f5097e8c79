/*
 * Simulates on-device prompts. askForConfirmation and askForNumber each start a background task
 * that waits the long delay, reports aborted if an abort is pending, and otherwise answers
 * according to the configured behaviour. displayIdleScreen and displayText wait the short delay
 * and then report success; they ignore the abort flag and the text. A single abort flag is shared
 * by every request on this instance.
 */
package io.mpos.mock.defaults.accessory.components;

import bolts.Task;

import io.mpos.accessories.components.AccessoryComponentType;
import io.mpos.accessories.components.interaction.AskForConfirmationListener;
import io.mpos.accessories.components.interaction.AskForNumberListener;
import io.mpos.accessories.components.interaction.ConfirmationKey;
import io.mpos.accessories.components.interaction.GenericInteractionComponentListener;
import io.mpos.accessories.components.interaction.InteractionComponent;
import io.mpos.accessories.components.interaction.parameters.AskForConfirmationInteractionParameters;
import io.mpos.accessories.components.interaction.parameters.AskForNumberInteractionParameters;
import io.mpos.errors.ErrorType;
import io.mpos.mock.MockConfiguration;
import io.mpos.mock.defaults.DefaultMockConfiguration;
import io.mpos.shared.errors.DefaultMposError;

import java.util.EnumSet;
import java.util.concurrent.Callable;

public class MockInteractionComponent implements InteractionComponent{

    /**
     * One flag covers every pending request. For example: askForNumber A, then abort, then
     * askForConfirmation B before A's delay ends. B clears the flag, so A's task sees false after
     * its sleep and answers normally.
     */
    private boolean abortRequested;
    private MockConfiguration configuration;

    public MockInteractionComponent() {
        this.configuration = DefaultMockConfiguration.getInstance();
    }

    @Override
    public void abort() {
        // Cleared when the next askForConfirmation or askForNumber starts, so an abort only
        // affects requests already pending.
        abortRequested = true;
    }

    @Override
    public void askForConfirmation(final AskForConfirmationInteractionParameters askForConfirmationInteractionParameters, final AskForConfirmationListener listener) {
        abortRequested = false;
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws InterruptedException {
                // The behaviour is read after the sleep, so a configuration change made during the
                // delay still applies.
                Thread.sleep(configuration.getDelayLong());

                if (abortRequested) {
                    listener.aborted();
                    return null;
                }

                MockConfiguration.AskForConfirmationInteractionComponentBehavior behavior = configuration.getAskForConfirmationInteractionComponentBehavior();
                // A pressed key is reported only when the parameters list it. Otherwise the
                // listener receives no callback at all.
                switch (behavior) {
                    case OK_PRESSED:
                        notifyIfSelected(askForConfirmationInteractionParameters.getConfirmationKeys(), ConfirmationKey.OK, listener);
                        break;
                    case CANCEL_PRESSED:
                        notifyIfSelected(askForConfirmationInteractionParameters.getConfirmationKeys(), ConfirmationKey.CANCEL, listener);
                        break;
                    case BACK_PRESSED:
                        notifyIfSelected(askForConfirmationInteractionParameters.getConfirmationKeys(), ConfirmationKey.BACK, listener);
                        break;
                    case NUMERIC_PRESSED:
                        notifyIfSelected(askForConfirmationInteractionParameters.getConfirmationKeys(), ConfirmationKey.NUMERIC, listener);
                        break;
                    // There is no break here, so IS_BUSY falls into the empty default and only the
                    // failure is reported.
                    case IS_BUSY:
                        listener.failure(new DefaultMposError(ErrorType.ACCESSORY_BUSY, "Mock InteractionComponentBehavior.IS_BUSY"));
                    default:
                        // noop

                }


                return null;
            }
        });
    }

    /**
     * Example: keys {OK, CANCEL} with behaviour BACK_PRESSED produce neither a success nor a
     * failure.
     */
    private void notifyIfSelected(EnumSet<ConfirmationKey> confirmationKeys, ConfirmationKey selectedKey, AskForConfirmationListener listener) {
        if (confirmationKeys.contains(selectedKey)) {
            listener.success(selectedKey);
        }
    }

    @Override
    public void askForNumber(final AskForNumberInteractionParameters askForNumberInteractionParameters, final AskForNumberListener listener) {
        abortRequested = false;
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws InterruptedException {
                // The abort check happens only after the full delay, so an abort during the wait
                // is reported rather than cutting the wait short.
                Thread.sleep(configuration.getDelayLong());

                if (abortRequested) {
                    listener.aborted();
                    return null;
                }

                MockConfiguration.AskForNumberInteractionComponentBehavior behavior = configuration.getAskForNumberInteractionComponentBehavior();

                // SUCCESS always returns "1234", whatever the parameters ask for. A behaviour
                // without a case in this switch produces no callback.
                switch (behavior) {
                    case SUCCESS:
                        listener.success("1234");
                        break;
                    case ABORT:
                        listener.aborted();
                        break;
                    case IS_BUSY:
                        listener.failure(new DefaultMposError(ErrorType.ACCESSORY_BUSY, "Mock InteractionComponentBehavior.IS_BUSY"));
                        break;
                }

                return null;
            }
        });
    }

    @Override
    public void displayIdleScreen(final GenericInteractionComponentListener listener) {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws InterruptedException {
                // The short delay stands in for the screen update. Success is reported
                // unconditionally.
                Thread.sleep(configuration.getDelayShort());
                listener.success();
                return null;
            }
        });
    }

    @Override
    public void displayText(String[] strings, final GenericInteractionComponentListener listener) {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws InterruptedException {
                Thread.sleep(configuration.getDelayShort());
                listener.success();
                return null;
            }
        });
    }

    @Override
    public AccessoryComponentType getType() {
        return AccessoryComponentType.INTERACTION;
    }

    @Override
    public boolean isBusy() {
        return false;
    }
}
