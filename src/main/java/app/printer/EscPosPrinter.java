/*
 * Drives an ESC/POS printer: the constructor or setCharset picks a text encoding, printText sends
 * text through a TextEncoder, and feedLines writes raw line feeds through the shared
 * ConnectionFactory instance. Status checks form a chain: getStatus and getStatusWithRetry call
 * queryStatus repeatedly, requestStatus calls it once with the flag read enabled, and queryStatus
 * writes a real-time status request and then collects the reply through readReply. queryStatus
 * leaves its decoded result in lastStatus, which getLastStatus and the retry loop read afterwards,
 * so the query must come before that read.
 */
package app.printer;

import app.printer.command.EscPosCommands;
import app.printer.escpos.connection.ConnectionFactory;
import app.printer.escpos.connection.StatusReader;
import app.printer.escpos.connection.WriteTask;
import app.printer.io.transport.DirectTransport;
import app.printer.io.transport.PrinterTransport;
import app.printer.io.transport.TimeoutTransport;

import java.io.UnsupportedEncodingException;

public class EscPosPrinter {

   protected ConnectionFactory connection;
    protected EscPosCommands commands;

    private TextEncoder encoder;

    private final String protocolName = "ESC/POS";

    private final int headerLength = 4;
    private final int footerLength = 4;
    private final int dotWidth = 12;
    private final int maxPixelWidth = 96;

    private int  pendingCount = 0;
    private byte flagByte     = 0x00;
    private int  errorCount   = 0;

    private boolean waitingForStatus = false;
    private boolean paperOut          = false;
    private boolean cancelled         = false;

    /**
     * Read by readReply for every reply; queryStatus overwrites it with each caller's timeout, and
     * getStatus puts it back to 5000 ms.
     */
    private int timeoutMillis = 5000;
    /**
     * Result of the latest queryStatus: the single reply byte, 0x10 or 0x20 from the flag read, or
     * 0 when the reply was empty or longer than one byte.
     */
    private int lastStatus;

    private final byte[] lineFeedByte = { 0x0A };
    private byte[] escapeBuffer = { 0x1b, 0x5b, 0x49, 0x01 };
    private byte[] ackBuffer = new byte[] { 0x1b, 0x5b, 0x49, 0x00 };

    /**
     * When true, printText goes through writeViscii and no code-page command is sent; it is set
     * for the charset name VISCII in any letter case.
     */
    private boolean viscii;
    /**
     * Chooses how readReply reads: null means a fresh StatusReader, plus a helper write thread in
     * queryStatus.
     */
    private PrinterTransport transport;
    private boolean closed;
    private String charset;

    private static byte pendingByte = (byte) 0x00;
    private static byte defaultByte = (byte) 0x42;
    private static byte resetByte = (byte) 0x00;
    private static long busyDelayMillis = 2000;

    public EscPosPrinter() {

        this("ISO-8859-1");
    }

    public EscPosPrinter(String charset) {

        // VISCII is handled by the encoder, so charset is recorded as ISO-8859-1 and no code-page
        // command goes out; any other name is passed to the encoder and followed by applyCodePage.
        if (charset.equalsIgnoreCase("VISCII")) {

            this.charset = "ISO-8859-1";
            this.commands = new EscPosCommands();
            this.connection = ConnectionFactory.getInstance();
            this.encoder = new TextEncoder(this.connection);

            this.viscii = true;

        } else {

            this.charset = charset;
            this.commands = new EscPosCommands();
            this.connection = ConnectionFactory.getInstance();
            this.encoder = new TextEncoder(charset, this.connection);

            this.applyCodePage(charset);

            this.viscii = false;
        }
    }

