package app.net.connection;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The one long-lived link to the printer (a TCP socket, or the Bluetooth socket BluetoothPort opens),
 * shared by the keep-alive writer and the status readers.
 */
public class ConnectionManager {

    private static final ConnectionManager instance = new ConnectionManager();

    private Closeable link;
    private InputStream in;
    private OutputStream out;

    public static ConnectionManager getInstance() {
        return instance;
    }

    public synchronized void open(String host, int port) throws IOException {
        Socket socket = new Socket(host, port);
        open(socket.getInputStream(), socket.getOutputStream(), socket);
    }

    public synchronized void open(InputStream in, OutputStream out, Closeable link) {
        close();
        this.in = in;
        this.out = out;
        this.link = link;
    }

    public synchronized void close() {
        if (link != null) {
            try {
                link.close();
            } catch (IOException ignored) {
            }
            link = null;
            in = null;
            out = null;
        }
    }

    public synchronized OutputStream getOutputStream() throws IOException {
        if (out == null) {
            throw new IOException("not connected");
        }
        return out;
    }

    public synchronized InputStream getInputStream() throws IOException {
        if (in == null) {
            throw new IOException("not connected");
        }
        return in;
    }
}
