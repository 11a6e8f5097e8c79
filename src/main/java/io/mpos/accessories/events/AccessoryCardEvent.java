/*
 * Card events; the Miura driver treats only INSERTED as a card being present.
 */
package io.mpos.accessories.events;

public enum AccessoryCardEvent {
    UNKNOWN, INSERTED, REMOVED, SWIPED
}
