package io.mpos.shared.accessories.events;

/** What happened during PIN entry on the accessory. */
public enum AccessoryPinEvent {
    UNKNOWN,
    DIGITS_CHANGED,
    ENTRY_COMPLETED,
    ENTRY_ERROR,
    INCORRECT,
    LAST_TRY,
    OK
}
