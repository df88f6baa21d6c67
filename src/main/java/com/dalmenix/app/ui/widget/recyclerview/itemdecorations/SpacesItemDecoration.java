/*
 * Adds spacing around RecyclerView items, one dimension resource per side, optionally dropped for
 * the item at adapter position 0. The builder collects the four spacing ids and their first-item
 * flags, then build() passes them into the constructor. getItemOffsets resolves each id to pixels
 * each time the layout asks for offsets.
 */
package com.dalmenix.app.ui.widget.recyclerview.itemdecorations;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Dimension resource ids; 0 means the matching side of outRect is not written at all.
     */
    private final int mLeftSpacingRes;
    private final int mTopSpacingRes;
    private final int mRightSpacingRes;
    private final int mBottomSpacingRes;

    /**
     * When false, the item at position 0 gets 0 on that side instead of the spacing.
     */
    private final boolean mApplyLeftToFirst;
    private final boolean mApplyTopToFirst;
    private final boolean mApplyRightToFirst;
    private final boolean mApplyBottomToFirst;

    protected SpacesItemDecoration(int leftSpacingRes,
                            int topSpacingRes,
                            int rightSpacingRes,
                            int bottomSpacingRes,
                            boolean applyLeftToFirst,
                            boolean applyTopToFirst,
                            boolean applyRightToFirst,
                            boolean applyBottomToFirst) {
        mLeftSpacingRes = leftSpacingRes;
        mTopSpacingRes = topSpacingRes;
        mRightSpacingRes = rightSpacingRes;
        mBottomSpacingRes = bottomSpacingRes;
        mApplyLeftToFirst = applyLeftToFirst;
        mApplyTopToFirst = applyTopToFirst;
        mApplyRightToFirst = applyRightToFirst;
        mApplyBottomToFirst = applyBottomToFirst;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Ids are resolved on every call rather than cached, so they follow the parent's current
        // resources.
        Resources res = parent.getContext().getResources();
        // Position 0 is checked for each side separately, so the first item can keep its top
        // spacing and lose its left.
        boolean isFirstElement = parent.getChildPosition(view) == 0;
        // Example: the left id names 8dp, the density is 2 and applyLeftToFirst is false, so
        // position 0 gets left 0 and every other item gets left 16px.
        if (mLeftSpacingRes != 0) {
            outRect.left = isFirstElement && !mApplyLeftToFirst ? 0 : res.getDimensionPixelSize(mLeftSpacingRes);
        }
        if (mTopSpacingRes != 0) {
            outRect.top = isFirstElement && !mApplyTopToFirst ? 0 : res.getDimensionPixelSize(mTopSpacingRes);
        }
        if (mRightSpacingRes != 0) {
            outRect.right = isFirstElement && !mApplyRightToFirst ? 0 : res.getDimensionPixelSize(mRightSpacingRes);
        }
        if (mBottomSpacingRes != 0) {
            outRect.bottom = isFirstElement && !mApplyBottomToFirst ? 0 : res.getDimensionPixelSize(mBottomSpacingRes);
        }
    }

    /**
     * Unset sides stay at id 0 and flag false, so they add no spacing.
     */
    public static final class SpacesItemDecorationBuilder {

        private int leftSpacingRes;
        private int topSpacingRes;
        private int rightSpacingRes;
        private int bottomSpacingRes;

        private boolean applyLeftToFirst;
        private boolean applyTopToFirst;
        private boolean applyRightToFirst;
        private boolean applyBottomToFirst;

        /**
         * Calling a setter again overwrites both the id and the flag for that side; each setter
         * returns the builder for chaining.
         */
        public SpacesItemDecorationBuilder setLeftSpacingRes(int spacingRes, boolean applyToFirst) {
            leftSpacingRes = spacingRes;
            applyLeftToFirst = applyToFirst;
            return this;
        }

        public SpacesItemDecorationBuilder setTopSpacingRes(int spacingRes, boolean applyToFirst) {
            topSpacingRes = spacingRes;
            applyTopToFirst = applyToFirst;
            return this;
        }

        public SpacesItemDecorationBuilder setRightSpacingRes(int spacingRes, boolean applyToFirst) {
            rightSpacingRes = spacingRes;
            applyRightToFirst = applyToFirst;
            return this;
        }

        public SpacesItemDecorationBuilder setBottomSpacingRes(int spacingRes, boolean applyToFirst) {
            bottomSpacingRes = spacingRes;
            applyBottomToFirst = applyToFirst;
            return this;
        }

        /**
         * Builds from the current values, so the builder can be changed and built again without
         * touching earlier decorations.
         */
        public SpacesItemDecoration build() {
            return new SpacesItemDecoration(leftSpacingRes,
                                            topSpacingRes,
                                            rightSpacingRes,
                                            bottomSpacingRes,
                                            applyLeftToFirst,
                                            applyTopToFirst,
                                            applyRightToFirst,
                                            applyBottomToFirst);
        }
    }
}
