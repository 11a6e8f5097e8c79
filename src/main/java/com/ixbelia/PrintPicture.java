package com.ixbelia;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a picture into the ESC/POS raster command GS v 0 that the network printers print: the
 * picture is scaled to nWidth dots (rounded up to whole bytes) and each dot is black where the pixel
 * is darker than mid grey. nMode is the command's m byte (0 normal, 1 double width, 2 double height,
 * 3 both).
 */
public class PrintPicture {

    public static byte[] POS_PrintBMP(Bitmap mBitmap, int nWidth, int nMode) {
        int width = (nWidth + 7) / 8 * 8;
        int height = Math.max(1, mBitmap.getHeight() * width / mBitmap.getWidth());
        Bitmap bitmap = Bitmap.createScaledBitmap(mBitmap, width, height, true);
        int row = width / 8;
        byte[] data = new byte[8 + row * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = (byte) nMode;
        data[4] = (byte) (row & 0xFF);
        data[5] = (byte) (row >> 8);
        data[6] = (byte) (height & 0xFF);
        data[7] = (byte) (height >> 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                int grey = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                if (Color.alpha(pixel) >= 128 && grey < 128) {
                    data[8 + y * row + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }
}
