/*
 * A text view used as a button that calls its click listener directly instead of going through
 * View.performClick, so the framework's click sound effect is not played.
 */
package com.dalmenix.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Class for buttons that do not play the click sound effect.
 * */
public class SilentButton extends TextView {

    private OnClickListener mOnClickListener;

    public SilentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SilentButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performClick() {
        // With no listener it returns false, meaning no click was handled.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(this);
            return true;
        }
        return false;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        // The copy is kept because performClick no longer calls super, and super is what reads the
        // stored listener.
        mOnClickListener = listener;
    }
}
