package io.mpos.remotelog.socket;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.ws.WebSocket;
import com.squareup.okhttp.ws.WebSocketCall;
import com.squareup.okhttp.ws.WebSocketListener;

import io.mpos.errors.ErrorType;
import io.mpos.net.SslSocketFactoryProvider;
import io.mpos.shared.errors.DefaultMposError;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okio.Buffer;

/**
 * Adapts an OkHttp web socket to LiveConnection and reports its lifecycle to ConnectionCallbacks.
 * The constructor sets 4 s connect and write timeouts and installs a pinned SSL socket factory. If
 * pinning fails, every later connect reports a failure instead of connecting. connect only
 * enqueues an asynchronous call; the socket and the open flag are set when OkHttp calls onOpen.
 * send is dropped until then. Both a local close that cannot complete and a close from the peer
 * end in reset, which clears the state and fires callbacks.onClose.
 */
public class OkHttpWebSocketClient implements WebSocketListener, LiveConnection {

    private ConnectionCallbacks callbacks;
    /**
     * Volatile because OkHttp sets these from its callback threads while send and close read them
     * on the caller's thread.
     */
    private volatile boolean open;
    private volatile WebSocket socket;
    private OkHttpClient client;
    /**
     * Set once in the constructor and checked by every connect.
     */
    private boolean sslPinningFailed;

    public OkHttpWebSocketClient(OkHttpClient client, ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
        this.client = client;
        this.client.setConnectTimeout(4000L, TimeUnit.MILLISECONDS);
        this.client.setWriteTimeout(4000L, TimeUnit.MILLISECONDS);
        // A zero read timeout means none, so an idle socket is not dropped while waiting for
        // messages.
        this.client.setReadTimeout(0L, TimeUnit.MILLISECONDS);

        try {
            this.client.setSslSocketFactory(new SslSocketFactoryProvider().createSslSocketFactory());
        } catch (KeyStoreException | CertificateException | IOException | KeyManagementException | NoSuchAlgorithmException e) {
            io.mpos.shared.helper.Log.w("WebSocketOkHttpWrapper", "SSL pinning failed: " + e.getMessage());
            sslPinningFailed = true;
        }
    }

    /**
     * Reports a SERVER_ERROR failure to the given callbacks.
     */
    private <T> void notifyFailure(ConnectionCallbacks callbacks) {
        callbacks.onFailure(new DefaultMposError(ErrorType.SERVER_ERROR, "It fuckin failed Bertram! We're doomed I tell you!"));
    }

    private void reset() {
        open = false;
        socket = null;
        callbacks.onClose();
    }

    @Override
    public void close() {
        // Nothing to close if onOpen never ran or a close is already under way.
        if (!open) return;

        String logMessage = "WebSocket already closed";
        try {
            // prevent sending more messages
            open = false;
            socket.close(1001, "CLIENT_CLOSED");
            // After a successful close frame the state is cleared later, when the peer's close
            // arrives in onClose.
            return;
        } catch (IOException e) {
            logMessage = "Unable to write the close message to the WebSocket.";
        } catch (IllegalStateException ignored) {
        }
        // If the close frame could not be sent or the socket was already closed, the state is
        // reset locally here.
        io.mpos.shared.helper.Log.d("WebSocketOkHttpWrapper", logMessage);
        reset();
    }

    @Override
    public <T> void send(T message) {
        if (!open) return;

        // The message is sent as a text frame of its toString value.
        RequestBody body = RequestBody.create(WebSocket.TEXT, message.toString());
        try {
            socket.sendMessage(body);
        } catch (IOException e) {
            io.mpos.shared.helper.Log.d("WebSocketOkHttpWrapper", "Unable to write message. Closing the WebSocket");
            // A write error closes the socket, while an IllegalStateException only logs and keeps
            // the connection state.
            close();
        } catch (IllegalStateException e) {
            io.mpos.shared.helper.Log.d("WebSocketOkHttpWrapper", "Unable to write message. WebSocket was not connected/closed or another writer is active.");
        }

    }

    @Override
    public void connect(String url, Map<String, String> headers) {

        // A pinning failure is reported again on each connect attempt.
        if (sslPinningFailed) {
            notifyFailure(callbacks);
            return;
        }

        if (open) return;

        Headers requestHeaders = com.squareup.okhttp.Headers.of(headers);

        Request request = new Request.Builder()
                .url(url)
                .headers(requestHeaders)
                .build();

        // Runs asynchronously, and this object receives the open, message, failure and close
        // events.
        WebSocketCall.create(client, request).enqueue(this);
    }

    @Override
    public void onClose(int code, String reason) {
        io.mpos.shared.helper.Log.d("WebSocketOkHttpWrapper", "WebSocket onClose - Code: " + code + " Reason: " + reason);
        reset();
    }

    @Override
    public void onFailure(IOException e, Response response) {
        // Failure is reported before close; if the handshake never opened, close returns at once
        // and no onClose callback follows.
        callbacks.onFailure(new DefaultMposError(ErrorType.SERVER_ERROR, "Error during live logging: " + e));
        close();
        io.mpos.shared.helper.Log.d("WebSocketOkHttpWrapper", "WebSocket onFailure : " + e);
    }

    @Override
    public void onMessage(ResponseBody message) throws IOException {
        io.mpos.shared.helper.Log.d("WebSocketOkHttpWrapper", "WebSocket onMessage");
        // The body is read fully and closed before the content is passed on as a String.
        String content = message.string();
        message.close();
        callbacks.onMessage(content);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        io.mpos.shared.helper.Log.d("WebSocketOkHttpWrapper", "WebSocket onOpen");
        // The socket is stored before open is set, so send never sees open with a null socket.
        socket = webSocket;
        open = true;
        callbacks.onOpen();
    }

    @Override
    public void onPong(Buffer payload) {
        io.mpos.shared.helper.Log.d("WebSocketOkHttpWrapper", "onPong");
        // The pong payload is released before callbacks are notified.
        payload.close();
        callbacks.onPong();
    }
}
