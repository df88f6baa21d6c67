/*
 * Lays filter items out in a single left-to-right row. Smooth scrolling moves at a fixed speed per
 * inch of screen. When the chosen item is at or next to either visible edge, the scroll also
 * brings its neighbour on that side into view.
 */
package com.dalmenix.app.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class FiltersLayoutManager extends LinearLayoutManager {

    public FiltersLayoutManager(final Context context) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
    }

    // Edge priorities in smooth scroll
    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state, int position) {
        int firstVisibleItem = findFirstVisibleItemPosition();
        int lastVisibleItem = findLastVisibleItemPosition();
        // With items 3 to 8 visible, a target of 4 becomes 3 and a target of 7 becomes 8, while a
        // target of 5 stays. A target of 0 would become -1 and is raised back to 0 below.
        if (firstVisibleItem + 1 >= position) {
            position--;
        } else if (lastVisibleItem - 1 <= position) {
            position++;
        }
        position = Math.max(position, 0);

        final LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(final int targetPosition) {
                return FiltersLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
                // 200 ms per inch divided by the screen's dots per inch gives ms per pixel; at 400
                // dpi that is 0.5 ms per pixel.
                final float MILLISECONDS_PER_INCH = 200f;
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }


}
