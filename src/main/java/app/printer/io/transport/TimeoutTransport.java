package app.printer.io.transport;

import app.printer.escpos.connection.StatusReader;

/** Waits for the reply up to the timeout last set. */
public class TimeoutTransport implements PrinterTransport {

    private int timeoutMillis = 5000;

    @Override
    public int read(byte[] buffer) throws InterruptedException {
        return new StatusReader(timeoutMillis).read(buffer);
    }

    @Override
    public void setTimeout(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }
}
