package app.net.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The one long-lived socket to the printer, shared by the keep-alive writer and the status readers.
 */
public class ConnectionManager {

    private static final ConnectionManager instance = new ConnectionManager();

    private Socket socket;

    public static ConnectionManager getInstance() {
        return instance;
    }

    public synchronized void open(String host, int port) throws IOException {
        close();
        socket = new Socket(host, port);
    }

    private void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }

    public synchronized OutputStream getOutputStream() throws IOException {
        if (socket == null) {
            throw new IOException("not connected");
        }
        return socket.getOutputStream();
    }

    public synchronized InputStream getInputStream() throws IOException {
        if (socket == null) {
            throw new IOException("not connected");
        }
        return socket.getInputStream();
    }
}
