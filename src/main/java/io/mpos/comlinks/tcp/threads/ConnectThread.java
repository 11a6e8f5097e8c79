/*
 * Opens a socket to the host and port on its own thread, with a 5-second connect timeout, and
 * hands the connected socket to the callback. Without reconnect it tries maxAttempts times and
 * stops early when the connection is refused. With reconnect it waits 15 seconds before each try
 * and loops until it connects or is cancelled. Each failed try is reported as an error whose type
 * depends on the exception. cancel may come from another thread: it sets a volatile flag, which is
 * checked between steps, and closes the current socket.
 */
package io.mpos.comlinks.tcp.threads;

import io.mpos.errors.ErrorType;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import static io.mpos.errors.ErrorType.ACCESSORY_BUSY;
import static io.mpos.errors.ErrorType.ACCESSORY_ERROR;
import static io.mpos.errors.ErrorType.ACCESSORY_NOT_FOUND;

public class ConnectThread extends Thread {
    private boolean reconnect;
    private int attempts;
    /**
     * Limits tries only when reconnect is false. With reconnect true the loop ignores it.
     */
    private final int maxAttempts = 1;

    private volatile Socket socket;
    private ConnectCallback listener;
    private String host;
    private int port;
    private volatile boolean cancelled;

    public ConnectThread(String host, int port, boolean reconnect, ConnectCallback listener) {

        this.host = host;
        this.port = port;
        this.reconnect = reconnect;
        this.listener = listener;
    }

    /**
     * ACCESSORY_BUSY and ACCESSORY_NOT_FOUND keep their own type, and any other type becomes
     * ACCESSORY_ERROR. The exception is attached so the listener can see the cause.
     */
    private void reportFailure(ErrorType type, Exception e) {
        DefaultMposError error;
        if (type == ACCESSORY_BUSY) {
            error = new DefaultMposError(ACCESSORY_BUSY, "Connecting failed! Accessory is busy/already in use");
        } else if (type == ACCESSORY_NOT_FOUND) {
            error = new DefaultMposError(ACCESSORY_NOT_FOUND, "Connecting failed! Perhaps the device(s) is/are off. You may also want to check if you have specified the right remote and port");
        } else {
            error = new DefaultMposError(ACCESSORY_ERROR, "Connecting failed! There was an error connecting to the device. Check the exception for more information on this.");
        }
        error.add( e);
        listener.onError( error);
    }

    private void notifyConnected( Socket socket) {
        listener.onSocketConnected( socket);
    }

    /**
     * Closing the socket makes a blocked connect throw. Once the socket has been passed to
     * onSocketConnected, this also closes that connected socket.
     */
    public void cancel() {
        cancelled = true;
        Log.d("ConnectThread", "ConnectThread#cancel");
        try {
            if( socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            Log.e("ConnectThread", "close() of connect socket failed", e);
        }
    }

    @Override
    public void run() {
        Log.i("ConnectThread", "BEGIN mConnectThread");
        setName("ConnectThread");

        // Used only to log how many seconds have passed since the connection loss.
        long start = System.currentTimeMillis();

        // With reconnect false and maxAttempts 1, the first pass runs at attempts 0 and the loop
        // ends after one failure. With reconnect true the condition always holds.
        while ((reconnect || attempts < maxAttempts)) {
            if (cancelled) {
                return;
            }

            attempts++;

            // The pause also comes before the first try, so a lost link waits 15 seconds before it
            // is dialled again.
            if (reconnect) {
                // If reconnecting, slow down.
                ThreadHelper.sleep(15 * 1000);
            }
            if (reconnect) {
                Log.i("ConnectThread", "Trying to connect after a connection loss, device=" + host + ":" + port + ". No signs of life since=" + ((System.currentTimeMillis() - start) / 1000));
            } else {
                Log.i("ConnectThread", "Trying to connect. device=" + host + ":" + port + " attempts=[" + attempts + "/" + maxAttempts + "]");
            }
            try {
                // Connect the device through the socket. This will block
                // until it succeeds or throws an exception

                if (cancelled) {
                    return;
                }

                // A new socket for each attempt is kept in the volatile field so that cancel can
                // close the one currently connecting.
                socket = new Socket();
                socket.connect(new InetSocketAddress(host, port), 5000);
                // Covers a cancel that arrives after connect succeeds. The socket is closed so it
                // is not handed off or left open.
                if (cancelled) {
                    // only when successfully made socket and cancel called
                    if( socket != null) {
                        socket.close();
                    }
                    return;
                }
                notifyConnected(socket);
                return;
            } catch (ConnectException e) {
                e.printStackTrace();
                Log.e("ConnectThread", "connect failed. error=" + e.getLocalizedMessage());
                // A refused connection on a first connect means busy and ends the thread. While
                // reconnecting it is reported as not found and the loop tries again.
                if (e.getMessage().contains("refused") && !reconnect) {
                    reportFailure(ACCESSORY_BUSY, e);
                    return;
                }
                reportFailure(ACCESSORY_NOT_FOUND, e);
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                Log.e("ConnectThread", "connect failed. error=" + e.getLocalizedMessage());
                // Try next
                reportFailure(ACCESSORY_NOT_FOUND, e);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("ConnectThread", "connect failed. error=" + e.getLocalizedMessage());
                // Try next
                reportFailure(ACCESSORY_ERROR, e);
            }
        }
    }

}
