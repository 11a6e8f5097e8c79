/*
 * Connects to the accessory described by AccessoryParameters and reports progress and the final
 * result to an AccessoryConnectListener. start() takes one of three routes: reuse an accessory
 * already connected with these parameters, disconnect a different connected accessory first, or
 * connect directly. The outcome arrives through connectionStateListener. ACCESSORY_NOT_FOUND leads
 * to a retry after a background delay, and any other error fails the process. Each status is
 * rebuilt as DefaultAccessoryProcessDetails and delivered through the event dispatcher.
 * requestAbort() sets a flag that the disconnect, connect and retry steps check, and also asks the
 * provider to cancel the connect.
 */
package io.mpos.process;

import bolts.Continuation;
import bolts.Task;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.net.DisplayTextFormatter;
import io.mpos.process.state.ProcessStateMapper;
import io.mpos.platform.EventDispatcher;
import io.mpos.provider.Provider;
import io.mpos.provider.listener.AccessoryConnectionStateListener;
import io.mpos.shared.helper.Log;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.provider.ProviderHelper;
import io.mpos.shared.transactionprovider.DefaultAccessoryModule;
import io.mpos.shared.transactionprovider.StartableAccessoryProcess;
import io.mpos.transactionprovider.AccessoryConnectListener;
import io.mpos.transactionprovider.AccessoryDisconnectListener;
import io.mpos.transactionprovider.AccessoryProcess;
import io.mpos.transactionprovider.AccessoryProcessDetails;
import io.mpos.transactionprovider.AccessoryProcessDetailsState;
import io.mpos.transactionprovider.AccessoryProcessDetailsStateDetails;

import java.util.concurrent.Callable;

public class ConnectToAccessoryProcess implements StartableAccessoryProcess {

    private final Provider provider;
    private final DefaultAccessoryModule accessoryModule;
    private final AccessoryParameters parameters;
    /**
     * Null until the first status update or result; isFinished() treats null as not finished.
     */
    private AccessoryProcessDetails details;
    private AccessoryConnectListener connectListener;
    private Accessory accessory;
    private final EventDispatcher eventDispatcher;
    /**
     * Set only by requestAbort(). disconnectAndConnect, connect and retryConnectAfterDelay check
     * it, and the retry checks it both before and after its delay. A set flag turns the next step
     * into abort().
     */
    private boolean abortRequested;

    public ConnectToAccessoryProcess(Provider provider,
                                     DefaultAccessoryModule accessoryModule,
                                     AccessoryParameters parameters,
                                     AccessoryConnectListener connectListener) {
        if (provider == null) {
            throw new IllegalStateException("no provider to work with. You have to create a TransactionProvider first.");
        }
        this.provider = provider;
        this.eventDispatcher = ((DefaultProvider) provider).getPlatformToolkit().getEventDispatcher();
        this.accessoryModule = accessoryModule;
        this.parameters = parameters;
        this.connectListener = connectListener;
    }

    /**
     * Maps the state details to an overall state and a prompt key, formats that prompt and splits
     * it into information lines. The DefaultAccessoryProcessDetails constructor then sizes the
     * lines to two entries.
     */
    private AccessoryProcessDetails buildDetails(AccessoryProcessDetailsStateDetails stateDetails, MposError error) {
        AccessoryProcessDetailsState state = ProcessStateMapper.toAccessoryState(stateDetails);

        String stringCode = ProcessStateMapper.toAccessoryPrompt(stateDetails).getKey();
        String formattedString = DisplayTextFormatter.format(stringCode);
        String[] information = DisplayTextFormatter.toInformation(formattedString);

        return new DefaultAccessoryProcessDetails(state, stateDetails, information, error);
    }

