package com.ixbelia.netUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.ixbelia.service.ESCUtil;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * One shared connection to the device's built-in printer service, and the receipt lines the
 * screens print through it. connectPrinterService binds once; until the service is connected
 * every print call throws NullPointerException, which the printing screens catch.
 */
public class AidlUtil {

    private static final String SERVICE_PACKAGE = "woyou.aidlservice.jiuiv5";
    private static final String SERVICE_ACTION = "woyou.aidlservice.jiuiv5.IWoyouService";

    private static final AidlUtil instance = new AidlUtil();
    private IWoyouService woyouService;

    private final ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }
    };

    private AidlUtil() {
    }

    public static AidlUtil getInstance() {
        return instance;
    }

    /** Binds the printer service by the same intent the payment screens use. */
    public void connectPrinterService(Context context) {
        Intent intent = new Intent();
        intent.setPackage(SERVICE_PACKAGE);
        intent.setAction(SERVICE_ACTION);
        context.getApplicationContext().startService(intent);
        context.getApplicationContext().bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    /** One line of text: size in the service's font units, align 0 left, 1 centre, 2 right. */
    public void printText(String content, float size, boolean isBold, boolean isUnderLine, int align) {
        woyouService.sendRAWData(isBold ? ESCUtil.boldOn() : ESCUtil.boldOff(), null);
        woyouService.sendRAWData(new byte[]{ESCUtil.ESC, 0x2D, (byte) (isUnderLine ? 1 : 0)}, null);
        woyouService.setAlignment(align, null);
        woyouService.setFontSize(size, null);
        woyouService.printText(content, null);
        woyouService.lineWrap(1, null);
    }

    /** A centred picture (the receipt logo). */
    public void printBitmap(Bitmap bitmap) {
        printBitmap(bitmap, 1);
    }

    /** A picture with the given alignment, on its own line. */
    public void printBitmap(Bitmap bitmap, int align) {
        woyouService.setAlignment(align, null);
        woyouService.printBitmap(bitmap, null);
        woyouService.lineWrap(1, null);
    }

    /** Three blank lines, to clear the tear bar. */
    public void print3Line() {
        woyouService.lineWrap(3, null);
    }

    public void CutPaper() {
        woyouService.sendRAWData(ESCUtil.cutPaper(), null);
    }
}
