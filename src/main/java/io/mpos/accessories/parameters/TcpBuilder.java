/*
 * TCP builder: the remote host and port are fixed at construction with no setters, and build hands
 * them to AccessoryParameters.
 */
package io.mpos.accessories.parameters;

import io.mpos.accessories.AccessoryFamily;

public class TcpBuilder extends BaseBuilder<TcpBuilder> {
    String remote;
    int port;

    TcpBuilder(AccessoryFamily accessoryFamily, String remote, int port) {
        super(accessoryFamily);
        this.remote = remote;
        this.port = port;
    }

    @Override
    public AccessoryParameters build() {
        return new AccessoryParameters(this);
    }
}
