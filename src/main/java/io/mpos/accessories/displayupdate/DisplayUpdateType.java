/*
 * Whether a display update shows text or concerns PIN entry.
 */
package io.mpos.accessories.displayupdate;

public enum DisplayUpdateType {
    TEXT, PIN
}
