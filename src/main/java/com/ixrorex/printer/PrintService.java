package com.ixrorex.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;

/**
 * Turns text and images into printer bytes, and holds the printer state shared with the receive
 * callback: isFUll (0x13 / 0x11 flow control), getState / printState (reply to a status query),
 * imageWidth (paper width in bytes: 48 for 58 mm, 72 for 80 mm).
 */
public class PrintService {
    public static boolean isFUll = false;
    public static int imageWidth = 48;
    public static boolean getState = false;
    /** Last status byte; 0 = idle, -1 = no reply yet. */
    public static int printState = -1;

    /** GBK, the printer's built-in Chinese/ASCII font. */
    public byte[] getText(String text) {
        return text.getBytes(Charset.forName("GBK"));
    }

    public byte[] getTextUnicode(String text) {
        return text.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * The bitmap scaled to the paper width (imageWidth bytes = imageWidth * 8 dots) as a GS v 0
     * raster image; dark dots print.
     */
    public byte[] getImage(Bitmap bitmap) {
        int width = imageWidth * 8;
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        if (bitmap.getWidth() != width) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        byte[] data = new byte[8 + imageWidth * height];
        byte[] header = { 0x1D, 0x76, 0x30, 0x00, (byte) imageWidth, (byte) (imageWidth >> 8), (byte) height, (byte) (height >> 8) };
        System.arraycopy(header, 0, data, 0, header.length);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int c = row[x];
                int gray = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                if (Color.alpha(c) >= 128 && gray < 128) {
                    data[8 + y * imageWidth + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }
}
