/*
 * Round record button drawn as a filled circle with a stroked inner circle; pressing grows the
 * circle and cuts a widening transparent hole so that only a ring is left. Touches are handled in
 * dispatchTouchEvent. In video mode a handler-driven runnable counts ticks from ACTION_DOWN and
 * fires onTapHold once the long-press timeout is reached, and ACTION_UP then reports either
 * onTapRelease or onSingleTap. In photo mode every release is a single tap. setPressed starts the
 * press and release animations, which change radius and normalCircleRadius through their setters
 * so that each frame invalidates.
 */
package com.dalmenix.app.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalmenix.app.R;

public class AnimatedRecordingButton extends View {

    private static final String TAG = AnimatedRecordingButton.class.getSimpleName();

    /**
     * Radius of the transparent hole cut by mEraserPaint; 0 means no hole. mEraseAnimator changes
     * it through setRadius.
     */
    private float radius;
    private Paint mEraserPaint;
    private Paint mBigCirclePaint;
    private Paint mSmallCirclePaint;
    /**
     * Offscreen ARGB bitmap and its canvas. Drawing here lets the CLEAR paint cut a transparent
     * hole in this view's own pixels rather than in the window's. They are created in
     * onSizeChanged, and onDraw needs them to exist.
     */
    private Canvas mCanvas;
    private Bitmap mBitmap;
    private float normalCircleRadius;
    /**
     * Half the resting value of normalCircleRadius and never animated. The release animation uses
     * twice this value to bring the outer circle back to its resting size.
     */
    private float mSmallCircleRadius;

    private ObjectAnimator mEraseAnimator;
    private ObjectAnimator mExpandAnimator;
    private float mExpandedCircleRadius;
    private float mMainCircleStroke;
    private boolean mPhotoMode;

