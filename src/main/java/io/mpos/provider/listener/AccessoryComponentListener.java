/*
 * Callbacks for events from an accessory: battery state and level, card events, key presses, state
 * changes, and text to show on a display.
 */
package io.mpos.provider.listener;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.accessories.AccessoryState;
import io.mpos.accessories.displayupdate.DisplayUpdateSupport;
import io.mpos.accessories.displayupdate.DisplayUpdateType;
import io.mpos.accessories.events.AccessoryCardEvent;
import io.mpos.accessories.events.AccessoryKeyEvent;

public interface AccessoryComponentListener {
    void onAccessoryBatteryEvent(Accessory accessory, AccessoryBatteryState batteryState, int batteryLevel);
    void onAccessoryCardEvent(Accessory accessory, AccessoryCardEvent cardEvent);
    void onAccessoryKeyEvent(Accessory accessory, AccessoryKeyEvent keyEvent);
    void onAccessoryStateChange(Accessory accessory, AccessoryState state);
    /**
     * A display update carries the lines to show along with the update type and display support;
     * unlike the other callbacks, it names no accessory.
     */
    void onDisplayUpdate(String[] lines, DisplayUpdateType type, DisplayUpdateSupport support);
}
