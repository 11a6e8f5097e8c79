/*
 * Checks that the serial printer writes exactly the text it is given to its device path, and only
 * once the port is open. Each test passes a temporary file as the device, so after close the file
 * holds every byte written and can be compared whole.
 */
package com.ixrorex.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrinterClassSerialPortTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void printsReceiptLineToSerialDevice() throws Exception {
        File device = tmp.newFile("ttyMT0");
        PrinterClassSerialPort printer = new PrinterClassSerialPort(device.getPath(), 115200, new Handler(Looper.getMainLooper()));
        // Before open the call is expected to return false, and the final byte comparison confirms
        // that "lost" never reached the file.
        assertFalse("nothing is sent before open", printer.printText("lost\n"));
        assertTrue(printer.open());
        assertTrue(printer.printText("Total 9.99\n"));
        printer.close();
        assertArrayEquals("Total 9.99\n".getBytes("US-ASCII"), Files.readAllBytes(device.toPath()));
    }

    @Test
    public void printerInfoWithoutReplyAsksTwiceAndReturns() throws Exception {
        File device = tmp.newFile("ttyMT0");
        PrinterClassSerialPort printer = new PrinterClassSerialPort(device.getPath(), 115200, new Handler(Looper.getMainLooper()));
        assertTrue(printer.open());
        printer.getPrinterInfo();   // the stand-in serial port never answers
        printer.close();
        // Getting no answer, getPrinterInfo writes its two-byte request a second time and then
        // returns, so the file holds the pair twice and nothing else.
        assertArrayEquals(new byte[]{0x1B, 0x76, 0x1B, 0x76}, Files.readAllBytes(device.toPath()));
    }
}
