package app.printer.io.transport;

import app.net.connection.ConnectionManager;

import java.io.IOException;
import java.io.InputStream;

/** Takes only what has already arrived, without waiting; the timeout does not apply. */
public class DirectTransport implements PrinterTransport {

    @Override
    public int read(byte[] buffer) {
        try {
            InputStream in = ConnectionManager.getInstance().getInputStream();
            return in.read(buffer, 0, Math.min(buffer.length, in.available()));
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public void setTimeout(int timeoutMillis) {
    }
}
