/*
 * Starts connect, disconnect and update processes for an accessory, and keeps a record of the one
 * that is currently connected. Connect and the public disconnect mark the shared ProcessTracker as
 * busy before their process starts. They clear it in their completion callback, just before the
 * caller's listener is told. Update and internalDisconnectFromAccessory leave the tracker alone,
 * and each wrapping listener forwards status changes unchanged. The record is set only when a
 * connect completes in the COMPLETED state, and cleared only by hardReset or when a disconnect of
 * the recorded accessory completes that way.
 */
package io.mpos.shared.transactionprovider;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.process.ConnectToAccessoryProcess;
import io.mpos.process.DisconnectAccessoryProcess;
import io.mpos.process.UpdateAccessoryProcess;
import io.mpos.provider.ProviderWithServerSubsystem;
import io.mpos.transactionprovider.AccessoryConnectListener;
import io.mpos.transactionprovider.AccessoryDisconnectListener;
import io.mpos.transactionprovider.AccessoryModule;
import io.mpos.transactionprovider.AccessoryProcess;
import io.mpos.transactionprovider.AccessoryProcessDetails;
import io.mpos.transactionprovider.AccessoryProcessDetailsState;
import io.mpos.transactionprovider.AccessoryUpdateListener;

/**
 * Connects, updates and disconnects the one accessory the transaction provider works with. Each
 * request runs as its own process; the module remembers the accessory a connect made.
 */
public class DefaultAccessoryModule implements AccessoryModule {
    private final ProviderWithServerSubsystem provider;
    private final ProcessTracker processTracker;
    /**
     * Null when nothing is recorded. Process callbacks write it and the query methods read it;
     * volatile makes each write visible to the next read on any thread.
     */
    private volatile Accessory connectedAccessory;

    public DefaultAccessoryModule(ProviderWithServerSubsystem provider, ProcessTracker processTracker) {
        this.provider = provider;
        this.processTracker = processTracker;
    }

    @Override
    public AccessoryProcess connectToAccessory(AccessoryParameters accessoryParameters, final AccessoryConnectListener listener) {
        // Set before the process is created and started, so the completion callback that clears
        // the flag runs after it.
        processTracker.setAccessoryProcessOngoing(true);
        StartableAccessoryProcess process = new ConnectToAccessoryProcess(provider, this, accessoryParameters, new AccessoryConnectListener() {
            @Override
            public void onStatusChanged(AccessoryProcess process, Accessory accessory, AccessoryProcessDetails details) {
                listener.onStatusChanged(process, accessory, details);
            }

            @Override
            public void onCompleted(AccessoryProcess process, Accessory accessory, AccessoryProcessDetails details) {
                // Only a connect that completes in COMPLETED updates the record; any other final
                // state keeps whatever accessory was recorded before.
                if (details.getState() == AccessoryProcessDetailsState.COMPLETED) {
                    connectedAccessory = accessory;
                }
                // Cleared before the caller's listener runs, so that listener already sees no
                // accessory process ongoing.
                processTracker.setAccessoryProcessOngoing(false);
                listener.onCompleted(process, accessory, details);
            }
        });
        // Started before being returned, so the caller receives a process that is already running.
        process.start();
        return process;
    }

    @Override
    public AccessoryProcess disconnectFromAccessory(Accessory accessory, final AccessoryDisconnectListener listener) {
        processTracker.setAccessoryProcessOngoing(true);
        // Runs the same disconnect as the internal method, but sets the tracker flag here and
        // clears it on completion.
        return internalDisconnectFromAccessory(accessory, new AccessoryDisconnectListener() {
            @Override
            public void onStatusChanged(AccessoryProcess process, Accessory accessory, AccessoryProcessDetails details) {
                listener.onStatusChanged(process, accessory, details);
            }

            @Override
            public void onCompleted(AccessoryProcess process, Accessory accessory, AccessoryProcessDetails details) {
                processTracker.setAccessoryProcessOngoing(false);
                listener.onCompleted(process, accessory, details);
            }
        });
    }

    /** Disconnects without marking an accessory process as ongoing (used inside other processes). */
    public AccessoryProcess internalDisconnectFromAccessory(Accessory accessory, final AccessoryDisconnectListener listener) {
        StartableAccessoryProcess process = new DisconnectAccessoryProcess(provider, this, accessory, new AccessoryDisconnectListener() {
            @Override
            public void onStatusChanged(AccessoryProcess process, Accessory accessory, AccessoryProcessDetails details) {
                listener.onStatusChanged(process, accessory, details);
            }

            @Override
            public void onCompleted(AccessoryProcess process, Accessory accessory, AccessoryProcessDetails details) {
                // Clears the record only if the disconnected accessory equals the recorded one.
                // Disconnecting a different accessory, or getting a null accessory back, leaves
                // the record in place.
                if (details.getState() == AccessoryProcessDetailsState.COMPLETED && accessory != null && accessory.equals(connectedAccessory)) {
                    connectedAccessory = null;
                }
                listener.onCompleted(process, accessory, details);
            }
        });
        process.start();
        return process;
    }

    @Override
    public AccessoryProcess updateAccessory(Accessory accessory, AccessoryUpdateListener listener) {
        // Passes the caller's listener through as it is: an update neither marks the tracker nor
        // changes the record.
        StartableAccessoryProcess process = new UpdateAccessoryProcess(provider, this, accessory, listener);
        process.start();
        return process;
    }

    @Override
    public Accessory getConnectedAccessory() {
        return connectedAccessory;
    }

    /** The connected accessory if it was connected with these parameters, else null. */
    public Accessory getConnectedAccessory(AccessoryParameters parameters) {
        Accessory accessory = connectedAccessory;
        // Gives null when the parameters are null or differ from those of the recorded accessory.
        return isConnected(parameters) ? accessory : null;
    }

    @Override
    public boolean isConnected() {
        return connectedAccessory != null;
    }

    public boolean isConnected(AccessoryParameters parameters) {
        Accessory accessory = connectedAccessory;
        // True only when an accessory is recorded, the parameters are non-null and they equal the
        // ones the recorded accessory reports. Reading the field once keeps the null check and the
        // use on the same value.
        return accessory != null && parameters != null && parameters.equals(accessory.getAccessoryParameters());
    }

    public boolean isConnected(Accessory accessory) {
        return accessory != null && accessory.equals(connectedAccessory);
    }

    public void hardReset() {
        // Drops the record without running a disconnect process and without touching the tracker
        // flag.
        connectedAccessory = null;
    }
}
