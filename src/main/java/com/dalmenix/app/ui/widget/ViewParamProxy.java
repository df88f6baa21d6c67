package com.dalmenix.app.ui.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Exposes a view's layout margins as int properties, so an ObjectAnimator can animate them by
 * name ("leftMargin", "rightMargin"). The view's parent must give it margin layout params.
 */
public class ViewParamProxy {

    private final View mView;

    public ViewParamProxy(View view) {
        mView = view;
    }

    public View getView() {
        return mView;
    }

    public void setLeftMargin(int leftMargin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
        params.leftMargin = leftMargin;
        mView.setLayoutParams(params);
    }

    public void setRightMargin(int rightMargin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
        params.rightMargin = rightMargin;
        mView.setLayoutParams(params);
    }
}
