/*
 * Finds and opens a Bluetooth link to a printer whose name starts with a target prefix, and
 * reports the outcome to a ConnectionListener. startDiscovery first tries the paired devices that
 * match and queues them in candidates; it starts an adapter scan only when none match. connectTo
 * launches one ConnectThread per attempt, and a failed attempt moves on to the next queued
 * candidate. On success the attempt thread gives way to a ConnectedThread that runs a keep-alive
 * task. The int state is 1 when idle or cancelled, 2 while an attempt runs and 3 once connected,
 * and an attempt thread reports back only while it is still the current attempt in state 2.
 */
package io.mpos.accessories.sewoo.comlinks;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.device.bluetooth.port.BluetoothPort;
import app.net.keepalive.KeepAliveTask;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BluetoothConnector {
    private final BluetoothAdapter bluetoothAdapter;
    private final ConnectionListener listener;
    private final Context context;

    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    private DiscoverThread discoverThread;
    /**
     * Matching paired devices still to try, taken from the front. It is synchronized because
     * discovery fills it on one thread and attempt threads take from it on others.
     */
    private List candidates = Collections.synchronizedList(new LinkedList());
    private BluetoothPort bluetoothPort;
    private String targetName;

    private int state;

    /**
     * run performs the blocking connect on this thread, so connectTo returns before the attempt
     * succeeds or fails.
     */
    private class ConnectThread extends Thread {
        private BluetoothDevice device;

        public ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        /**
         * This only interrupts the thread. run still checks isCurrentAttempt before reporting, so
         * a superseded attempt that returns later is ignored.
         */
        public void cancel() {
            if (isAlive()) {
                interrupt();
            }
        }

        // The connection is opened on this thread
        @Override
        public void run() {
            try {
                bluetoothPort.connect(device);
                // Both outcomes are checked under the connector's lock, so a result cannot
                // interleave with connectTo replacing the attempt or with setState moving away
                // from 2.
                synchronized (BluetoothConnector.this) {
                    if (isCurrentAttempt()) {
                        onDeviceConnected(device);
                    }
                }
            } catch (IOException e) {
                synchronized (BluetoothConnector.this) {
                    if (isCurrentAttempt()) {
                        handleConnectFailure(e);
                    }
                }
            }
        }

        /**
         * True only if no newer ConnectThread has been started and the state is still 2. After
         * cancelConnect or disconnect set state 1, a late result is dropped without notifying
         * anyone.
         */
        private boolean isCurrentAttempt() {
            return BluetoothConnector.this.connectThread == this && BluetoothConnector.this.state == 2;
        }

        /**
         * Example: A fails with candidates [B, C], so B is removed and tried. If B and then C
         * fail, the list is empty and the listener gets one ACCESSORY_ERROR naming C. connectTo is
         * re-entered while this thread holds the connector lock, which works because Java monitors
         * are reentrant.
         */
        private void handleConnectFailure(Exception e) {
            if (candidates.isEmpty()) {
                Log.t("SewooBluetoothDoctor", "unableToConnect, giving up");
                notifyError(new DefaultMposError(ErrorType.ACCESSORY_ERROR, "error when connecting to device " + this.device.toString()));
                return;
            }
            Log.t("SewooBluetoothDoctor", "unableToConnect, trying next candidate");
            connectTo((BluetoothDevice) candidates.remove(0));
        }
    }

    private class DiscoverThread extends Thread {
        /**
         * Registered when the thread is constructed. It is unregistered by connectTo, disconnect,
         * cancelConnect or the next startDiscovery.
         */
        private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the two actions registered in registerReceivers are handled, and any other
                // action is ignored.
                String action = intent.getAction();
                if ("android.bluetooth.device.action.FOUND".equals(action)) {
                    BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    onDeviceFound(device);
                } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
                    onDiscoveryFinished();
                }
            }
        };

        /**
         * Registering in the constructor means the receiver exists as soon as startDiscovery
         * creates the thread, before any adapter scan begins.
         */
        public DiscoverThread() {
            registerReceivers();
        }

        @Override
        public void run() {

        }

        // Discovery is started on the calling thread
        @Override
        public synchronized void start() {
            super.start();
            discover();
        }

        /**
         * Keeps devices in input order, so the iteration order of the bonded set decides which
         * candidate is tried first.
         */
        private List filterMatching(List devices) {
            List matching = new LinkedList();
            for (BluetoothDevice device : (List<BluetoothDevice>) devices) {
                if (isMatchingDevice(device)) {
                    matching.add(device);
                }
            }
            return matching;
        }

        /**
         * The first matching device found during a scan wins. connectTo unregisters this receiver,
         * so later finds and that scan's finished broadcast are no longer received.
         */
        private void onDeviceFound(BluetoothDevice bluetoothDevice) {
            Log.d("SewooBluetoothDoctor", "device discovered=" + bluetoothDevice.toString());
            if (isMatchingDevice(bluetoothDevice)) {
                BluetoothConnector.this.connectTo(bluetoothDevice);
                return;
            }
            Log.i("SewooBluetoothDoctor", "protocol NEPTUNE: discovered not matching device: " + bluetoothDevice.toString());
        }

        /**
         * Rebuilds candidates from the current bonded devices on every call and discards any left
         * from a previous run.
         */
        private void discover() {
            Log.d("SewooBluetoothDoctor", "DiscoverThread#discover");
            List pairedDevices = new ArrayList(BluetoothConnector.this.bluetoothAdapter.getBondedDevices());
            Log.t("SewooBluetoothDoctor", "paired devices=" + pairedDevices);
            List matchingDevices = filterMatching(pairedDevices);
            BluetoothConnector.this.candidates.clear();
            BluetoothConnector.this.candidates.addAll(matchingDevices);

            if (BluetoothConnector.this.candidates.isEmpty()) {
                Log.d("SewooBluetoothDoctor",  "No suitable device found. Start discovery.");
                // Returns right after requesting the scan, and results arrive asynchronously
                // through discoveryReceiver.
                BluetoothConnector.this.bluetoothAdapter.startDiscovery();
                return;
            }

            BluetoothConnector.this.connectTo((BluetoothDevice) BluetoothConnector.this.candidates.remove(0));
        }

        /**
         * A device matches only when its address is non-null and accepted by the port, and its
         * name is non-null and starts with targetName. For example, with the default prefix a
         * device named "Mobile Printer 2" matches and one named "Printer" does not.
         */
        private boolean isMatchingDevice(BluetoothDevice bluetoothDevice) {
            if (bluetoothDevice.getAddress() != null && BluetoothConnector.this.bluetoothPort.isValidAddress(bluetoothDevice.getAddress()) && bluetoothDevice.getName() != null && bluetoothDevice.getName().startsWith(BluetoothConnector.this.targetName)) {
                return true;
            }
            return false;
        }

        /**
         * One receiver is registered under two filters, so the single unregisterReceiver call in
         * unregisterReceivers removes both registrations.
         */
        private void registerReceivers() {
            Log.d("SewooBluetoothDoctor", "registerReceivers");

            BluetoothConnector.this.context.registerReceiver(this.discoveryReceiver, new IntentFilter("android.bluetooth.device.action.FOUND"));
            BluetoothConnector.this.context.registerReceiver(this.discoveryReceiver, new IntentFilter("android.bluetooth.adapter.action.DISCOVERY_FINISHED"));
        }

        /**
         * This is reached only while the receiver is still registered, which means no matching
         * device turned up during the scan, so the search ends with ACCESSORY_NOT_FOUND.
         */
        private void onDiscoveryFinished() {
            Log.d("SewooBluetoothDoctor", "discoveryFinished");
            notifyError(new DefaultMposError(ErrorType.ACCESSORY_NOT_FOUND, "No Bluetooth devices found."));
        }

        public void unregisterReceivers() {
            BluetoothConnector.this.context.unregisterReceiver(this.discoveryReceiver);
        }
    }

    /**
     * Runs a KeepAliveTask as its Runnable. It is started after a connection succeeds and is
     * interrupted by connectTo, onDeviceConnected, startDiscovery or disconnect.
     */
    private class ConnectedThread extends Thread {
        public ConnectedThread() {
            super(new KeepAliveTask());
        }

        public void cancel() {
            if (isAlive()) {
                interrupt();
            }
        }
    }

    /**
     * A null targetName falls back to the "Mobile Printer" prefix. If Bluetooth is missing or off,
     * the error goes to the listener but construction still completes in state 1, so the listener
     * can get onError before the constructor returns.
     */
    public BluetoothConnector(Context context, ConnectionListener connectionListener, String targetName) {
        this.context = context;
        this.listener = connectionListener;
        if (targetName == null) {
            targetName = "Mobile Printer";
        }
        this.targetName = targetName;
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (this.bluetoothAdapter == null || !this.bluetoothAdapter.isEnabled()) {
            notifyError(new DefaultMposError(ErrorType.ACCESSORY_ERROR, "Bluetooth is deactivated -> abort"));
        }
        this.state = 1;
        this.bluetoothPort = BluetoothPort.getInstance();
    }

    private synchronized void setState(int newState) {
        Log.d("SewooBluetoothDoctor", "setState() " + this.state + " -> " + newState);
        this.state = newState;
    }

    /**
     * Each call supersedes everything before it. The discovery receiver is dropped, a running
     * attempt and any keep-alive thread are cancelled, and a new ConnectThread starts, so only the
     * newest attempt can pass isCurrentAttempt.
     */
    private synchronized void connectTo(BluetoothDevice bluetoothDevice) {
        Log.d("SewooBluetoothDoctor", "connect to: " + bluetoothDevice.toString());

        setState(2);

        if (this.discoverThread != null) {
            this.discoverThread.unregisterReceivers();
            this.discoverThread = null;
        }

        if (this.state == 2 && this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }

        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }

        this.connectThread = new ConnectThread(bluetoothDevice);
        this.connectThread.start();
    }

    /**
     * Runs on the attempt thread while it holds the connector lock. The keep-alive thread is
     * started before state 3 and before the listener callback, so the listener is told only once
     * the connection is fully set up.
     */
    private synchronized void onDeviceConnected(BluetoothDevice bluetoothDevice) {
        Log.d("SewooBluetoothDoctor", "connected");

        if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }

        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }

        this.connectedThread = new ConnectedThread();
        this.connectedThread.start();

        setState(3);

        notifyConnected(bluetoothDevice);
    }

    /**
     * When called from onDeviceConnected, the listener's onConnected runs on the attempt thread
     * with the connector lock held.
     */
    void notifyConnected(BluetoothDevice bluetoothDevice) {
        Log.d("SewooBluetoothDoctor", "handleConnected");
        if (this.listener != null) {
            this.listener.onConnected();
        }
    }

    void notifyError(MposError mposError) {
        if (this.listener != null) {
            this.listener.onError(mposError);
        }
    }

    /**
     * Asks the BluetoothPort singleton directly and does not consult state.
     */
    public boolean isConnected() {
        return this.bluetoothPort.isConnected();
    }

    /**
     * A null adapter fails at once through the listener. Otherwise attempt and keep-alive threads
     * are cancelled and the previous receiver is unregistered before a fresh DiscoverThread
     * registers its own and checks paired devices on the calling thread.
     */
    public synchronized void startDiscovery() {
        Log.d("SewooBluetoothDoctor", "discover...");
        if (this.bluetoothAdapter == null) {
            notifyError(new DefaultMposError(ErrorType.ACCESSORY_ERROR, "Bluetooth is deactivated -> abort"));
            return;
        }
        if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }
        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }
        if (this.discoverThread != null) {
            this.discoverThread.unregisterReceivers();
        }
        this.discoverThread = new DiscoverThread();
        this.discoverThread.start();
    }

    /**
     * Sets state 1 first so that any pending attempt result is dropped, then stops all threads and
     * the receiver and closes the port. onDisconnected is sent only if closing succeeds; an
     * IOException or InterruptedException becomes an ACCESSORY_ERROR instead.
     */
    public void disconnect() {
        setState(1);

        Log.d("SewooBluetoothDoctor", "disconnect");

        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }
        if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }
        if (this.discoverThread != null) {
            this.discoverThread.unregisterReceivers();
            this.discoverThread = null;
        }

        try {
            bluetoothPort.disconnect();
            this.listener.onDisconnected();
        } catch (IOException | InterruptedException e) {
            notifyError(new DefaultMposError(ErrorType.ACCESSORY_ERROR, "error when disconnecting from device"));
        }
    }

    /**
     * Stops discovery and any pending attempt without closing the port and without a listener
     * callback. An existing keep-alive thread is left running.
     */
    public void cancelConnect() {
        setState(1);

        Log.d("SewooBluetoothDoctor", "cancelConnect");

        if (this.discoverThread != null) {
            this.discoverThread.unregisterReceivers();
            this.discoverThread = null;
        }

        if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }
    }
}