    private void disconnectAndConnect(Accessory oldAccessory) {
        if (abortRequested) {
            abort();
            return;
        }

        Log.i("ConnectToAccessoryProcess", "Disconnecting existing accessory and connecting to a new one");
        accessoryModule.internalDisconnectFromAccessory(oldAccessory, new AccessoryDisconnectListener() {
            @Override
            public void onStatusChanged(AccessoryProcess process, Accessory accessory, AccessoryProcessDetails details) {
                // Don't need the status, just the completed callback
            }

            @Override
            public void onCompleted(AccessoryProcess process, Accessory accessory, AccessoryProcessDetails details) {
                // If disconnecting the previous accessory fails, the process fails with that
                // error; otherwise the connect to the requested accessory goes ahead.
                if (details.getState() == AccessoryProcessDetailsState.FAILED) {
                    fail(details.getError());
                } else {
                    connect();
                }
            }
        });
    }

    private void notifyConnectionComplete(final Accessory accessory, final AccessoryProcessDetails details) {
        Log.d("ConnectToAccessoryProcess", "accessory connection complete: " + details);
        // Removed here so that no further provider connection events reach this process once it
        // has a result.
        provider.removeAccessoryConnectionStateListener(connectionStateListener);
        if (connectListener != null) {
            eventDispatcher.fire(new Runnable() {
                @Override
                public void run() {
                    // onStatusChanged and onCompleted run in the same runnable with the same
                    // details. The final status is therefore delivered right before completion.
                    connectListener.onStatusChanged(ConnectToAccessoryProcess.this, accessory, details);
                    connectListener.onCompleted(ConnectToAccessoryProcess.this, accessory, details);
                    // Cleared after completion, so later status notifications find no listener and
                    // are skipped.
                    connectListener = null;
                }
            });
        }
    }

    private void fail(MposError error) {
        details = buildDetails(AccessoryProcessDetailsStateDetails.FAILED, error);
        notifyConnectionComplete(null, details);
    }

    private void notifyStatusChanged(final AccessoryProcessDetails details) {
        Log.d("ConnectToAccessoryProcess", "accessory connection status changed: " + details);
        if (connectListener != null) {
            eventDispatcher.fire(new Runnable() {
                @Override
                public void run() {
                    // Reads the accessory field when the runnable runs, not when it is queued. It
                    // is null until connect() or the success callback sets it.
                    connectListener.onStatusChanged(ConnectToAccessoryProcess.this, accessory, details);
                }
            });
        }
    }

    private void updateStatus(AccessoryProcessDetailsStateDetails stateDetails) {
        details = buildDetails(stateDetails, null);
        notifyStatusChanged(details);
    }

    /**
     * COMPLETED, ABORTED and FAILED are terminal. Any other state, or no details yet, counts as
     * still running.
     */
    private boolean isFinished() {
        if (details != null) {
            switch (details.getState()) {
                case COMPLETED:
                case ABORTED:
                case FAILED:
                    return true;
            }
        }
        return false;
    }

    private void connect() {
        if (abortRequested) {
            abort();
            return;
        }

        Log.i("ConnectToAccessoryProcess", "Connecting to accessory");
        // The state listener is registered before connectToAccessory is called, so success or
        // failure callbacks are not missed. The returned accessory is kept so that cancelConnect()
        // can name it.
        provider.addAccessoryConnectionStateListener(connectionStateListener);
        accessory = provider.connectToAccessory(parameters);
    }

    private void handleConnectError(MposError error) {
        // Only ACCESSORY_NOT_FOUND is retried, after a delay, each time it recurs; every other
        // error ends the process as FAILED.
        if (error.getErrorType() == ErrorType.ACCESSORY_NOT_FOUND) {
            retryConnectAfterDelay();
        } else {
            fail(error);
        }
    }

    private void cancelConnect() {
        Log.i("ConnectToAccessoryProcess", "Requesting cancellation for accessory connect");
        // The cancel result arrives on connectionStateListener. Success calls abort(); failure is
        // only logged, and the pending abortRequested flag then stops the next step.
        provider.cancelConnectToAccessory(accessory);
    }

