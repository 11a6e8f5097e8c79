/*
 * Opens, uses and closes a secure web socket through the injected LiveConnection. connect() builds
 * the URL from the host plus "/" plus the subclass's endpoint(). It builds the headers fresh on
 * each call, so device and SDK details are read at that moment. send and disconnect pass straight
 * through to the same LiveConnection. The device information and mode are used only in the
 * User-Agent.
 */
package io.mpos.remotelog.socket;

import io.mpos.platform.DeviceInformation;
import io.mpos.provider.ProviderMode;

import java.util.HashMap;
import java.util.Map;

/**
 * A secure web socket to an endpoint of the remote log host ("wss://" + host + "/" + endpoint),
 * identified by the same User-Agent as the SDK's HTTP requests.
 */
public abstract class RemoteLogConnection {

    private final DeviceInformation deviceInformation;
    private final ProviderMode mode;
    private final String host;
    private final LiveConnection liveConnection;

    public RemoteLogConnection(DeviceInformation deviceInformation, ProviderMode mode, String host, LiveConnection liveConnection) {
        this.deviceInformation = deviceInformation;
        this.mode = mode;
        this.host = host;
        this.liveConnection = liveConnection;
    }

    /**
     * This goes after the host and a slash in the URL, so it should not begin with a slash of its
     * own.
     */
    public abstract String endpoint();

    public Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // mode.name() puts the enum constant's name into the header, for example the exact name of
        // the ProviderMode value in use.
        headers.put("User-Agent", "payworks.mpos.android/" + deviceInformation.getSdkInformation().getVersion()
                + " (client: " + deviceInformation.getDeviceIdentifier() + ", mode: " + mode.name()
                + ", os: " + deviceInformation.getOperatingSystem() + ", version: " + deviceInformation.getVersion() + ")");
        return headers;
    }

    public void connect() {
        liveConnection.connect("wss://" + host + "/" + endpoint(), buildHeaders());
    }

    public void send(String message) {
        liveConnection.send(message);
    }

    public void disconnect() {
        liveConnection.close();
    }
}
