/*
 * Bluetooth builder: on top of BaseBuilder's settings it stores a device-name prefix and an
 * address prefix through chainable setters, and build passes them all to AccessoryParameters.
 */
package io.mpos.accessories.parameters;

import io.mpos.accessories.AccessoryFamily;

public class BluetoothBuilder extends BaseBuilder<BluetoothBuilder> {
    String bluetoothNamePrefix;
    String bluetoothAddressPrefix;

    BluetoothBuilder(AccessoryFamily accessoryFamily) {
        super(accessoryFamily);
    }

    public BluetoothBuilder bluetoothNamePrefix(String prefix) { this.bluetoothNamePrefix = prefix; return this; }
    public BluetoothBuilder bluetoothAddressPrefix(String prefix) { this.bluetoothAddressPrefix = prefix; return this; }

    @Override
    public AccessoryParameters build() {
        return new AccessoryParameters(this);
    }
}
