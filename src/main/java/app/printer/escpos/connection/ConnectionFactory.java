package app.printer.escpos.connection;

import app.net.connection.ConnectionManager;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The printer's byte sink. Ordinary writes are queued behind the print job on the long connection;
 * real-time requests (status queries) bypass the queue and go straight to the socket.
 */
public class ConnectionFactory {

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
            app.net.data.queue.ConnectionFactory.getInstance().put(data);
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