    private void retryConnectAfterDelay() {
        if (abortRequested) {
            abort();
            return;
        }

        updateStatus(AccessoryProcessDetailsStateDetails.CONNECTING_TO_ACCESSORY_RETRYING);

        // remove state listener here, we will register one again when retrying
        provider.removeAccessoryConnectionStateListener(connectionStateListener);

        // The wait before retrying depends on the accessory's connection type, as ProviderHelper
        // defines it.
        final long timeout = ProviderHelper.getTimeoutAfterConnectFailure(parameters.getAccessoryConnectionType());
        // The sleep runs on a background thread so the caller's thread is not blocked. The
        // continuation runs when the task ends, even if the sleep was interrupted, and it
        // re-checks the abort flag before posting connect() to the event dispatcher.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws InterruptedException {
                Thread.sleep(timeout);
                return null;
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) {
                if (abortRequested) {
                    abort();
                } else {
                    eventDispatcher.fire(new Runnable() {
                        @Override
                        public void run() {
                            connect();
                        }
                    });
                }

                return null;
            }
        });
    }

    private void abort() {
        details = buildDetails(AccessoryProcessDetailsStateDetails.ABORTED, null);
        notifyConnectionComplete(null, details);
    }

    private void complete() {
        details = buildDetails(AccessoryProcessDetailsStateDetails.COMPLETED, null);
        notifyConnectionComplete(accessory, details);
    }


    @Override
    public boolean canBeAborted() {
        // Abortable only once, and only before a terminal state. After requestAbort() succeeds, or
        // after a result, this returns false.
        return !abortRequested && !isFinished();
    }

    @Override
    public AccessoryProcessDetails getDetails() {
        return details;
    }

    @Override
    public boolean requestAbort() {
        if (!canBeAborted()) {
            return false;
        }

        // The flag is set before cancelling. If the provider confirms the cancel, abort() runs
        // from the listener; otherwise the next connect or retry step sees the flag and aborts.
        abortRequested = true;
        cancelConnect();
        return true;
    }

    @Override
    public void start() {
        Log.i("ConnectToAccessoryProcess", "Requesting connect to accessory: " + parameters);

        // The first check is for an accessory that matches these parameters: it completes at once
        // without a CONNECTING status. The second check catches a different connected accessory,
        // which must be disconnected first.
        if (accessoryModule.isConnected(parameters)) {
            accessory = accessoryModule.getConnectedAccessory(parameters);
            complete();
        } else if (accessoryModule.isConnected()) {
            updateStatus(AccessoryProcessDetailsStateDetails.CONNECTING_TO_ACCESSORY);
            disconnectAndConnect(accessoryModule.getConnectedAccessory());
        } else {
            updateStatus(AccessoryProcessDetailsStateDetails.CONNECTING_TO_ACCESSORY);
            connect();
        }
    }

    private AccessoryConnectionStateListener connectionStateListener = new AccessoryConnectionStateListener() {
        @Override
        public void onAccessoryCancelConnectFailure(Accessory accessory, MposError error) {
            Log.i("ConnectToAccessoryProcess", "cancelling connect to accessory failed: " + error);
        }

        @Override
        public void onAccessoryCancelConnectSuccess(Accessory accessory) {
            Log.i("ConnectToAccessoryProcess", "cancelled connecting to accessory");
            // A successful cancel always ends the process as ABORTED, with no accessory.
            abort();
        }

        @Override
        public void onAccessoryConnectFailure(MposError error) {
            Log.i("ConnectToAccessoryProcess", "error connecting to accessory: " + error);
            handleConnectError(error);
        }

        @Override
        public void onAccessoryConnectSuccess(Accessory accessory) {
            Log.i("ConnectToAccessoryProcess", "connected to accessory: " + accessory.getFamily() + ":" + accessory.getAccessoryDetails().getSerialNumber());
            // Stored before complete(), because complete() passes this field to the listener as
            // the connected accessory.
            ConnectToAccessoryProcess.this.accessory = accessory;
            complete();
        }

        @Override
        public void onAccessoryDisconnectFailure(Accessory accessory, MposError error) {
            // don't care about this
        }

        @Override
        public void onAccessoryDisconnectSuccess(Accessory accessory) {
            // don't care about this
        }
    };
}