    /**
     * Returns the number of bytes read into buffer, or -1 when the transport is of a type not
     * listed here.
     */
    private int readReply(byte[] buffer) throws InterruptedException {

        PrinterTransport activeTransport = this.transport;

        if (activeTransport == null) {

            StatusReader reader = new StatusReader(this.timeoutMillis);
            return reader.read(buffer);

        } else if (activeTransport instanceof DirectTransport) {

            return activeTransport.read(buffer);

        } else if (activeTransport instanceof TimeoutTransport) {

            // The timeout is pushed into the transport before each read, so a change made by
            // queryStatus takes effect on the next reply.
            activeTransport.setTimeout(this.timeoutMillis);
            return this.transport.read(buffer);
        }

        return -1;
    }

    /**
     * Writes ESC 'X' n, with n = 1 for UTF-8 and 0 for every other charset name; for example,
     * "Cp437" gives {0x1B, 0x58, 0x00}.
     */
    private void applyCodePage(String charset) {

        byte[] setCodePage = new byte[3];

        final char command = 'X';
        setCodePage[0] = '\033';

        setCodePage[1] = (byte) command;

        if (charset.equalsIgnoreCase("UTF-8")) {

            setCodePage[2] = 1;

        } else {

            setCodePage[2] = 0;
        }

        this.connection.write(setCodePage);
    }

    public int getStatus() {

        // Resets the shared timeout so that a short timeout left by an earlier queryStatus call
        // does not carry over.
        this.timeoutMillis = 5000;
        return this.getStatusWithRetry(5000);
    }

    /**
     * Returns -1 on closed, failed or empty reads, 100 when the reply holds more than one byte,
     * and 0 after a single-byte reply; the decoded byte is left in lastStatus, not returned.
     */
    public int queryStatus(int timeoutMillis, boolean realTime) {

        final char command = (char) 0x1D;
        final char actionByte = 0x61;

        byte[] statusRequest = new byte[3];
        statusRequest[0] = (byte) command;
        statusRequest[1] = (byte) actionByte;

        int readCount;
        Thread transmitThread = null;

        if (this.closed) {
            return -1;
        }

        // Stored on the instance, so readReply and later status calls use this timeout until it is
        // set again.
        this.timeoutMillis = timeoutMillis;
        // Cleared first so that a failed read leaves 0 rather than the previous result.
        this.lastStatus = 0;

        byte[] responseBuffer = new byte[64];

        // The request built by transmitRealtimeStatus(5) is the three bytes {0x10, 0x04, 0x05}.
        this.connection.write(this.commands.transmitRealtimeStatus(5), false);

        try {
            // With no transport, a WriteTask thread resends the same request while readReply
            // waits; the thread is interrupted once the read returns, and any exception here
            // counts as a failed read.
            Thread.sleep(200);
            if (this.transport == null) {

                transmitThread = new Thread(
                        new WriteTask(this.commands.transmitRealtimeStatus(5), timeoutMillis));
                transmitThread.start();
            }

            readCount = this.readReply(responseBuffer);
            if (transmitThread != null && transmitThread.isAlive()) {
                transmitThread.interrupt();
            }

        } catch (Exception e) {
            readCount = -1;
        }

        if (readCount >= 0) {

            if (readCount > 0) {

                if (readCount <= 1) {

                    // Only reached with readCount 1, so this is responseBuffer[0]; the byte is
                    // sign-extended, so values above 0x7F become negative ints.
                    this.lastStatus = responseBuffer[readCount - 1];
                    if (this.lastStatus == 0) {
                        // A zero byte in real-time mode triggers a second request, {0x1D, 0x61,
                        // 0xFF}, whose reply must be at least four bytes long.
                        if (realTime) {

                            statusRequest[2] = (byte) -1;
                            if (this.closed) {
                                return -1;
                            }

                            final byte[] flagsBuffer = new byte[64];

                            this.connection.write(statusRequest, false);
                            transmitThread = null;

                            try {
                                Thread.sleep(200);
                                if (this.transport == null) {

                                    transmitThread = new Thread(
                                            new WriteTask(statusRequest, this.timeoutMillis));
                                    transmitThread.start();
                                }

                                readCount = this.readReply(flagsBuffer);
                                if (transmitThread != null && transmitThread.isAlive()) {
                                    transmitThread.interrupt();
                                }

                                if (readCount < 0) {
                                    return -1;
                                }

                                if (readCount < 4 ) {
                                    return -1;
                                }

                            } catch (Exception e) {

                                return -1;
                            }

                            // Flags are taken from the end of the reply: bit 0x20 four bytes from
                            // the end gives 0x10, and any of bits 0x1C two bytes from the end
                            // gives 0x20, which wins when both are set. For example, a reply
                            // ending {0x20, x, 0x04, y} yields 0x20.
                            if ((flagsBuffer[readCount - 4] & 0x20) > 0) {
                                this.lastStatus = 0x10;

                            }

                            if ((flagsBuffer[readCount - 2] & 0x1c) > 0) {

                                this.lastStatus = 0x20;

                            }

                        } else {

                            // Without real-time mode the request is sent with 0 and no reply is
                            // read.
                            statusRequest[2] = 0;
                            this.connection.write(statusRequest, false);
                        }
                    }
                    return 0;
                }

                // A reply longer than one byte is not decoded: lastStatus is 0 and 100 is
                // returned, which getStatusWithRetry treats as a wait-and-retry case.
                this.lastStatus = 0;
                return 100;

            } else {
                this.lastStatus = 0;
                return -1;
            }

        } else {

            return -1;
        }
    }

