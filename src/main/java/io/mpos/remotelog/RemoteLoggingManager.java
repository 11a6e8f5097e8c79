/*
 * Wires the remote logging stack and switches it in and out of the shared Log helper. The
 * constructor builds an OkHttp client, a web socket client reporting to local callbacks, and a
 * LogSocketConnection for the host and transaction. A RemoteLogWorker goes on that connection, and
 * a RemoteLogger on the worker. start registers that logger under a fixed key and stop removes it.
 */
package io.mpos.remotelog;

import com.squareup.okhttp.OkHttpClient;

import io.mpos.errors.MposError;
import io.mpos.remotelog.socket.ConnectionCallbacks;
import io.mpos.remotelog.socket.LogSocketConnection;
import io.mpos.remotelog.socket.OkHttpWebSocketClient;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.ProviderOptions;
import io.mpos.shared.helper.Log;

public class RemoteLoggingManager {

    /**
     * These callbacks only write debug lines; incoming messages and pongs are ignored.
     */
    private ConnectionCallbacks callbacks = new ConnectionCallbacks() {
        @Override
        public void onOpen() {
            Log.d("RemoteLoggingManager", "onOpen");
        }

        @Override
        public <T> void onMessage(T message) {
        }

        @Override
        public void onFailure(MposError error) {
            Log.d("RemoteLoggingManager", "onFailure:" + error.getInfo());
        }

        @Override
        public void onClose() {
            Log.d("RemoteLoggingManager", "onClose");
        }

        @Override
        public void onPong() {
        }
    };
    /**
     * Built once in the constructor and reused by every start call.
     */
    private RemoteLogger remoteLogger;

    /**
     * Set up the remote logger on top of a web socket connection.
     * Nothing is logged remotely until start() is called.
     */
    public RemoteLoggingManager(String host, String transactionId, DeviceInformation deviceInformation, ProviderOptions providerOptions) {
        OkHttpClient okHttpClient = new OkHttpClient();
        OkHttpWebSocketClient okHttpWebSocketClient = new OkHttpWebSocketClient(okHttpClient, callbacks);
        LogSocketConnection connection = new LogSocketConnection(host, transactionId, deviceInformation, providerOptions, okHttpWebSocketClient);
        RemoteLogWorker remoteLogWorker = new RemoteLogWorker(connection);
        remoteLogger = new RemoteLogger(remoteLogWorker);
    }

    public void start() {
        // addOrReplace under a fixed key keeps a single registration even if start is called
        // twice.
        Log.addOrReplace("REMOTE_LOGGER", remoteLogger);
    }

    /**
     * Remove the remote logger. Subsequent log entries will not appear in the remote log
     */
    public void stop() {
        Log.remove("REMOTE_LOGGER");
    }
}
