/*
 * Event carrying display lines with their update type and support. The lines array is stored and
 * returned as the same reference, so a change made to it by the poster or by any subscriber is
 * seen by every holder.
 */
package io.mpos.shared.events.providercomponent;

import io.mpos.accessories.displayupdate.DisplayUpdateSupport;
import io.mpos.accessories.displayupdate.DisplayUpdateType;

public class AccessoryDisplayedTextUpdateBusEvent {
    private final String[] lines;
    private final DisplayUpdateType type;
    private final DisplayUpdateSupport support;

    public AccessoryDisplayedTextUpdateBusEvent(String[] lines, DisplayUpdateType type, DisplayUpdateSupport support) {
        this.lines = lines;
        this.type = type;
        this.support = support;
    }

    public String[] getLines() { return lines; }
    public DisplayUpdateType getType() { return type; }
    public DisplayUpdateSupport getSupport() { return support; }
}
