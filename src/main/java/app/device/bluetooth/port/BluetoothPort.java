package app.device.bluetooth.port;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import app.net.connection.ConnectionManager;

import java.io.IOException;
import java.util.UUID;

/**
 * The Bluetooth printer link: an RFCOMM serial-port-profile socket whose streams become the long
 * connection of ConnectionManager, so EscPosPrinter and KeepAliveTask talk to the device over it.
 */
public class BluetoothPort {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final BluetoothPort instance = new BluetoothPort();

    private BluetoothSocket socket;

    public static BluetoothPort getInstance() {
        return instance;
    }

    public boolean isValidAddress(String address) {
        return BluetoothAdapter.checkBluetoothAddress(address);
    }

    /** Blocks until the link is up or has failed. */
    public synchronized void connect(BluetoothDevice device) throws IOException {
        BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
        try {
            s.connect();
        } catch (IOException e) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        socket = s;
        ConnectionManager.getInstance().open(s.getInputStream(), s.getOutputStream(), s);
    }

    public synchronized boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    public synchronized void disconnect() throws IOException, InterruptedException {
        BluetoothSocket s = socket;
        socket = null;
        ConnectionManager.getInstance().close();
        if (s != null) {
            s.close();
        }
    }
}
