// Stand-in for the Sunmi device's built-in printer service (package woyou.aidlservice.jiuiv5), bound by
// the app with action "woyou.aidlservice.jiuiv5.IWoyouService". It prints nothing: it keeps what it
// was sent so a run or a test can read the receipt (text(), bitmaps, raw()).
package woyou.aidlservice.jiuiv5;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Records each call's data in static fields shared by every instance, so the receipt builds up
 * across binds until clear() runs; setAlignment and setFontSize only keep the last value, change
 * none of the recorded text, and are not reset by clear().
 */
public class PrinterService extends Service {
    private static final StringBuilder TEXT = new StringBuilder();
    private static final ByteArrayOutputStream RAW = new ByteArrayOutputStream();
    public static final List<Bitmap> bitmaps = new ArrayList<>();
    public static int alignment;
    public static float fontSize;

    public static synchronized String text() {
        return TEXT.toString();
    }

    public static synchronized byte[] raw() {
        return RAW.toByteArray();
    }

    public static synchronized void clear() {
        TEXT.setLength(0);
        RAW.reset();
        bitmaps.clear();
    }

    final IWoyouService.Stub binder = new IWoyouService.Stub() {
        @Override
        public void sendRAWData(byte[] data, ICallback callback) {
            synchronized (PrinterService.class) {
                RAW.write(data, 0, data.length);
            }
        }

        @Override
        public void setAlignment(int a, ICallback callback) {
            alignment = a;
        }

        @Override
        public void setFontSize(float size, ICallback callback) {
            fontSize = size;
        }

        @Override
        public void printText(String text, ICallback callback) {
            synchronized (PrinterService.class) {
                TEXT.append(text);
            }
        }

        @Override
        public void printBitmap(Bitmap bitmap, ICallback callback) {
            synchronized (PrinterService.class) {
                bitmaps.add(bitmap);
            }
        }

        @Override
        public void lineWrap(int n, ICallback callback) {
            synchronized (PrinterService.class) {
                for (int i = 0; i < n; i++) TEXT.append('\n');
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
