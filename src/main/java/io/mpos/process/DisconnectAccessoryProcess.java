/*
 * Disconnects one accessory as a single-shot process and reports progress to an optional
 * AccessoryDisconnectListener. start checks the accessory module first. A connected accessory
 * moves to DISCONNECTING_FROM_ACCESSORY, a connection-state listener is registered on the
 * provider, and the provider is asked to disconnect; otherwise the process fails at once. The
 * provider's disconnect success or failure callback leads to succeed or fail. Both build final
 * details, unregister the connection-state listener and deliver the outcome through the event
 * dispatcher. The process can't be aborted.
 */
package io.mpos.process;

import io.mpos.accessories.Accessory;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.net.DisplayTextFormatter;
import io.mpos.platform.EventDispatcher;
import io.mpos.process.state.ProcessStateMapper;
import io.mpos.provider.Provider;
import io.mpos.provider.listener.AccessoryConnectionStateListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactionprovider.DefaultAccessoryModule;
import io.mpos.shared.transactionprovider.StartableAccessoryProcess;
import io.mpos.transactionprovider.AccessoryDisconnectListener;
import io.mpos.transactionprovider.AccessoryProcessDetails;
import io.mpos.transactionprovider.AccessoryProcessDetailsState;
import io.mpos.transactionprovider.AccessoryProcessDetailsStateDetails;

public class DisconnectAccessoryProcess implements StartableAccessoryProcess {

    private final Provider mProvider;
    private final EventDispatcher mEventDispatcher;
    private final Accessory mAccessory;
    /**
     * Set to null after the final onCompleted call, so the client hears of completion once and
     * later notifyStatusChanged calls skip it.
     */
    private AccessoryDisconnectListener mDisconnectListener;
    /**
     * Latest snapshot returned by getDetails; null until start runs.
     */
    private AccessoryProcessDetails mDetails;
    private final DefaultAccessoryModule mAccessoryModule;
    /**
     * Only the two disconnect callbacks act; connect and cancel-connect events are ignored by this
     * process.
     */
    private AccessoryConnectionStateListener mConnectionStateListener = new AccessoryConnectionStateListener() {
        @Override
        public void onAccessoryCancelConnectFailure(Accessory accessory, MposError error) {
        }

        @Override
        public void onAccessoryCancelConnectSuccess(Accessory accessory) {
        }

        @Override
        public void onAccessoryConnectFailure(MposError error) {
        }

        @Override
        public void onAccessoryConnectSuccess(Accessory accessory) {
        }

        @Override
        public void onAccessoryDisconnectFailure(Accessory accessory, MposError error) {
            Log.i(LOG_TAG, "accessory disconnection failed");
            fail(error);
        }

        @Override
        public void onAccessoryDisconnectSuccess(Accessory accessory) {
            Log.i(LOG_TAG, "accessory disconnection success");
            succeed();
        }
    };
    private static final String LOG_TAG = "DisconnectFromAccessoryProcess";

    public DisconnectAccessoryProcess(Provider provider, DefaultAccessoryModule accessoryModule, Accessory accessory, AccessoryDisconnectListener listener) {
        if (provider == null) {
            throw new IllegalStateException("no provider to work with. You have to create a TransactionProvider first.");
        }
        mProvider = provider;
        // The provider must be a DefaultProvider, otherwise this cast throws ClassCastException;
        // its event dispatcher carries every callback to the client.
        mEventDispatcher = ((DefaultProvider)provider).getPlatformToolkit().getEventDispatcher();
        mAccessoryModule = accessoryModule;
        mAccessory = accessory;
        mDisconnectListener = listener;
    }

    /**
     * Derives the coarse state from the state details via ProcessStateMapper and turns the mapped
     * prompt key into the display lines, so state, details and text all come from the same step.
     */
    private AccessoryProcessDetails createDetails(AccessoryProcessDetailsStateDetails stateDetails, MposError error) {
        AccessoryProcessDetailsState state = ProcessStateMapper.toAccessoryState(stateDetails);
        String[] information = DisplayTextFormatter.toInformation(
                DisplayTextFormatter.resolveKey(ProcessStateMapper.toAccessoryPrompt(stateDetails).getKey()));

        return new DefaultAccessoryProcessDetails(state, stateDetails, information, error);
    }

    private void disconnectAccessory() {
        Log.i(LOG_TAG, "disconnecting accessory");
        updateState(AccessoryProcessDetailsStateDetails.DISCONNECTING_FROM_ACCESSORY);
        // The listener is added before the disconnect request so a result reported during that
        // call is still received.
        mProvider.addAccessoryConnectionStateListener(mConnectionStateListener);
        mProvider.disconnectFromAccessory(mAccessory);
    }

    private void fail(MposError error) {
        mDetails = createDetails(AccessoryProcessDetailsStateDetails.FAILED, error);
        complete(mDetails);
    }

    private void complete(final AccessoryProcessDetails details) {
        Log.d(LOG_TAG, "accessory disconnection complete: "+details);
        // Unregistered before notifying the client so no further provider events reach the
        // finished process; on the failure path taken directly from start it was never added.
        mProvider.removeAccessoryConnectionStateListener(mConnectionStateListener);
        if (mDisconnectListener != null) {
            // Within one dispatched task the client sees the final status first and then
            // completion.
            mEventDispatcher.fire(new Runnable() {
                @Override
                public void run() {
                    mDisconnectListener.onStatusChanged(DisconnectAccessoryProcess.this, mAccessory, details);
                    mDisconnectListener.onCompleted(DisconnectAccessoryProcess.this, mAccessory, details);
                    mDisconnectListener = null;
                }
            });
        }
    }

    private void updateState(AccessoryProcessDetailsStateDetails stateDetails) {
        mDetails = createDetails(stateDetails, null);
        notifyStatusChanged(mDetails);
    }

    private void succeed() {
        mDetails = createDetails(AccessoryProcessDetailsStateDetails.COMPLETED, null);
        complete(mDetails);
    }

    private void notifyStatusChanged(final AccessoryProcessDetails details) {
        Log.d(LOG_TAG, "accessory connection status changed: "+details);
        if (mDisconnectListener != null) {
            mEventDispatcher.fire(new Runnable() {
                @Override
                public void run() {
                    mDisconnectListener.onStatusChanged(DisconnectAccessoryProcess.this, mAccessory, details);
                }
            });
        }
    }

    @Override
    public boolean canBeAborted() {
        // A disconnect request can't be abandoned, so requestAbort likewise returns false and
        // changes nothing.
        return false;
    }

    @Override
    public AccessoryProcessDetails getDetails() {
        return mDetails;
    }

    @Override
    public boolean requestAbort() {
        return false;
    }

    @Override
    public void start() {
        Log.i(LOG_TAG, "requesting accessory disconnection");
        // An accessory the module does not report as connected fails with
        // ACCESSORY_ALREADY_DISCONNECTED without any provider call.
        if (mAccessoryModule.isConnected(mAccessory)) {
            disconnectAccessory();
        } else {
            fail(new DefaultMposError(ErrorType.ACCESSORY_ALREADY_DISCONNECTED, "accessory not connected"));
        }
    }
}
