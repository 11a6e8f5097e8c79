package app.printer.io.transport;

/** Where the printer's replies are read from. */
public interface PrinterTransport {

    int read(byte[] buffer) throws InterruptedException;

    void setTimeout(int timeoutMillis);
}
