/*
 * Carousel that cycles through a list of banners by sliding between two ImageViews: the one on
 * screen, and one parked past the right edge that already holds the next image. Every
 * BANNER_SHOW_TIME ms the runnable animates margins so that the left slide leaves and the right
 * one enters over ANIMATION_DURATION ms. The slides then swap roles, the index advances, and the
 * following image loads into the parked slide. Detaching stops the cycle through isStopped, and
 * attaching again restarts it.
 */
package com.dalmenix.app.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalmenix.app.R;
import com.dalmenix.app.data.entity.StoreBanner;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {

    public static final int ANIMATION_DURATION = 250;
    public static final int BANNER_SHOW_TIME = 5000;
    private static final String TAG = BannerView.class.getSimpleName();

    private AnimatorSet mAnimatorSet;

    private StoreBanner mCurrentBanner;

    private boolean isFirstLayout = true;
    /**
     * Set on detach; it stops rescheduling and turns any runnable that still arrives into a no-op.
     */
    private boolean isStopped = false;
    private boolean isDebug = false;

    private final ImageView mFirstSlide;
    private final ImageView mSecondSlide;

    private final ViewParamProxy mFirstProxy;
    private final ViewParamProxy mSecondProxy;

    /**
     * Role pointers swapped after every slide. Left is the visible slide; right is the parked one,
     * whose leftMargin equals the view width.
     */
    private ViewParamProxy mLeftProxyLink;
    private ViewParamProxy mRightProxyLink;

    private int mCurrentBannerIndex = 0;
    private List<StoreBanner> mStoreBanners;

    private Handler mHandler = new Handler();

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if(isDebug)
                Log.d(TAG, "Runnable is stopped: " + isStopped);
            if (!isStopped) {
                toggleBanner();
            }
        }
    };

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStoreBanners = new ArrayList<>();

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.banner_view_layout, this, true);
        mFirstSlide = (ImageView) findViewById(R.id.first_slide);
        mSecondSlide = (ImageView) findViewById(R.id.second_slide);

        mFirstProxy = new ViewParamProxy(mFirstSlide);
        mSecondProxy = new ViewParamProxy(mSecondSlide);

        mLeftProxyLink = mFirstProxy;
        mRightProxyLink = mSecondProxy;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The margins depend on getWidth, which is only known once layout has run, so the slides
        // are positioned on the first layout only.
        if (isFirstLayout) {
            isFirstLayout = false;
            resetLayout();
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isDebug)
            Log.d(TAG, "banner view on attach");
        // Restarts the rotation only after a detach; on the first attach, setData schedules the
        // first slide itself.
        if (isStopped && hasMultipleBanners()) {
            mHandler.postDelayed(mRunnable, BANNER_SHOW_TIME);
        }
        isStopped = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isDebug)
            Log.d(TAG, "banner view on detach");
        mHandler.removeCallbacksAndMessages(null);
        // Set before the cancel. Cancelling the set also ends it, so onAnimationEnd runs
        // switchViews, which must not reschedule.
        isStopped = true;
        if (mAnimatorSet != null)
            mAnimatorSet.cancel();
    }

    private void resetLayout() {
        mFirstProxy.setRightMargin(0);
        mSecondProxy.setLeftMargin(getWidth());
    }

    public void setData(List<StoreBanner> storeBanners) {
        // Needs a non-empty list, since index 0 is read at once. With a single banner no timer is
        // posted and the second slide is never loaded.
        mStoreBanners = storeBanners;
        mCurrentBanner = mStoreBanners.get(0);
        loadImage(mCurrentBanner.getImageUrl(), mFirstSlide);
        if(hasMultipleBanners()) {
            mHandler.postDelayed(mRunnable, BANNER_SHOW_TIME);
            loadImage(getNextAfterCurrent().getImageUrl(), mSecondSlide);
        }
    }

    private void toggleBanner() {
        // Both animators reach the proxies' margin setters by name. The current slide's
        // rightMargin rises from 0 to the width while the parked slide's leftMargin falls from the
        // width to 0.
        ObjectAnimator animator1 = ObjectAnimator.ofInt(mLeftProxyLink, "rightMargin", 0, getWidth());
        ObjectAnimator animator2 = ObjectAnimator.ofInt(mRightProxyLink, "leftMargin", getWidth(), 0);
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animator1, animator2);
        mAnimatorSet.setDuration(ANIMATION_DURATION);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // mCurrentBanner advances only when the slide finishes, so getCurrentBanner
                // reports the old banner while the animation runs.
                mCurrentBanner = getNextBanner();
                switchViews();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimatorSet.start();
    }

    private void switchViews() {
        // Parks the slide that just left at the right edge, then swaps the roles so it becomes the
        // next preload target.
        mLeftProxyLink.setLeftMargin(getWidth());
        mLeftProxyLink.setRightMargin(0);

        ViewParamProxy temp = mLeftProxyLink;
        mLeftProxyLink = mRightProxyLink;
        mRightProxyLink = temp;
        // Loads the banner after the new current one: with 3 banners and index 2 now on screen,
        // index 0 goes into the parked slide.
        loadNextRight();
        if (!isStopped)
            mHandler.postDelayed(mRunnable, BANNER_SHOW_TIME);
    }

    private void loadNextRight() {
        if(isDebug)
            Log.d(TAG, "load next banner \n" + mCurrentBanner.getImageUrl());
        loadImage(getNextAfterCurrent().getImageUrl(), (ImageView) mRightProxyLink.getView());
    }

    private void loadImage(String imageUrl, ImageView img) {
        // Picasso loads the image asynchronously, so a slow load can leave the parked slide empty
        // when it slides in.
        Picasso.with(getContext()).load(imageUrl).into(img);
    }

    /**
     * Peeks at the banner after mCurrentBannerIndex with wrap-around, without advancing. For
     * example, with 3 banners and index 2 it returns index 0.
     */
    private StoreBanner getNextAfterCurrent() {
        int bannerId = mCurrentBannerIndex + 1;
        if (bannerId == mStoreBanners.size()) {
            bannerId = 0;
        }
        return mStoreBanners.get(bannerId);
    }

    /**
     * Advances mCurrentBannerIndex with wrap-around, making it the index of the banner now shown.
     */
    private StoreBanner getNextBanner() {
        mCurrentBannerIndex++;
        if (mCurrentBannerIndex == mStoreBanners.size()) {
            mCurrentBannerIndex = 0;
        }
        return mStoreBanners.get(mCurrentBannerIndex);
    }

    public StoreBanner getCurrentBanner() {
        return mCurrentBanner;
    }

    /**
     * The slide timer is only scheduled when this is true.
     */
    private boolean hasMultipleBanners() {
        return mStoreBanners.size() > 1;
    }
}
