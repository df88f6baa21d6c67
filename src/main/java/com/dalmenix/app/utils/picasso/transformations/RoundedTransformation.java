package com.dalmenix.app.utils.picasso.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Turns an image of any size into a square tile of edge x edge pixels: the image is scaled to
 * cover the tile less the margin on every side, centred, and its corners are rounded with the
 * given radius. The margin stays transparent.
 */
public class RoundedTransformation implements Transformation {
    private final int mRadius;
    private final int mMargin;
    private final int mEdge;

    public RoundedTransformation(final int radius, final int margin, final int edge) {
        mRadius = radius;
        mMargin = margin;
        mEdge = edge;
    }

    @Override
    public Bitmap transform(final Bitmap source) {
        final RectF target = new RectF(mMargin, mMargin, mEdge - mMargin, mEdge - mMargin);
        // Centre-crop: the larger of the two scales makes the image cover the whole target.
        final float scale = Math.max(target.width() / source.getWidth(),
            target.height() / source.getHeight());
        final Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(target.centerX() - source.getWidth() * scale / 2f,
            target.centerY() - source.getHeight() * scale / 2f);

        final BitmapShader shader =
            new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);

        final Bitmap output = Bitmap.createBitmap(mEdge, mEdge, Bitmap.Config.ARGB_8888);
        new Canvas(output).drawRoundRect(target, mRadius, mRadius, paint);
        if (source != output) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        return "rounded(radius=" + mRadius + ", margin=" + mMargin + ", edge=" + mEdge + ")";
    }
}
