package com.ixrorex.printer;

import android.os.Handler;

/**
 * The printer on a serial port. Replies from the printer reach the handler as message 2 (arg1 =
 * size, obj = bytes).
 */
public class PrinterClassSerialPort extends BasePrinterClassSerialPort {

    public PrinterClassSerialPort(String device, int baudrate, Handler handler) {
        super(device, baudrate, handler);
    }
}
