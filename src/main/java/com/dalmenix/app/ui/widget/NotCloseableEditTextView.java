/*
 * An EditText whose onKeyPreIme consumes every key event before the input method sees it. A Back
 * press while the keyboard is up is therefore taken by this view and not by the keyboard.
 */
package com.dalmenix.app.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class NotCloseableEditTextView extends EditText {

    private static final String TAG = NotCloseableEditTextView.class.getSimpleName();

    public NotCloseableEditTextView(Context context) {
        super(context);
    }

    public NotCloseableEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotCloseableEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode,@NonNull KeyEvent event) {
        return true;
    }
}
