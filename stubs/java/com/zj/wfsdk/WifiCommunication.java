// Stand-in for the Zijiang Wi-Fi printer SDK (com.zj.wfsdk.WifiCommunication): a plain TCP client.
// Connect, send and close run in order on one worker thread; the handler gets 0 connected,
// 1 disconnected, 2 connect error and 4 send failed, as the SDK posts them.
package com.zj.wfsdk;

import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WifiCommunication {
    private static final int CONNECTED = 0, DISCONNECTED = 1, CONNECT_ERROR = 2, SEND_FAILED = 4;
    private final Handler handler;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile Socket socket;
    private volatile InputStream in;
    private OutputStream out;

    public WifiCommunication(Handler handler) {
        this.handler = handler;
    }

    public void initSocket(final String ip, final int port) {
        worker.execute(() -> {
            closeSocket();
            try {
                Socket s = new Socket();
                s.connect(new InetSocketAddress(ip, port), 5000);
                out = s.getOutputStream();
                in = s.getInputStream();
                socket = s;
                post(CONNECTED);
            } catch (IOException | RuntimeException e) {
                post(CONNECT_ERROR);
            }
        });
    }

    public void sndByte(final byte[] data) {
        worker.execute(() -> {
            try {
                if (socket == null) throw new IOException("not connected");
                out.write(data);
                out.flush();
            } catch (IOException e) {
                post(SEND_FAILED);
            }
        });
    }

    public void sendMsg(String msg, String charset) {
        try {
            sndByte(msg.getBytes(charset));
        } catch (UnsupportedEncodingException e) {
            post(SEND_FAILED);
        }
    }

    /** One byte the printer sent (0-255), or -1 when none is waiting; never blocks. */
    public int revByte() {
        InputStream is = in;
        try {
            return is != null && is.available() > 0 ? is.read() : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    public void close() {
        worker.execute(() -> {
            if (closeSocket()) post(DISCONNECTED);
        });
    }

    private boolean closeSocket() {
        Socket s = socket;
        if (s == null) return false;
        socket = null;
        in = null;
        try {
            s.close();
        } catch (IOException ignored) {
        }
        return true;
    }

    private void post(int what) {
        handler.obtainMessage(what).sendToTarget();
    }
}
