/*
 * Serial-port builder: the port name is fixed at construction and a secondary port name is
 * optional. build passes both, with BaseBuilder's settings, to AccessoryParameters.
 */
package io.mpos.accessories.parameters;

import io.mpos.accessories.AccessoryFamily;

public class SerialPortBuilder extends BaseBuilder<SerialPortBuilder> {
    String serialPortName;
    String secondaryPortName;

    SerialPortBuilder(AccessoryFamily accessoryFamily, String serialPortName) {
        super(accessoryFamily);
        this.serialPortName = serialPortName;
    }

    public SerialPortBuilder secondaryPortName(String secondaryPortName) { this.secondaryPortName = secondaryPortName; return this; }

    @Override
    public AccessoryParameters build() {
        return new AccessoryParameters(this);
    }
}
