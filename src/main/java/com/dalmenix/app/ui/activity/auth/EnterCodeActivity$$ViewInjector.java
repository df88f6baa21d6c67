/*
 * Binds EnterCodeActivity's layout to its fields and click handlers. inject looks up each view by
 * id in source, casts it to the field's type, and routes clicks through debouncing listeners to
 * resendCode, codeClick and enterCode. reset drops the view references. The six digit views are
 * looked up twice: once to attach the shared codeClick handler and once to build the ordered
 * mNumberEdits list.
 */
package com.dalmenix.app.ui.activity.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmenix.app.R;

public class EnterCodeActivity$$ViewInjector {
  /**
   * Each quoted string names the field or method a view is bound for, and the finder uses it in
   * its error message when a required view is absent.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmenix.app.ui.activity.auth.EnterCodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hidden_edit_text_view, "field 'mHiddenEditTextView'");
    target.mHiddenEditTextView = (EditText) view;
    view = finder.findRequiredView(source, R.id.resend_code_button, "field 'mResendButton' and method 'resendCode'");
    target.mResendButton = (TextView) view;
    // DebouncingOnClickListener collapses taps that arrive before the previous click has been
    // handled, so a quick burst of taps on resend runs resendCode once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.resendCode();
        }
      });
    target.mErrorTextView = (TextView) finder.findRequiredView(source, R.id.error_text_view, "field 'mErrorTextView'");
    // All six digit views share codeClick. They only display digits, so tapping any of them just
    // brings up the keyboard.
    view = finder.findRequiredView(source, R.id.number_one, "method 'codeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.codeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.number_two, "method 'codeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.codeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.number_three, "method 'codeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.codeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.number_four, "method 'codeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.codeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.number_five, "method 'codeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.codeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.number_six, "method 'codeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.codeClick();
        }
      });
    // The done button submits the code manually. The activity can also submit it automatically
    // after a delay.
    view = finder.findRequiredView(source, R.id.done_enter_code_button, "method 'enterCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.enterCode();
        }
      });
    // List order from one to six is the digit position: afterTextChanged writes character i of the
    // hidden field into element i.
    target.mNumberEdits = ButterKnife.Finder.listOf(
        (TextView) finder.findRequiredView(source, R.id.number_one, "mNumberEdits"),
        (TextView) finder.findRequiredView(source, R.id.number_two, "mNumberEdits"),
        (TextView) finder.findRequiredView(source, R.id.number_three, "mNumberEdits"),
        (TextView) finder.findRequiredView(source, R.id.number_four, "mNumberEdits"),
        (TextView) finder.findRequiredView(source, R.id.number_five, "mNumberEdits"),
        (TextView) finder.findRequiredView(source, R.id.number_six, "mNumberEdits"));
  }

  /**
   * Only the view fields are cleared; the click listeners stay attached to the views themselves.
   */
  public static void reset(com.dalmenix.app.ui.activity.auth.EnterCodeActivity target) {
    target.mHiddenEditTextView = null;
    target.mResendButton = null;
    target.mErrorTextView = null;
    target.mNumberEdits = null;
  }
}
