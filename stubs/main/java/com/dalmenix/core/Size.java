/*
 * Stand-in for com.dalmenix.core.Size of the native Dalmenix camera/filter engine (not served):
 * a width and height with the engine's size rules for processing and recording.
 */
package com.dalmenix.core;

public class Size {

    /** Longest side of the frames the engine processes. */
    private static final int MAX_PROCESSING_SIDE = 480;
    /** Longest side of recorded video; the encoder wants multiples of 16. */
    private static final int MAX_RECORDING_SIDE = 640;

    private final int mWidth;
    private final int mHeight;

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /** The same aspect ratio, the longest side at most 480, both sides even. */
    public Size optimizeForProcessing() {
        return scaleDown(MAX_PROCESSING_SIDE, 2);
    }

    /** The same aspect ratio, the longest side at most 640, both sides multiples of 16. */
    public Size optimizeForRecoding() {
        return scaleDown(MAX_RECORDING_SIDE, 16);
    }

    private Size scaleDown(int maxSide, int align) {
        int longest = Math.max(mWidth, mHeight);
        float scale = longest > maxSide ? (float) maxSide / longest : 1f;
        return new Size(align(Math.round(mWidth * scale), align), align(Math.round(mHeight * scale), align));
    }

    private static int align(int value, int align) {
        return Math.max(align, value / align * align);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Size)) return false;
        Size size = (Size) o;
        return mWidth == size.mWidth && mHeight == size.mHeight;
    }

    @Override
    public int hashCode() {
        return 31 * mWidth + mHeight;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }
}
