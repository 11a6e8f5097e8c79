// Stand-in for the Sunmi built-in printer service AIDL interface (woyou.aidlservice.jiuiv5.IWoyouService),
// written by hand as there is no AIDL tool here: only the members the app calls.
package woyou.aidlservice.jiuiv5;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IWoyouService extends IInterface {
    void sendRAWData(byte[] data, ICallback callback);

    void setAlignment(int alignment, ICallback callback);

    void setFontSize(float fontSize, ICallback callback);

    void printText(String text, ICallback callback);

    void printBitmap(Bitmap bitmap, ICallback callback);

    void lineWrap(int n, ICallback callback);

    /** Binder side; in-process only (no transactions), so asInterface returns the local object. */
    abstract class Stub extends Binder implements IWoyouService {
        static final String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWoyouService asInterface(IBinder obj) {
            return obj == null ? null : (IWoyouService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
