package io.mpos.accessories.sewoo.escpos;

import io.mpos.accessories.components.printer.PrinterAccessoryComponentState;

/**
 * Turns a status of app.printer.EscPosPrinter into the component state: 0 is a printer that
 * answered and is ready, the paper (0x10) and cover (0x20) flags are its troubles, and anything
 * else (-1 no answer, 100 a garbled answer) leaves the state unknown.
 */
public final class PrinterStatusMapper {

    public static PrinterAccessoryComponentState map(int status) {
        switch (status) {
            case 0:
                return PrinterAccessoryComponentState.NORMAL;
            case 0x10:
                return PrinterAccessoryComponentState.PAPER_LOW_OR_OUT;
            case 0x20:
                return PrinterAccessoryComponentState.COVER_OPEN;
            default:
                return PrinterAccessoryComponentState.UNKNOWN;
        }
    }
}
