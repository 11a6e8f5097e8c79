/*
 * Stand-in for a Wi-Fi ESC/POS receipt printer (the kind com.zj.wfsdk.WifiCommunication talks to): a TCP
 * server on 127.0.0.1 that keeps every byte it is sent. Like a printer with automatic status back, it sends
 * its status byte when a client connects, and again for each DLE EOT n request. Bit 6 of that byte is set
 * while it is out of paper (the bit AddPrinterActivity and the receipt screens check).
 * Run alone: java stubs.printer.WifiPrinter [port]   (default 9100)
 */
package stubs.printer;

import java.io.*;
import java.net.*;
import java.nio.charset.Charset;

public final class WifiPrinter implements Closeable {
    static final int READY = 0x12, NO_PAPER = 0x40;
    private final ServerSocket server;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private volatile boolean paperOut;

    private WifiPrinter(int port) throws IOException {
        server = new ServerSocket(port, 8, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::accept, "wifi-printer-" + port());
        t.setDaemon(true);
        t.start();
    }

    /** A printer listening on the port (0: any free port, see port()). */
    public static WifiPrinter start(int port) throws IOException {
        return new WifiPrinter(port);
    }

    public int port() {
        return server.getLocalPort();
    }

    public void setPaperOut(boolean out) {
        paperOut = out;
    }

    /** Everything received, commands included. */
    public synchronized byte[] printed() {
        return printed.toByteArray();
    }

    /** What was printed as text (GBK, as the app sends it), without the ESC/POS commands. */
    public String text() {
        byte[] b = printed();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        for (int i = 0; i < b.length; i++) {
            if (b[i] == 0x1B) i += i + 1 < b.length && b[i + 1] == '@' ? 1 : 2;   // ESC @ / ESC x n
            else if (b[i] == 0x1D) i += i + 1 < b.length && b[i + 1] == 'V' ? 3 : 2;  // GS V m n / GS x n
            else if (b[i] == 0x10) i += 2;                                           // DLE EOT n
            else text.write(b[i]);
        }
        return new String(text.toByteArray(), Charset.forName("GBK"));
    }

    int status() {
        return READY | (paperOut ? NO_PAPER : 0);
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "wifi-printer-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (s; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            out.write(status());
            out.flush();
            int prev2 = -1, prev = -1, c;
            while ((c = in.read()) != -1) {
                synchronized (this) {
                    printed.write(c);
                }
                if (prev2 == 0x10 && prev == 0x04) {
                    out.write(status());
                    out.flush();
                }
                prev2 = prev;
                prev = c;
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        WifiPrinter p = start(args.length > 0 ? Integer.parseInt(args[0]) : 9100);
        System.out.println("Wi-Fi printer stand-in on 127.0.0.1:" + p.port());
        Thread.currentThread().join();
    }
}