    /**
     * Sends one single-byte write per line; zero or negative counts write nothing.
     */
    public void feedLines(int numberOfLines) {
        for (int i = 0; i < numberOfLines; ++i) {

            this.connection.write(this.lineFeedByte);
        }
    }

    /**
     * Unlike the constructor, only UTF-8 sends the code-page command here, so switching from UTF-8
     * to another charset sends no command to reset it; a VISCII switch keeps the current encoder.
     */
    public void setCharset(String charset) {

        if (charset.equalsIgnoreCase("VISCII")) {

            this.charset = "ISO-8859-1";
            this.viscii = true;
            return;
        }

        this.charset = charset;

        this.encoder = new TextEncoder(charset, this.connection);

        if (charset.equalsIgnoreCase("UTF-8")) {

            this.applyCodePage(charset);
        }

        this.viscii = false;
    }

    /**
     * Real-time status request: besides the reply byte it reads the printer's flags, so that
     * getLastStatus shows paper (0x10) or cover (0x20) trouble.
     */
    public int requestStatus() {

        return this.queryStatus(this.timeoutMillis, true);
    }

    public int getLastStatus() {

        return this.lastStatus;
    }

    /**
     * Loops until lastStatus is 0 after a non-100 result, or until three non-zero results have
     * been seen. A 100 result waits 2 s and does not count; a non-zero lastStatus waits 1.5 s and
     * counts one attempt. For example, replies 0x12, 0x12, 0x00 end on the third call with status
     * 0. An interrupt during a wait restores the interrupt flag and returns the last status at
     * once.
     */
    public int getStatusWithRetry(int timeoutMillis) {

        byte retryCount = 0x00;
        int status;

        do {
            status = this.queryStatus(timeoutMillis, false);

            if (status == (byte) 0x64) {

                try {
                    Thread.sleep(2000);

                } catch (InterruptedException e) {

                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return status;
                }

            } else if (this.lastStatus == (byte) 0x00) {

                retryCount = 0x03;

            } else {

                ++retryCount;

                try {
                    Thread.sleep(1500);

                } catch (InterruptedException e) {

                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return status;
                }
            }

        } while (retryCount != 0x03);

        return status;
    }

    /**
     * VISCII text goes through writeViscii on the encoder; other text goes through write, using
     * the charset given when the encoder was built.
     */
    public void printText(String text) throws UnsupportedEncodingException {
        if (this.viscii) {
            this.encoder.writeViscii(text);

        } else {
            this.encoder.write(text);
        }
    }
}
