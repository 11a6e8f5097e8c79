/*
 * Describes an accessory: its identity and family, its link, its battery, its display's locale and
 * idle text, and its components looked up by type.
 */
package io.mpos.accessories;

import io.mpos.accessories.components.AccessoryComponent;
import io.mpos.accessories.components.AccessoryComponentType;
import io.mpos.accessories.parameters.AccessoryParameters;

import java.util.Locale;

public interface Accessory {
    AccessoryDetails getAccessoryDetails();
    AccessoryFamily getFamily();
    AccessoryType getType();
    AccessoryConnectionState getConnectionState();
    AccessoryConnectionType getConnectionType();
    AccessoryParameters getAccessoryParameters();
    AccessoryBatteryState getBatteryState();
    int getBatteryLevel();
    Locale getLocale();
    void setLocale(Locale locale);
    String[] getIdleScreenText();
    void setIdleScreenText(String[] idleScreenText);
    /**
     * MiuraPaymentAccessory builds a new component on each call and returns null for PRINTER.
     */
    AccessoryComponent getAccessoryComponent(AccessoryComponentType type);
}
