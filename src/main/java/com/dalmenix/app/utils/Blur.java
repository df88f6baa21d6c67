package com.dalmenix.app.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap in plain Java: a box blur of the given radius, run across the rows and then the
 * columns, twice, which comes close to a Gaussian blur. Edge pixels are repeated past the border.
 */
public class Blur {

    private static final int PASSES = 2;

    /**
     * Returns a new blurred bitmap of the source's size and leaves the source as it is. A null
     * source (a file that could not be decoded) gives null.
     */
    public static Bitmap apply(Context context, Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        final int width = source.getWidth();
        final int height = source.getHeight();
        final int[] pixels = new int[width * height];
        final int[] transposed = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int pass = 0; pass < PASSES; pass++) {
            // Each call blurs along the rows and writes the result transposed, so the second call
            // blurs the columns and turns the image back.
            blurRowsTransposed(pixels, transposed, width, height, radius);
            blurRowsTransposed(transposed, pixels, height, width, radius);
        }

        final Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Sliding-window average over 2 * radius + 1 pixels of every row of in (width x height);
     * pixel (x, y) of the result goes to out[x * height + y].
     */
    private static void blurRowsTransposed(int[] in, int[] out, int width, int height, int radius) {
        final int window = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            final int row = y * width;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int i = -radius; i <= radius; i++) {
                final int p = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] =
                    ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                final int added = in[row + Math.min(x + radius + 1, width - 1)];
                final int removed = in[row + Math.max(x - radius, 0)];
                a += (added >>> 24) - (removed >>> 24);
                r += ((added >> 16) & 0xff) - ((removed >> 16) & 0xff);
                g += ((added >> 8) & 0xff) - ((removed >> 8) & 0xff);
                b += (added & 0xff) - (removed & 0xff);
            }
        }
    }
}
