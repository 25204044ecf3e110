/*
 * Reads one pixel, at (5, 5), from a bitmap as an ARGB color.
 */
package com.mt.bootgamepro.dialog;

import android.graphics.Bitmap;

public class ImageUtils {
    public ImageUtils() {
    }

    public static int samplePixel(Bitmap bitmap) {
        return bitmap.getPixel(5, 5);
    }
}
