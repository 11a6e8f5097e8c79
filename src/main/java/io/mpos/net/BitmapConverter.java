package io.mpos.net;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Turns a signature bitmap into the PNG bytes the gateway takes. */
public final class BitmapConverter {
    private BitmapConverter() {
    }

    public static byte[] toByteArray(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
