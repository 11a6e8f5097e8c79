/*
 * Printer connection operations: open, close, raw writes, text, Unicode and image printing, and
 * status reading.
 */
package com.ixrorex.printer;

import android.graphics.Bitmap;

/** What a printer connection offers. */
public interface PrinterCommand {
    boolean open();

    boolean close();

    boolean write(byte[] data);

    boolean printText(String text);

    boolean printImage(Bitmap bitmap);

    boolean printUnicode(String text);

    PrinterInfo getPrinterInfo();
}
