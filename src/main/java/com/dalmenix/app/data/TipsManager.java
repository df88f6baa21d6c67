/*
 * Shows first-use hint popups and plays a one-time, two-phase animation: a hint image moves onto
 * the gallery button, and then the button pulses. Each hint appears only while the preferences ask
 * for it, and the accept methods and checkGalleryHint record that it was seen. Popups and the
 * pending or running gallery animation are held in fields, so onPause can dismiss and cancel them.
 * mIsOnPause stops later phases from starting until onResume clears it. Hints and animations are
 * started from posts to the main thread.
 */
package com.dalmenix.app.data;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dalmenix.app.R;
import com.dalmenix.app.ui.widget.Hints;

import java.util.HashSet;

import javax.inject.Inject;

public class TipsManager {

    private static final String TAG = TipsManager.class.getSimpleName();

    private static final int TRANSLATE_GALLERY_HINT_DURATION = 250;
    private static final int START_GALLERY_ANIMATION_DELAY = 1500;
    private static final int SCALE_GALLERY_BTN_DURATION_MILLIS = 150;

    /**
     * Held so cancelGalleryAnimation can flag it as cancelled, alongside removing it from the
     * handler queue.
     */
    private CancelableRunnable mGalleryAnimationRunnable;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Every popup shown by the filter and message hints, kept so onPause can dismiss them all.
     */
    private HashSet<PopupWindow> mHintsPopups = new HashSet<>();
    private final DalmenixPreferences mPrefs;
    private AnimationSet mGalleryAnimationSet;
    private ScaleAnimation mGalleryScaleAnimation;
    /**
     * Set by onPause and cleared by onResume. Each gallery animation phase checks it before
     * starting.
     */
    private boolean mIsOnPause;

    @Inject
    public TipsManager(DalmenixPreferences prefs) {
        mPrefs = prefs;
    }

    public void onResume() {
        mIsOnPause = false;
    }

    public void onPause() {
        // Set before cancelling, so any animation phase reached after this point returns early
        // instead of starting.
        mIsOnPause = true;
        for (PopupWindow window : mHintsPopups) {
            window.dismiss();
        }
        // Cleared after dismissal, so the same windows are not dismissed again on the next pause.
        mHintsPopups.clear();

        cancelGalleryAnimation();
    }

    private void cancelGalleryAnimation() {
        if (mGalleryAnimationSet != null) {
            mGalleryAnimationSet.cancel();
            mGalleryAnimationSet = null;
        }

        if (mGalleryScaleAnimation != null) {
            mGalleryScaleAnimation.cancel();
            mGalleryScaleAnimation = null;
        }

        if (mGalleryAnimationRunnable != null) {
            mGalleryAnimationRunnable.cancel();
            mGalleryAnimationRunnable = null;
        }

        // Drops every pending message and runnable on this handler, including the delayed start of
        // the gallery animation.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void tipFilterSelectAccepted() {
        mPrefs.setFilterSelectionTipShowed();
    }

    public void tipMessageAccepted() {
        mPrefs.setMessageTipShowed();
    }

    /**
     * True only when all three arguments are non-null. It does not read the preferences.
     */
    public boolean shouldShow(Activity activity, ViewGroup rootView, View view) {
        return !(activity == null || rootView == null || view == null);
    }


