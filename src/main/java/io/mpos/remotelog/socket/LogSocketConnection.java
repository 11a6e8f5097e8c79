/*
 * Remote log connection for the "log" endpoint that tags each connection with a transaction id.
 * Host, provider mode and device information go to the base class.
 */
package io.mpos.remotelog.socket;

import io.mpos.platform.DeviceInformation;
import io.mpos.provider.ProviderOptions;

import java.util.Map;

public class LogSocketConnection extends RemoteLogConnection {

    private String transactionId;

    public LogSocketConnection(String host, String transactionId, DeviceInformation deviceInformation, ProviderOptions providerOptions, LiveConnection liveConnection) {
        super(deviceInformation, providerOptions.getProviderMode(), host, liveConnection);
        this.transactionId = transactionId;
    }

    @Override
    public String endpoint() {
        return "log";
    }

    @Override
    public Map<String, String> buildHeaders() {
        // The transaction id is added to the map returned by the base class, so the base headers
        // are kept.
        Map<String, String> map = super.buildHeaders();
        map.put("X-Transaction-Id", transactionId);
        return map;
    }
}
