package com.dalmenix.app.utils.picasso.transformations;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Transformation;

/**
 * Cuts the loaded picture to the shape of a mask drawable: the mask is stretched over the
 * picture and only the picture's pixels under the mask's opaque parts are kept.
 */
public class MaskTransformation implements Transformation {

    private final Resources mResources;
    private final int mMaskId;

    public MaskTransformation(Resources resources, int maskId) {
        mResources = resources;
        mMaskId = maskId;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Drawable mask = mResources.getDrawable(mMaskId);
        mask.setBounds(0, 0, width, height);
        mask.draw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);

        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "MaskTransformation(maskId=" + mMaskId + ")";
    }
}
