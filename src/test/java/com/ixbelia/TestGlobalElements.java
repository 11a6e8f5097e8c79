package com.ixbelia;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;

import woyou.aidlservice.jiuiv5.PrinterService;

/**
 * The host's part under Robolectric: the device's printer service (its stand-in) is there
 * before the app starts and binds to it, as on the terminal.
 */
public class TestGlobalElements extends GlobalElements {

    @Override
    public void onCreate() {
        Intent bind = new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5");
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("woyou.aidlservice.jiuiv5", PrinterService.class.getName()),
                Robolectric.setupService(PrinterService.class).onBind(bind));
        PrinterService.clear();
        super.onCreate();
    }
}
