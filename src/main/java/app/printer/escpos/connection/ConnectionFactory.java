package app.printer.escpos.connection;

import app.net.connection.ConnectionManager;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The printer's byte sink. Ordinary writes are queued behind the print job on the long connection
 * and return once the keep-alive writer has sent them (or after SEND_TIMEOUT_MILLIS), so a
 * disconnect that follows a print does not drop it; real-time requests (status queries) bypass the
 * queue and go straight to the socket.
 */
public class ConnectionFactory {

    private static final long SEND_TIMEOUT_MILLIS = 5000;

    private static final ConnectionFactory instance = new ConnectionFactory();

    public static ConnectionFactory getInstance() {
        return instance;
    }

    public void write(byte[] data) {
        write(data, true);
    }

    /** queued false sends at once; a failed direct send is dropped like a lost real-time request. */
    public void write(byte[] data, boolean queued) {
        if (queued) {
            app.net.data.queue.ConnectionFactory queue = app.net.data.queue.ConnectionFactory.getInstance();
            queue.put(data);
            try {
                queue.awaitSent(SEND_TIMEOUT_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return;
        }
        try {
            OutputStream out = ConnectionManager.getInstance().getOutputStream();
            out.write(data);
            out.flush();
        } catch (IOException ignored) {
        }
    }
}
