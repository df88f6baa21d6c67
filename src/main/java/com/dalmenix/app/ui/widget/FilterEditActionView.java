/*
 * A collapsible action-bar search field. Each distinct change typed into the inner edit text goes
 * to an OnFilterTextChangeListener. The clear button empties the field, and the done button calls
 * an OnDoneBtnClickListener. Expanding the action view resets the text, focuses the field and
 * shows the soft keyboard by posting a runnable; collapsing empties the text, clears focus and
 * hides the keyboard. To show the keyboard, the input method manager's showSoftInputUnchecked is
 * tried through reflection, with the public showSoftInput as the fallback. mClearingFocus is set
 * only while clearFocus runs, so focus requests that arrive in that window are refused.
 */
package com.dalmenix.app.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.CollapsibleActionView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.app.R;

import java.lang.reflect.Method;

public class FilterEditActionView extends FrameLayout implements CollapsibleActionView {

    /**
     * True between onActionViewExpanded and onActionViewCollapsed; a second expand while it is
     * true does nothing, so the text is not wiped again.
     */
    private boolean mExpandedInActionView;
    private boolean mClearingFocus;

    private final EditText mFilterTextView;
    private final TextView mDoneButton;
    private final ImageView mClearButton;

    /**
     * Last text seen by the watcher, kept as a String so the next change can be compared by
     * content. It starts null, so the first change is always reported, even when the new text is
     * empty.
     */
    private CharSequence mOldFilterText;

    /**
     * Built once for the class; its constructor looks up the hidden method a single time for every
     * instance.
     */
    static final EditTextViewReflector HIDDEN_METHOD_INVOKER = new EditTextViewReflector();

    private OnFilterTextChangeListener mOnFilterTextChangeListener;
    private OnDoneBtnClickListener mOnDoneBtnClickListener;

    public FilterEditActionView(Context context) {
        this(context, null);
    }

    public FilterEditActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterEditActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.share_all_filter_action_view, this, true);


        // Replaces whatever layout params were assigned with match-parent in both directions.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mFilterTextView = (EditText) findViewById(R.id.search_edit);
        mFilterTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void onTextChanged(CharSequence newText, int start, int before, int count) {
                // Runs for every change, including ones with unchanged content, so the clear
                // button's visibility always follows the current text.
                updateButtonStates();

                // Only a change in content is reported. For example, setting "" when the last seen
                // text was "" updates the buttons but calls no listener.
                if (mOnFilterTextChangeListener != null && !TextUtils.equals(newText, mOldFilterText)) {
                    mOnFilterTextChangeListener.onFilterTextChange(newText.toString());
                }

                mOldFilterText = newText.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mDoneButton = (TextView) findViewById(R.id.done_btn);
        mDoneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDoneBtnClickListener != null) {
                    mOnDoneBtnClickListener.onDone();
                }
            }
        });
        mClearButton = (ImageView) findViewById(R.id.clear_edit);
        mClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null is passed so setFilterText skips moving the cursor; the watcher still fires
                // and reports the now empty text if it differs from the last seen text.
                setFilterText(null);
            }
        });
    }

    @Override
    public void onActionViewCollapsed() {
        // Emptying the text goes through the watcher, so the filter listener hears the reset
        // before focus is dropped.
        setFilterText("");
        clearFocus();
        mExpandedInActionView = false;
    }

    @Override
    public void onActionViewExpanded() {
        if (!mExpandedInActionView) {
            mExpandedInActionView = true;

            // The reset happens on each fresh expand; the watcher reports it only if the last seen
            // text was not already empty.
            mFilterTextView.setText("");

            // The keyboard request is posted, so it runs after requestFocus below has given the
            // field focus.
            setImeVisibility(true);
            mFilterTextView.requestFocus();
        }
    }

    public void setOnFilterTextChangeListener(OnFilterTextChangeListener l) {
        mOnFilterTextChangeListener = l;
    }

    public void setOnDoneBtnClickListener(OnDoneBtnClickListener l) {
        mOnDoneBtnClickListener = l;
    }

    public CharSequence getFilterText() {
        return mFilterTextView.getText();
    }

    public void setFilterText(CharSequence filterText) {
        // After setting "cat", the cursor is moved to position 3, the end of the text; a null text
        // skips this step.
        mFilterTextView.setText(filterText);
        if (filterText != null) {
            mFilterTextView.setSelection(mFilterTextView.length());
        }
    }

    private final Runnable mShowImeRunnable = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                HIDDEN_METHOD_INVOKER.showSoftInputUnchecked(imm, FilterEditActionView.this, 0);
            }
        }
    };

    /**
     * While clearFocus is in progress this returns false without asking the superclass, so focus
     * cannot be handed back to this view during the clearing.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return !mClearingFocus && super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void clearFocus() {
        // The flag must be raised before super.clearFocus, where focus may be requested again, and
        // it is lowered only after the inner field has also let go.
        mClearingFocus = true;
        setImeVisibility(false);
        super.clearFocus();
        mFilterTextView.clearFocus();
        mClearingFocus = false;
    }

    /**
     * Showing is deferred through the view's message queue. Hiding first cancels any pending show,
     * so a queued show cannot reopen the keyboard after the hide.
     */
    private void setImeVisibility(final boolean visible) {
        if (visible) {
            post(mShowImeRunnable);
        } else {
            removeCallbacks(mShowImeRunnable);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    private void updateButtonStates() {

        // INVISIBLE rather than GONE keeps the button's space in the layout whether or not there
        // is text.
        mClearButton.setVisibility(!TextUtils.isEmpty(mFilterTextView.getText()) ? VISIBLE : INVISIBLE);
    }

    /**
     * Holds the reflective handle to InputMethodManager.showSoftInputUnchecked, which stays null
     * if the lookup threw NoSuchMethodException.
     */
    private static class EditTextViewReflector {
        private Method showSoftInputUnchecked;

        EditTextViewReflector() {
            try {
                showSoftInputUnchecked = InputMethodManager.class.getMethod(
                        "showSoftInputUnchecked", int.class, ResultReceiver.class);
                showSoftInputUnchecked.setAccessible(true);
            } catch (NoSuchMethodException nsme) {
            }
        }

        /**
         * The hidden method is invoked with the flags and a null ResultReceiver and takes no view,
         * so view is used only by the public call.
         */
        void showSoftInputUnchecked(InputMethodManager imm, View view, int flags) {
            if (showSoftInputUnchecked != null) {
                try {
                    showSoftInputUnchecked.invoke(imm, flags, null);
                    return;
                } catch (Exception e) {
                }
            }
            // Hidden method call failed, fall back to the public version.
            imm.showSoftInput(view, flags);
        }
    }

    public interface OnDoneBtnClickListener {
        void onDone();
    }

    public interface OnFilterTextChangeListener {
        void onFilterTextChange(String filterText);
    }
}
