/*
 * Square ring progress indicator. It draws a full circle in the background colour, then an arc in
 * the progress colour that starts at 12 o'clock (-90 degrees) and sweeps clockwise in proportion
 * to progress over max. Styled attributes give the starting values, and each setter updates the
 * paints and redraws.
 */
package com.dalmenix.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalmenix.app.R;

public class CircularProgressBar extends View {
    private Paint mBackgroundPaint;
    private Paint mForegroundPaint;
    private float mStrokeWidth = 4;
    private int mMin = 0;
    private int mMax = 100;
    private int mProgress = 0;
    private int mStartAngle = -90;
    private int mBackgroundColor = Color.DKGRAY;
    private int mProgressColor = Color.WHITE;
    private RectF mRectF = new RectF();

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public CircularProgressBar(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar);
            // Attributes are read by styleable index; without attrs, the field defaults above
            // apply.
            mStrokeWidth = a.getDimension(5,
                    mStrokeWidth);
            mMin = a.getInt(0, mMin);
            mMax = a.getInt(1, mMax);
            mProgress = a.getInt(2, mProgress);
            mBackgroundColor = a.getInt(4, mBackgroundColor);
            mProgressColor = a.getInt(3, mProgressColor);
            a.recycle();
        }

        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setColor(mBackgroundColor);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setStrokeWidth(mStrokeWidth);
        mForegroundPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
        mForegroundPaint.setColor(mProgressColor);
        mForegroundPaint.setStyle(Paint.Style.STROKE);
        mForegroundPaint.setStrokeWidth(mStrokeWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square view: the width spec is used for both dimensions.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int size = super.getMeasuredWidth();
        // Inset by half the stroke so the stroke, which is centred on the path, stays inside the
        // view: size 100 with stroke 4 gives a rect from 2 to 98.
        mRectF.set(0 + mStrokeWidth / 2, 0 + mStrokeWidth / 2, size - mStrokeWidth / 2, size - mStrokeWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(mRectF, mBackgroundPaint);
        // Integer arithmetic, truncated before the conversion to float. Progress 33 of 100 gives
        // 11880 / 100 = 118 degrees, and progress equal to max gives a full 360.
        float sweepAngle = 360 * mProgress / mMax;
        canvas.drawArc(mRectF, mStartAngle, sweepAngle, false, mForegroundPaint);
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        if (mStrokeWidth != strokeWidth) {
            mStrokeWidth = strokeWidth;
            mBackgroundPaint.setStrokeWidth(mStrokeWidth);
            mForegroundPaint.setStrokeWidth(mStrokeWidth);
            this.invalidate();
            // requestLayout is needed because mRectF is only recomputed in onMeasure.
            this.requestLayout();
        }
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        if (progress != mProgress) {
            // Clamped into the range mMin to mMax: with max 100, a call with 150 stores 100. The
            // change check above compares the unclamped value.
            mProgress = Math.max(mMin, Math.min(mMax, progress));
            invalidate();
        }
    }

    public int getMin() {
        return mMin;
    }

    public void setMin(int min) {
        this.mMin = min;
        this.invalidate();
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        this.mMax = max;
        this.invalidate();
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        if (mBackgroundColor != backgroundColor) {
            mBackgroundColor = backgroundColor;
            mBackgroundPaint.setColor(mBackgroundColor);
            invalidate();
        }
    }

    public int getProgressColor() {
        return mProgressColor;
    }

    public void setProgressColor(int progressColor) {
        if (mProgressColor != progressColor) {
            mProgressColor = progressColor;
            mForegroundPaint.setColor(mProgressColor);
            invalidate();
        }
    }

}