    /**
     * Counts runnable ticks since ACTION_DOWN and is compared directly with the long-press timeout
     * in milliseconds.
     */
    private long mDurationTime = 0;
    private OnLongTapListener mOnLongTapListener;
    private Handler mHandler;
    /**
     * Limits onTapHold and its haptic feedback to once per press; every ACTION_DOWN resets it.
     */
    private boolean isFeedbackDone = false;
    // Ticks roughly every millisecond while pressed; fires the hold callback once the long-press timeout is reached.
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mDurationTime++;
            if (mDurationTime >= ViewConfiguration.getLongPressTimeout() && mOnLongTapListener != null && !isFeedbackDone) {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                mOnLongTapListener.onTapHold();
                isFeedbackDone = true;
            }
            // Reschedules itself every time, so the loop ends only when release, cancel or detach
            // removes the callback; it keeps ticking after the hold has fired.
            mHandler.postDelayed(mRunnable, 1);
        }
    };

    public AnimatedRecordingButton(Context context) {
        super(context);
        init(context, null);
    }

    public AnimatedRecordingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    public AnimatedRecordingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The Handler binds to the looper of the constructing thread, normally the UI thread, so
        // the tick runnable runs on the same thread as the touch handling.
        mHandler = new Handler();
        mEraserPaint = new Paint();
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mEraserPaint.setAntiAlias(true);
        mBigCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBigCirclePaint.setStyle(Paint.Style.FILL);

        mSmallCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSmallCirclePaint.setStyle(Paint.Style.STROKE);
        mSmallCirclePaint.setStrokeWidth(20f);

        // The property names are resolved by reflection to setRadius and setNormalCircleRadius, so
        // renaming those setters breaks the animations. The 0, 0 values are replaced before every
        // start.
        mEraseAnimator = ObjectAnimator.ofFloat(this, "radius", 0, 0);
        mExpandAnimator = ObjectAnimator.ofFloat(this, "normalCircleRadius", 0, 0);
        setFocusable(true);
        setClickable(true);
        // Must run after the paints and animators exist, since it sets their colours, stroke width
        // and durations.
        setupAttributes(context , attrs);
        setSoundEffectsEnabled(true);
    }

    private void setupAttributes(Context context , AttributeSet attrs) {
        int backgroundColor = Color.BLACK;
        int strokeColor = Color.WHITE;
        mExpandedCircleRadius = 60;
        normalCircleRadius = 40;
        int animationDuration = 100;
        float strokeSize = 0f;
        mSmallCircleRadius = normalCircleRadius / 2;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimatedRecordingButton);
            backgroundColor = typedArray.getColor(0, backgroundColor);
            strokeColor = typedArray.getColor(1, strokeColor);
            // Dimension attributes are read as diameters and halved: an expanded size of 120px
            // gives a radius of 60. The defaults are doubled first so the halving leaves them
            // unchanged.
            mExpandedCircleRadius = typedArray.getDimension(3, mExpandedCircleRadius * 2) / 2;
            normalCircleRadius = typedArray.getDimension(2, normalCircleRadius * 2) / 2;
            // Recomputed because normalCircleRadius may have just changed.
            mSmallCircleRadius = normalCircleRadius / 2;
            // Ring thickness kept when pressed; without attributes it stays 0, so the hole grows
            // to the full expanded radius.
            mMainCircleStroke = typedArray.getDimension(5, 0);
            strokeSize = typedArray.getDimension(4, strokeSize);
            animationDuration = typedArray.getInt(6, animationDuration);
            typedArray.recycle();
        }
        mEraseAnimator.setDuration(animationDuration);
        mExpandAnimator.setDuration(animationDuration);
        mSmallCirclePaint.setStrokeWidth(strokeSize);
        mBigCirclePaint.setColor(backgroundColor);
        mSmallCirclePaint.setColor(strokeColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();
        // Cleared to transparent every frame. The layers are then drawn in order: the filled
        // circle, the stroked small circle, and last the eraser, which also removes whatever parts
        // of the first two fall inside radius.
        mBitmap.eraseColor(0);
        mCanvas.drawCircle(width / 2, height / 2, normalCircleRadius, mBigCirclePaint);
        mCanvas.drawCircle(width / 2, height / 2, mSmallCircleRadius , mSmallCirclePaint);
        mCanvas.drawCircle(width / 2, height / 2, radius, mEraserPaint);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        super.onDraw(canvas);
    }

    @Override
    public void setPressed(boolean pressed) {
        // Every setPressed call starts the matching animation, including calls made by the
        // framework.
        super.setPressed(pressed);
        if (pressed) {
            startAnimationPressed();
        } else {
            stopAnimationPressed();
        }
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public float getNormalCircleRadius() {
        return normalCircleRadius;
    }

    public void setNormalCircleRadius(float normalCircleRadius) {
        this.normalCircleRadius = normalCircleRadius;
        invalidate();
    }

    private void stopAnimationPressed() {
        // Both animations start from the current values, so a release in the middle of the press
        // animation reverses smoothly without a jump.
        mEraseAnimator.setFloatValues(radius, 0);
        mEraseAnimator.start();
        mExpandAnimator.setFloatValues(normalCircleRadius, mSmallCircleRadius * 2);
        mExpandAnimator.start();
    }

    private void startAnimationPressed() {
        // The hole grows to mExpandedCircleRadius minus mMainCircleStroke while the circle grows
        // to mExpandedCircleRadius. With 60 and 8, an 8px ring remains.
        mEraseAnimator.setFloatValues(0, mExpandedCircleRadius - mMainCircleStroke);
        mEraseAnimator.start();
        mExpandAnimator.setFloatValues(normalCircleRadius, mExpandedCircleRadius);
        mExpandAnimator.start();
    }

    public void setOnLongTapListener(OnLongTapListener onLongTapListener) {
        mOnLongTapListener = onLongTapListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!mPhotoMode) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    isFeedbackDone = false;
                    setPressed(true);
                    mDurationTime = 0;
                    // Starts the tick loop that detects a hold.
                    mHandler.post(mRunnable);
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    setPressed(false);
                    // Removes the tick runnable and any other queued message before mDurationTime
                    // is read, so the count no longer changes.
                    mHandler.removeCallbacksAndMessages(null);
                    // A release after the tick count has reached the timeout ends a hold. A
                    // shorter press plays the click sound and reports a single tap.
                    if (mDurationTime >= ViewConfiguration.getLongPressTimeout()) {
                        if (mOnLongTapListener != null) {
                            mOnLongTapListener.onTapRelease();
                        }
                    } else if (mOnLongTapListener != null) {
                        playSoundEffect(SoundEffectConstants.CLICK);
                        mOnLongTapListener.onSingleTap();
                    }
                    return true;
                }
                case MotionEvent.ACTION_CANCEL: {
                    setPressed(false);
                    mHandler.removeCallbacks(mRunnable);
                    // A cancelled gesture reports nothing unless the hold has already fired, so a
                    // hold that has begun is still matched by onTapRelease.
                    if (isFeedbackDone && mOnLongTapListener != null) {
                        mOnLongTapListener.onTapRelease();
                    }
                    return true;
                }
                default:
                    break;
            }
        } else {
            // Photo mode never starts the tick loop, so no hold is reported, and ACTION_CANCEL
            // falls through to the default handling.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    isFeedbackDone = false;
                    setPressed(true);
                    mDurationTime = 0;
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    setPressed(false);
                    mHandler.removeCallbacksAndMessages(null);
                    if (mOnLongTapListener != null) {
                        playSoundEffect(SoundEffectConstants.CLICK);
                        mOnLongTapListener.onSingleTap();
                    }
                    return true;
                }
                default:
                    break;
            }
        }
        // Moves and any other actions go through the standard View dispatch.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Read on each touch event, so switching modes during a press changes which branch handles the
     * release.
     */
    public void setPhotoMode(boolean photoMode) {
        mPhotoMode = photoMode;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick loop so it does not keep running and firing callbacks after the view
        // leaves the window.
        mHandler.removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }
}
