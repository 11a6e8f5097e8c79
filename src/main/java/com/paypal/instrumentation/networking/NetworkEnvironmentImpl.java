/*
 * Mutable holder for the values a NetworkEnvironment must supply: each setter stores one value in
 * a private field and the matching getter returns it unchanged. Nothing is checked or defaulted,
 * so a getter called before its setter returns null, or false for isLive, and the caller must set
 * all four values before handing the object on.
 */
package com.paypal.instrumentation.networking;

import java.net.URI;

public class NetworkEnvironmentImpl implements NetworkEnvironment {
    private ServiceInterface _serviceInterface;
    private URI _environmentHost;
    private boolean _isLive;
    private String _userAgent;

    @Override
    public ServiceInterface getNetworkClient() {
        return _serviceInterface;
    }

    @Override
    public URI getEnvironmentHost() {
        return _environmentHost;
    }

    @Override
    public boolean isLive() {
        return _isLive;
    }

    @Override
    public String getUserAgent() {
        return _userAgent;
    }

    public void setNetworkClient(ServiceInterface serviceInterface) {
        this._serviceInterface = serviceInterface;
    }

    public void setEnvironmentHost(URI environmentHost) {
        this._environmentHost = environmentHost;
    }

    public void setLive(boolean isLive) {
        this._isLive = isLive;
    }

    public void setUserAgent(String userAgent) {
        this._userAgent = userAgent;
    }
}
