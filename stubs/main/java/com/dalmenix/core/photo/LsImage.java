/*
 * Stand-in for com.dalmenix.core.photo.LsImage of the native Dalmenix engine (not served): one
 * rendered frame as ARGB pixels.
 */
package com.dalmenix.core.photo;

import android.graphics.Bitmap;

public class LsImage {

    private final int mWidth;
    private final int mHeight;
    private final int[] mPixels;

    public LsImage(int width, int height, int[] argbPixels) {
        mWidth = width;
        mHeight = height;
        mPixels = argbPixels;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public Bitmap toBitmap() {
        return Bitmap.createBitmap(mPixels, mWidth, mHeight, Bitmap.Config.ARGB_8888);
    }
}
