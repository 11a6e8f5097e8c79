/*
 * Checks that AidlUtil's print calls reach the built-in printer service. registerPrinterService
 * makes Robolectric answer the app's bind intent with a PrinterService binder, and
 * connectPrinterService binds to it. The test then reads back the text, the last alignment and the
 * raw bytes the service received.
 */
package com.ixbelia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ixbelia.netUtils.AidlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import woyou.aidlservice.jiuiv5.PrinterService;

@RunWith(RobolectricTestRunner.class)
public class AidlUtilTest {

    /** Answers the app's bind intent for the built-in printer with the printer service stand-in. */
    static void registerPrinterService() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands out this binder only to a bind intent equal to this one, so the action
        // and package must match what AidlUtil binds with.
        Intent bind = new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("woyou.aidlservice.jiuiv5", PrinterService.class.getName()),
                Robolectric.setupService(PrinterService.class).onBind(bind));
        // Clears output from earlier tests, so text() and raw() hold only this test's printing.
        PrinterService.clear();
    }

    @Test
    public void printReachesThePrinterServiceAsReceiptText() {
        registerPrinterService();
        AidlUtil.getInstance().connectPrinterService(RuntimeEnvironment.getApplication());
        // Robolectric delivers the service connection through the main looper, so it must idle
        // before the first print.
        shadowOf(Looper.getMainLooper()).idle();
        AidlUtil.getInstance().printText("Customer Copy", 40, true, false, 1);
        AidlUtil.getInstance().printText("Total 12.50", 36, false, true, 2);
        AidlUtil.getInstance().CutPaper();
        // Each printText call adds its text plus a newline. Sizes and style flags do not appear in
        // text().
        assertEquals("Customer Copy\nTotal 12.50\n", PrinterService.text());
        // alignment keeps only the latest value, the 2 from the second printText.
        assertEquals(2, PrinterService.alignment);
        byte[] raw = PrinterService.raw();
        assertEquals("[29, 86, 66, 0]", java.util.Arrays.toString(java.util.Arrays.copyOfRange(raw, raw.length - 4, raw.length)));   // GS V 66 0: cut
    }
}
