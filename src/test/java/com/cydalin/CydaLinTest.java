/*
 * Checks that CydaLin turns one fixed receipt (logo, styled total, feed, cut) into identical
 * ESC/POS bytes whether its port is a file in a directory or a TCP stub printer. It also checks
 * that connection and print failures come back as negative codes. Finally, it checks that
 * UsbPrinterPort reports a selected device as available only at the index where that device is
 * attached.
 */
package com.cydalin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.cydalin.port.UsbPrinterPort;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.printer.WifiPrinter;

@RunWith(RobolectricTestRunner.class)
public class CydaLinTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Logo 10x2: first row dots 0 and 9 black, second row white. */
    private static Bitmap logo() {
        Bitmap b = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        b.setPixel(0, 0, Color.BLACK);
        // Dots 0 and 9 land in different bytes of the 2-byte row: 0x80 in the first byte and 0x40
        // in the second, matching expected().
        b.setPixel(9, 0, Color.BLACK);
        return b;
    }

    private static int printReceipt(CydaLin prn) {
        // Adds up the five return codes, so a nonzero total fails the caller's assert without
        // showing which call failed.
        return prn.Prn_SetAlignment(1) + prn.Prn_PrintBitmap(logo(), 0)
                + prn.Prn_PrintText("Total 9.99\n", 2, 2, 0x11) + prn.Prn_LineFeed(1) + prn.Prn_CutPaper();
    }

    private static byte[] expected() throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Alignment 1 appears as ESC a followed by ASCII '1'.
        b.write(new byte[] {0x1B, 0x61, 0x31});
        // GS v 0, 2 bytes x 2 rows, then the dots
        b.write(new byte[] {0x1D, 0x76, 0x30, 0, 2, 0, 2, 0, (byte) 0x80, 0x40, 0, 0});
        // alignment right, ESC ! bold, no reverse, double size, no underline
        b.write(new byte[] {0x1B, 0x61, 0x32, 0x1B, 0x21, 0x08, 0x1D, 0x42, 0, 0x1D, 0x21, 0x11, 0x1C, 0x2D, 0x30});
        // The text keeps its own \n, and a CR LF follows before the cut.
        b.write("Total 9.99\n\r\n".getBytes("US-ASCII"));
        b.write(new byte[] {0x1D, 0x56, 0x30});
        return b.toByteArray();
    }

    @Test
    public void printsReceiptIntoFilePort() throws Exception {
        CydaLin prn = new CydaLin();
        // A directory path selects the file port, which writes CydaLin.dat inside that directory.
        assertEquals(0, prn.Prn_Connect(tmp.getRoot().getPath(), null));
        assertEquals(0, printReceipt(prn));
        prn.Prn_Disconnect();
        assertArrayEquals(expected(), Files.readAllBytes(new File(tmp.getRoot(), "CydaLin.dat").toPath()));
    }

    @Test
    public void printsReceiptOverWifiPort() throws Exception {
        WifiPrinter printer = WifiPrinter.start(0);
        try {
            CydaLin prn = new CydaLin();
            // The host:port form selects the network port instead.
            assertEquals(0, prn.Prn_Connect("127.0.0.1:" + printer.port(), null));
            assertEquals(0, printReceipt(prn));
            prn.Prn_Disconnect();
            byte[] want = expected();
            // Polls up to 250 × 20 ms, about 5 s, for the stub to collect all the bytes.
            for (int i = 0; i < 250 && printer.printed().length < want.length; i++) {
                Thread.sleep(20);
            }
            assertArrayEquals(want, printer.printed());
        } finally {
            printer.close();
        }
    }

    @Test
    public void portThatCannotOpen() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once leaves a local port with no listener.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        CydaLin prn = new CydaLin();
        assertEquals(-1, prn.Prn_Connect("127.0.0.1:" + closedPort, null));
        // Printing after the failed connect gives -2, while the cut after Prn_Disconnect below
        // gives -1.
        assertEquals(-2, prn.Prn_PrintText("x", 0, 0, 0));
        // a directory that does not exist cannot get CydaLin.dat: no port at all
        assertEquals(-5, prn.Prn_Connect(new File(tmp.getRoot(), "missing").getPath(), null));
        prn.Prn_Disconnect();
        assertEquals(-1, prn.Prn_CutPaper());
    }

    @Test
    public void aUsbPrinterIsAvailableOnlyWhileOneIsAttachedAtItsIndex() throws Exception {
        UsbDevice printer = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0483, 0x5740, 0, 0, 0, null, null, "1.0",
                new UsbConfiguration[0], null, false, false, false, false, false).build(new IUsbSerialReader.Default());
        // The shadow UsbManager lists this single device as attached, with permission granted.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager.class)).addOrUpdateUsbDevice(printer, true);
        Field selected = UsbPrinterPort.class.getDeclaredField("usbDevice");
        // usbDevice is private and static, hence the reflection and the null target.
        selected.setAccessible(true);
        selected.set(null, printer);   // chosen while a second printer was attached
        try {
            // Index 0 is the attached device, so the result is 0; nothing sits at index 1, so that
            // gives -1 despite the selected field.
            assertEquals(0, new UsbPrinterPort(RuntimeEnvironment.getApplication(), 0).isAvailable());
            assertEquals(-1, new UsbPrinterPort(RuntimeEnvironment.getApplication(), 1).isAvailable());
        } finally {
            // Clearing the static field keeps this selection out of other tests.
            selected.set(null, null);
        }
    }
}
