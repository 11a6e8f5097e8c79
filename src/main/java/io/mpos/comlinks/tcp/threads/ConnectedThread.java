/*
 * Reads from a connected socket on its own thread, copies each chunk of up to 1024 bytes into a
 * new array and forwards it to the callback. Writes go out on the caller's thread. End of stream,
 * or a read failure while not cancelled, reports the connection as lost. A failure after cancel
 * ends the thread quietly. cancel closes the socket, which unblocks the pending read.
 */
package io.mpos.comlinks.tcp.threads;

import io.mpos.errors.MposError;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import static io.mpos.errors.ErrorType.ACCESSORY_ERROR;

public class ConnectedThread extends Thread {

    private Socket socket;
    private InputStream input;
    private OutputStream output;
    private ConnectedCallback listener;
    private volatile boolean cancelled;


    /**
     * The streams are fetched once here. If that fails, the failure is only logged and the stream
     * fields are left null.
     */
    public ConnectedThread( Socket socket, ConnectedCallback listener) {
        Log.d("ConnectedThread", "create ConnectedThread");

        this.socket = socket;
        this.listener = listener;

        // Get the socket input and output streams
        InputStream tmpIn = null;
        OutputStream tmpOut = null;
        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) {
            Log.e("ConnectedThread", "temp sockets not created", e);
        }

        input = tmpIn;
        output = tmpOut;
    }

    private void reportError(MposError error) {
        listener.reportError( error);
    }

    private void notifyConnectionLost() {
        listener.onConnectionLost();
    }

    private void notifyData(byte[] data) {
        listener.forwardData(data);
    }

    public void cancel() {
        cancelled = true;
        Log.d("ConnectedThread", "ConnectedThread#cancel");
        try {
            if( socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            Log.e("ConnectedThread", "close() of connect mSocket failed", e);
        }
    }

    /**
     * Write failures are logged and not reported to the callback, so the caller is not told about
     * them.
     */
    public void write(byte[] buffer) {
        Log.d("ConnectedThread", "write");
        try {

            output.write(buffer);

        } catch (Exception e) {
            Log.e("ConnectedThread", "Exception during write", e);
        }
    }

    @Override
    public void run() {
        Log.i("ConnectedThread", "BEGIN mConnectedThread");
        // One buffer is reused for every read, which is why each chunk is copied before it is
        // forwarded.
        byte[] buffer = new byte[1024];
        try {
            while (true) {

                // Blocks until data arrives. -1 means the peer closed the stream, which triggers
                // onConnectionLost and a reconnect.
                final int bytesAvailable = input.read(buffer);

                if (bytesAvailable == -1) { // No more data
                    // Connection lost
                    notifyConnectionLost();
                    return;
                } else if (bytesAvailable == 0) {
                    continue;
                } else if (bytesAvailable > buffer.length) {
                    MposError error = new DefaultMposError(ACCESSORY_ERROR, "reading from stream yielded incorrect number of bytes: " + bytesAvailable);
                    reportError(error);
                    return;
                }
                Log.d("ConnectedThread", "available bytes= " + bytesAvailable);
                // Copies only the bytes read. A 300-byte read gives a 300-byte array, so the
                // listener can keep it after the next read overwrites the buffer.
                byte[] result = new byte[bytesAvailable];
                System.arraycopy(buffer, 0, result, 0, bytesAvailable);
                notifyData(result);
            }
        } catch (IOException e) {
            // An IOException after cancel is expected and ends the thread without notifying the
            // callback. Any other IOException reports the connection as lost.
            if( cancelled) {
                Log.d("ConnectedThread", "input stream reading is done.");
            } else {
                Log.e("ConnectedThread", "input stream reading is done.", e);
                notifyConnectionLost();
            }
        }
    }
}
