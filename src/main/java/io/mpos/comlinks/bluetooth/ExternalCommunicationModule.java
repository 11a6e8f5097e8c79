/*
 * Carries bytes between the SDK and a paired Bluetooth accessory over an RFCOMM socket. connect
 * looks the device up among the bonded devices on a new thread, opens the socket and reports the
 * outcome to the listener. It then keeps that same thread in read, which hands each received chunk
 * to the delegate. The socket and output fields are shared between that thread and callers of
 * disconnect and sendData, and disconnect clears them first so that read can tell a deliberate
 * close from a lost link.
 */
package io.mpos.comlinks.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.errors.ErrorType;
import io.mpos.shared.communicationmodules.CommunicationDelegate;
import io.mpos.shared.communicationmodules.CommunicationModule;
import io.mpos.shared.communicationmodules.SuccessFailureListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Link to a paired Bluetooth accessory over the serial port profile. The accessory is the first
 * paired device whose name and address start with the parameters' prefixes (no prefix matches
 * any). Connecting and reading run on a thread of their own.
 */
public class ExternalCommunicationModule extends CommunicationModule {

    private static final String TAG = "ExternalCommunicationModule";
    /**
     * The RFCOMM socket is opened against this service record UUID.
     */
    private static final UUID SERIAL_PORT_PROFILE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Context context;
    /**
     * Set only after a connect succeeds, and cleared by disconnect or by read when the link drops.
     * It is volatile because the reader thread and callers on other threads both read and write
     * it.
     */
    private volatile BluetoothSocket socket;
    private volatile OutputStream output;

    public ExternalCommunicationModule(Context context, AccessoryParameters accessoryParameters) {
        super(accessoryParameters);
        this.context = context;
    }

    /**
     * A null prefix matches every value, while a null value matches only a null prefix. For
     * example, the name "PP1234" matches the prefix "PP" but not the prefix "XX".
     */
    private static boolean startsWith(String value, String prefix) {
        return prefix == null || (value != null && value.startsWith(prefix));
    }

    private BluetoothDevice findPairedDevice() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        // A missing Bluetooth service, a missing adapter and Bluetooth switched off all count as
        // no device found.
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        // The first bonded device that matches both prefixes wins. If several paired devices share
        // the prefixes, which one is picked depends on the order of the bonded set.
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (startsWith(device.getName(), mAccessoryParameters.getBluetoothNamePrefix())
                    && startsWith(device.getAddress(), mAccessoryParameters.getBluetoothAddressPrefix())) {
                return device;
            }
        }
        return null;
    }

    @Override
    public void connect(CommunicationDelegate delegate, final SuccessFailureListener listener) {
        setDelegate(delegate);
        // The blocking connect and the read loop both run on this thread, so connect returns at
        // once and the outcome arrives later through the listener.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Declared outside the try so that a socket which was created but failed to
                // connect can still be closed in the catch.
                BluetoothSocket connected = null;
                try {
                    BluetoothDevice device = findPairedDevice();
                    if (device == null) {
                        listener.onFailure(new DefaultMposError(ErrorType.ACCESSORY_NOT_FOUND,
                                "Connecting failed! No paired accessory found. Check that Bluetooth is on and the accessory is paired."));
                        return;
                    }
                    connected = device.createRfcommSocketToServiceRecord(SERIAL_PORT_PROFILE);
                    connected.connect();
                    // output stays null until the socket has connected, so sendData drops its data
                    // until then.
                    socket = connected;
                    output = connected.getOutputStream();
                } catch (IOException | SecurityException e) {
                    DefaultMposError error = new DefaultMposError(ErrorType.ACCESSORY_NOT_FOUND,
                            "Connecting failed! Perhaps the accessory is off or out of range.");
                    error.add(e);
                    if (connected != null) {
                        try {
                            connected.close();
                        } catch (IOException closeError) {
                            Log.e(TAG, "closing failed", closeError);
                        }
                    }
                    listener.onFailure(error);
                    return;
                }
                // The state and the success are reported before read starts, because read blocks
                // this thread until the link ends.
                setConnectionState(AccessoryConnectionState.CONNECTED);
                listener.onSuccess(null);
                read(connected);
            }
        }, TAG).start();
    }

    /** Forwards what the accessory sends until the link ends; a link lost (not closed here) is reported. */
    private void read(BluetoothSocket connected) {
        // Each read fills at most 1024 bytes and is copied to its exact length before it is
        // forwarded. A 300-byte read becomes a 300-byte array, and a longer message reaches the
        // delegate over several calls.
        byte[] buffer = new byte[1024];
        try {
            InputStream input = connected.getInputStream();
            int count;
            while ((count = input.read(buffer)) != -1) {
                // Zero-length reads are skipped, and data that arrives while no delegate is set is
                // dropped.
                if (count > 0 && mDelegate != null) {
                    mDelegate.onIncomingData(Arrays.copyOf(buffer, count));
                }
            }
        } catch (IOException e) {
            Log.d(TAG, "reading ended: " + e.getMessage());
        }
        // Only a link that is still current counts as lost. disconnect clears socket before
        // closing, so when its close ends the loop here, socket no longer equals connected and
        // DISCONNECTED is not reported a second time.
        if (socket == connected) {
            socket = null;
            output = null;
            try {
                connected.close();
            } catch (IOException e) {
                Log.e(TAG, "closing failed", e);
            }
            setConnectionState(AccessoryConnectionState.DISCONNECTED);
        }
    }

    @Override
    public void disconnect(SuccessFailureListener listener) {
        // The fields are cleared before closing so that read, ended by the close, sees the link as
        // closed on purpose, and so that sendData drops its data from then on.
        BluetoothSocket connected = socket;
        socket = null;
        output = null;
        if (connected != null) {
            try {
                connected.close();
            } catch (IOException e) {
                Log.e(TAG, "closing failed", e);
            }
        }
        // DISCONNECTED is set and success is reported even when there was no socket, so a repeated
        // or early disconnect still succeeds.
        setConnectionState(AccessoryConnectionState.DISCONNECTED);
        if (listener != null) {
            listener.onSuccess(null);
        }
    }

    /** Data is dropped (and logged) while there is no link. */
    @Override
    public void sendData(byte[] data) {
        // output is read once into a local, so a concurrent disconnect that clears the field
        // cannot come between the null check and the write.
        OutputStream out = output;
        if (out == null) {
            Log.w(TAG, "not connected, dropping " + data.length + " bytes");
            return;
        }
        try {
            out.write(data);
        } catch (IOException e) {
            // A failed write is only logged: the caller gets no error and the connection state is
            // not changed here.
            Log.e(TAG, "writing failed", e);
        }
    }
}
