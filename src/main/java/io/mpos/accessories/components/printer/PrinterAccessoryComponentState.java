/*
 * Printer conditions, such as low paper or an open cover.
 */
package io.mpos.accessories.components.printer;

public enum PrinterAccessoryComponentState {
    UNKNOWN, NORMAL, PAPER_LOW_OR_OUT, COVER_OPEN
}
