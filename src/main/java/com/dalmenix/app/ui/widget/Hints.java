/*
 * Shows text hints as PopupWindows placed on screen relative to a binding view inside a root
 * container. showToastAbove builds a wide banner with an image, text and background, inset from
 * both container edges by a fraction of its width, and floats it above the binding view. The
 * showAbove and showBelow overloads all feed showPopup. showPopup sizes a text bubble with an
 * arrow, centres it on the binding view within fixed side margins, points the arrow at the view's
 * centre and dismisses on touch. Each method returns the shown popup so the caller can dismiss it.
 */
package com.dalmenix.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmenix.app.R;

public class Hints {
    private static final String TAG = Hints.class.getSimpleName();
    private static final int TOAST_BOTTOM_MARGIN = 40;
    /**
     * Pixel margins that showPopup keeps between the bubble and the left and right container
     * edges.
     */
    private static final int HINT_LEFT_MARGIN = 40;
    private static final int HINT_RIGHT_MARGIN = 40;
    private static final int HINT_PADDING = 20; // PX
    /**
     * Default share of the container width left empty on each side of a toast.
     */
    private static final float TOAST_OFFSET = 0.04f;

    public static PopupWindow showToastAbove(final Context context, final ViewGroup rootViewContainer, final View
            bindingView, final int textResId, final int drawableResId) {
        // Uses the share_hint background, the default 4% side inset and the hint_bottom_margin
        // dimension, rounded to pixels, as the gap above the binding view.
        return showToastAbove(context, rootViewContainer, bindingView, context.getString(textResId), drawableResId,
                TOAST_OFFSET, Math.round(context.getResources().getDimension(R.dimen.hint_bottom_margin)), R.drawable
                        .share_hint);
    }


