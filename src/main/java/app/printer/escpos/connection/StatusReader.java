package app.printer.escpos.connection;

import app.net.connection.ConnectionManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the printer's reply to a status request: waits up to the timeout for the first byte, then
 * takes what has arrived.
 */
public class StatusReader {

    private final int timeoutMillis;

    public StatusReader(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /** Bytes read into buffer, 0 on timeout, -1 when there is no connection. */
    public int read(byte[] buffer) throws InterruptedException {
        try {
            InputStream in = ConnectionManager.getInstance().getInputStream();
            long end = System.currentTimeMillis() + timeoutMillis;
            while (in.available() == 0) {
                if (System.currentTimeMillis() >= end) {
                    return 0;
                }
                Thread.sleep(20);
            }
            // let the rest of a multi-byte reply arrive
            Thread.sleep(20);
            return in.read(buffer, 0, Math.min(buffer.length, in.available()));
        } catch (IOException e) {
            return -1;
        }
    }
}