    public void checkFirstFilterSelection(final Activity activity, final ViewGroup rootView, final View view) {
        if (!shouldShow(activity, rootView, view)) {
            return;
        }

        if (mPrefs.shouldShowFilterSelectionTip()) {
            // Posting runs the popup on a later main-thread pass. The window token check skips it
            // if the root view is not attached to a window by then.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (rootView.getWindowToken() != null) {
                        PopupWindow window = Hints.showAbove(activity, rootView, view, R.string.HINT_TAP_TO_CHOOSE_FILTER,
                                R.dimen.tip_padding);
                        mHintsPopups.add(window);
                    }
                }
            });
        }
    }

    public void checkFirstMessage(final Activity activity, final ViewGroup rootView, final View view) {
        if (!shouldShow(activity, rootView, view)) {
            return;
        }

        if (mPrefs.shouldShowMessageTip()) {
            // Uses the same deferral and attachment check as the filter hint, with the message
            // hint text.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (rootView.getWindowToken() != null) {
                        PopupWindow window = Hints.showAbove(activity, rootView, view, R.string.HINT_TAP_TO_CHECK_MESSAGE,
                                R.dimen.tip_padding);
                        mHintsPopups.add(window);
                    }
                }
            });
        }
    }

    /**
     * Shows the gallery hint animation once, if the preferences still ask for it
     * @param activity activity
     * @param rootView layout
     * @param view button to show
     * @param hintImageView hint view
     */
    public void checkGalleryHint(final Activity activity, final ViewGroup rootView, final ImageView view, final ImageView hintImageView) {
        if (!shouldShow(activity, rootView, view)) {
            return;
        }

        if (mPrefs.shouldShowGalleryTip()) {
            // The tip is marked shown before the animation runs. A pause during the 1500 ms delay
            // or during the animation therefore means it is not offered again unless the
            // preference is reset.
            mPrefs.setGalleryTipShowed();
            mGalleryAnimationRunnable = new CancelableRunnable() {
                @Override
                public void run() {
                    Log.d(TAG, "gallery animation is canceled " + isCanceled);
                    // This flag is set by cancelGalleryAnimation, so a run that still happens does
                    // nothing.
                    if (isCanceled) return;
                    if (rootView.getWindowToken() != null) {
                        startFirstGalleryAnimation(activity, rootView, view, hintImageView);
                    }
                }
            };
            mHandler.postDelayed(mGalleryAnimationRunnable, START_GALLERY_ANIMATION_DELAY);
        }
    }

    public void startFirstGalleryAnimation(final Activity activity, final ViewGroup rootView, final ImageView openGalleryButton,
                                           final ImageView hintImageView) {
        if (mIsOnPause) {
            return;
        }

        hintImageView.setVisibility(View.VISIBLE);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.top_camera_button_padding);
        // Inner size of the button, with the padding removed from both sides. The hint is scaled
        // to fit this area.
        int btnHeight = openGalleryButton.getHeight() - padding * 2;
        int btnWidth = openGalleryButton.getWidth() - padding * 2;
        int hintHeight = hintImageView.getHeight();
        int hintWidth = hintImageView.getWidth();

        // Example: a 120×120 button with padding 10 gives a 100×100 inner area. For a 200×100 hint
        // the ratios are 1.0 and 2.0, so the width branch runs and startScale is 100/200 = 0.5,
        // giving a 100×50 hint that fits.
        float startScale;
        // button is relatively wider than the hint
        if (btnWidth / (float) btnHeight > hintWidth / (float) hintHeight) {
            // so we will fit height first
            startScale = (btnHeight / (float) hintHeight);
        } else {
            // we will fit width
            startScale = (btnWidth / (float) hintWidth);
        }

        // No pivot is given, so scaling happens about the hint's top-left corner, the same point
        // the translation moves.
        ScaleAnimation scale = new ScaleAnimation(1f, startScale, 1f, startScale);
        scale.setDuration(TRANSLATE_GALLERY_HINT_DURATION);
        // The offsets move the hint's top-left to x = rootWidth − btnWidth − padding and y =
        // padding in its parent's coordinates. Its own left and top are subtracted because the
        // deltas are relative to where it already is.
        TranslateAnimation trans = new TranslateAnimation(Animation.ABSOLUTE,
                0f, Animation.ABSOLUTE, rootView.getWidth() - btnWidth - hintImageView.getLeft() - padding,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0 - hintImageView.getTop() + padding);
        trans.setDuration(TRANSLATE_GALLERY_HINT_DURATION);
        // Passing false lets the scale and the translation keep their own settings. With
        // fill-after off the hint snaps back at the end, which is hidden by setting it GONE.
        mGalleryAnimationSet = new AnimationSet(false);
        mGalleryAnimationSet.setFillAfter(false);
        mGalleryAnimationSet.addAnimation(scale);
        mGalleryAnimationSet.addAnimation(trans);
        mGalleryAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hintImageView.setVisibility(View.GONE);
                // Cleared so cancelGalleryAnimation does not cancel a finished set. The second
                // phase then starts unless the screen is paused.
                mGalleryAnimationSet = null;
                startSecondGalleryAnimation(openGalleryButton);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hintImageView.startAnimation(mGalleryAnimationSet);
    }

    private void startSecondGalleryAnimation(final ImageView openGalleryButton) {
        if (mIsOnPause) {
            return;
        }

        // animate btn
        float scale = 1.2f;
        // Grows the button to 1.2 times its size about its centre over 150 ms. Without fill-after
        // it returns to normal size when done.
        mGalleryScaleAnimation = new ScaleAnimation(1f, scale, 1f, scale, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mGalleryScaleAnimation.setDuration(SCALE_GALLERY_BTN_DURATION_MILLIS);
        mGalleryScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mGalleryScaleAnimation = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        openGalleryButton.startAnimation(mGalleryScaleAnimation);
    }

    public void setGalleryTipNeedShow() {
        mPrefs.setGalleryTipNeedShow();
    }


    /**
     * A Runnable with a cancel flag that the subclass's run must check. cancel only sets the flag;
     * it does not take the runnable off any queue.
     */
    public static abstract class CancelableRunnable implements Runnable {

        protected boolean isCanceled = false;

        public void cancel() {
            this.isCanceled = true;
        }
    }
}
