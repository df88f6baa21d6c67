/*
 * getItemOffsets reserves a gap above each item, and below the last one when asked, and onDraw
 * paints the divider into exactly that gap. Both methods therefore apply the same position tests
 * and use the same intrinsic height. If one changes without the other, dividers overlap item
 * content or leave empty strips. RecyclerView calls getItemOffsets while laying out each child and
 * onDraw before drawing the children.
 */
package com.dalmenix.app.ui.widget.recyclerview.itemdecorations;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a horizontal divider between the items of a vertical list, and optionally above the first
 * item and below the last one. Each divider is as tall as the drawable's intrinsic height.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final boolean mShowFirstDivider;
    private final boolean mShowLastDivider;

    public DividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider) {
        mDivider = divider;
        mShowFirstDivider = showFirstDivider;
        mShowLastDivider = showLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A child with no adapter position gets no gap here and no divider in onDraw.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int height = mDivider.getIntrinsicHeight();
        // The top gap is the divider between this item and the one above. The first item gets it
        // only when asked: with a 2 px drawable and showFirstDivider false, item 0 gets top 0 and
        // every later item gets top 2.
        if (position > 0 || mShowFirstDivider) {
            outRect.top = height;
        }
        // The state's item count decides which item is last, not the number of children on screen.
        if (mShowLastDivider && position == state.getItemCount() - 1) {
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // Dividers span the list's width inside its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        int height = mDivider.getIntrinsicHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // Adding the translation keeps each divider attached to its item while an item
            // animation moves it.
            int top = child.getTop() + Math.round(child.getTranslationY());
            int bottom = child.getBottom() + Math.round(child.getTranslationY());
            if (position > 0 || mShowFirstDivider) {
                // Fills the gap reserved above the item, from top - height to top.
                mDivider.setBounds(left, top - height, right, top);
                mDivider.draw(c);
            }
            if (mShowLastDivider && position == state.getItemCount() - 1) {
                mDivider.setBounds(left, bottom, right, bottom + height);
                mDivider.draw(c);
            }
        }
    }
}