    public static PopupWindow showToastAbove(final Context context, final ViewGroup rootViewContainer, final View
            bindingView, final String text, final int drawableResId, final float offsetPercent, final int bottomMargin,
                                             final int bgResId) {
        // Both 0 and 1 are accepted; only values outside that range throw.
        if (offsetPercent > 1 || offsetPercent < 0) {
            throw new IllegalArgumentException("offsetPercent - should be from 0 to 1");
        }

        final View toastLayout = LayoutInflater.from(context).inflate(R.layout.notification_layout,
                rootViewContainer, false);
        final ImageView image = (ImageView) toastLayout.findViewById(R.id.toast_image);
        image.setImageResource(drawableResId);
        final TextView textView = (TextView) toastLayout.findViewById(R.id.toast_text);
        textView.setText(text);

        final LinearLayout innerLayout = (LinearLayout) toastLayout.findViewById(R.id.toast_inner_layout);
        innerLayout.setBackgroundResource(bgResId);
        // This first measure is unconstrained; the layout is measured again below once its width
        // is fixed.
        innerLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // A 1080 px container with 0.04 gives an offset of round(43.2) = 43 and a width of 1080 -
        // 86 = 994.
        final int offset = Math.round(rootViewContainer.getWidth() * offsetPercent);
        final int width = rootViewContainer.getWidth() - offset * 2;

        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) innerLayout.getLayoutParams();
        lp.width = width;
        innerLayout.setLayoutParams(lp);
        // Remeasuring at the exact width lets the text wrap, so the measured height used for the
        // popup matches the banner at its final width.
        innerLayout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.UNSPECIFIED);

        final Rect location = getViewLocation(bindingView);

        final PopupWindow hintPopup = new PopupWindow(context);
        hintPopup.setContentView(toastLayout);
        hintPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        hintPopup.setWidth(width);
        hintPopup.setHeight(innerLayout.getMeasuredHeight());

        // The popup's bottom edge sits bottomMargin pixels above the binding view's top on screen,
        // and its left edge starts at the inset offset.
        hintPopup.showAtLocation(toastLayout, Gravity.NO_GRAVITY, offset, location.top - innerLayout.getMeasuredHeight
                () - bottomMargin);

        return hintPopup;
    }

    public static PopupWindow showAbove(final Activity context, final ViewGroup rootViewContainer, final View
            bindingView, final int textResId) {
        // Uses the tip_padding dimension as the bubble's padding.
        return showPopup(context, rootViewContainer, bindingView, context.getString(textResId), R.layout
                .hint_above_layout, true, R.dimen.tip_padding, 0);
    }

    public static PopupWindow showBelow(final Activity context, final ViewGroup rootViewContainer, final View
            bindingView, final String text) {
        // Passing 0 padding and 0 correction selects the default padding and no vertical shift.
        return showPopup(context, rootViewContainer, bindingView, text, R.layout
                .hint_below_layout, false, 0, 0);
    }

    public static PopupWindow showAbove(final Activity context, final ViewGroup rootViewContainer, final View
            bindingView, final int textResId, final int paddingDimenResId) {
        return showPopup(context, rootViewContainer, bindingView, context.getString(textResId), R.layout
                .hint_above_layout, true, paddingDimenResId, 0);
    }

    public static PopupWindow showBelow(final Activity context, final ViewGroup rootViewContainer, final View
            bindingView, final int textResId) {
        return showPopup(context, rootViewContainer, bindingView, context.getString(textResId), R.layout
                .hint_below_layout, false, 0, 0);
    }

    public static PopupWindow showBelow(final Activity context, final ViewGroup rootViewContainer, final View
            bindingView, final int textResId, final int topCorrection) {
        // topCorrection raises the bubble by that many pixels from its usual place under the view.
        return showPopup(context, rootViewContainer, bindingView, context.getString(textResId), R.layout
                .hint_below_layout, false, 0, topCorrection);
    }

    private static PopupWindow showPopup(final Activity context, final ViewGroup rootViewContainer, final View
            bindingView, final String text, final int layoutId, final boolean above, final int paddingDimenResId,
                                         final int
                                                 topCorrection) {
        // A paddingDimenResId of 0 means the default 20 px padding. Otherwise the dimension's value
        // pads all four sides.
        int hintPadding =
                paddingDimenResId != 0 ? Math.round(context.getResources().getDimension(paddingDimenResId)) : HINT_PADDING;
        final PopupWindow hintPopup = new PopupWindow(context);

        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View popupLayout = layoutInflater.inflate(layoutId, rootViewContainer, false);
        final TextView textView = (TextView) popupLayout.findViewById(R.id.hint_text_view);
        textView.setText(text);
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        ImageView imageView = (ImageView) popupLayout.findViewById(R.id.arrow_view);
        imageView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Only half of the arrow's height is added to the padded text height; the same half is
        // used when the top is worked out below.
        int popupHeight = textView.getMeasuredHeight() + hintPadding + hintPadding + imageView.getMeasuredHeight() / 2;
        int popupWidth = textView.getMeasuredWidth() + hintPadding + hintPadding;

        // If the padded text is wider than the container minus both side margins, the bubble is
        // narrowed to that room. The text is then remeasured with at most the inner width so it
        // wraps, which gives a new height.
        if (rootViewContainer.getWidth() - HINT_LEFT_MARGIN - HINT_RIGHT_MARGIN < popupWidth) {
            popupWidth = rootViewContainer.getWidth() - HINT_LEFT_MARGIN - HINT_RIGHT_MARGIN;
            textView.measure(View.MeasureSpec.makeMeasureSpec(popupWidth - hintPadding - hintPadding,
                    View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
            popupHeight = textView.getMeasuredHeight() + hintPadding + hintPadding + imageView.getMeasuredHeight() / 2;
        }

        Rect location = getViewLocation(bindingView);
        int left = location.left;
        // Above: the bubble ends half an arrow below the view's top. Below: it starts half an
        // arrow above the view's bottom and is raised further by topCorrection.
        int top = above ? (location.top - popupHeight + imageView.getMeasuredHeight() / 2) : location.bottom -
                imageView.getMeasuredHeight() / 2 - topCorrection;
        // This centres the bubble on the view. A view at x 500 that is 100 wide, with a 300 wide
        // bubble, gives left = 500 + 50 - 150 = 400.
        left += (bindingView.getWidth() / 2) - (popupWidth / 2);

        // The left margin is applied first and then the right one. When the bubble fills all the
        // room between the margins, both give the same left of 40.
        if (left < HINT_LEFT_MARGIN) {
            left = HINT_LEFT_MARGIN;
        }

        if (left + popupWidth > rootViewContainer.getWidth() - HINT_RIGHT_MARGIN) {
            left = rootViewContainer.getWidth() - HINT_RIGHT_MARGIN - popupWidth;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The arrow's margin is the view's centre measured from the bubble's left, minus half the
        // arrow's width. In the example above that is 150 minus half the arrow's width, so the
        // arrow still points at the view's centre after the bubble was pushed back inside the
        // margins.
        lp.leftMargin = (bindingView.getWidth() / 2) + location.left - left - (imageView.getMeasuredWidth() / 2);
        imageView.setLayoutParams(lp);

        hintPopup.setContentView(popupLayout);
        hintPopup.setWidth(popupWidth);
        hintPopup.setHeight(popupHeight);
        hintPopup.setTouchable(true);
        hintPopup.setOutsideTouchable(true);
        hintPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Every touch event the popup receives dismisses it and is consumed, so the touch does not
        // reach the bubble's content.
        hintPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                hintPopup.dismiss();
                return true;
            }
        });

        hintPopup.showAtLocation(popupLayout, Gravity.NO_GRAVITY, left, top);

        return hintPopup;
    }

    /**
     * Left and top come from getLocationOnScreen, and bottom adds the view's full height to the
     * top.
     */
    private static Rect getViewLocation(final View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);

        Rect location = new Rect();
        location.left = loc[0];
        location.top = loc[1];
        location.right = location.left + view.getWidth() / 2;
        location.bottom = location.top + view.getHeight();
        return location;
    }
}
