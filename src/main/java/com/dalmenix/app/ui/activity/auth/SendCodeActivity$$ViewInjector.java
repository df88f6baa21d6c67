/*
 * Binds SendCodeActivity's views and click handlers from a layout source. inject looks up five
 * views by id, casts four of them into the activity's fields, and wires the country label to
 * openCountryChooseActivity and the send button to sendCode; reset clears those four fields again.
 */
package com.dalmenix.app.ui.activity.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmenix.app.R;

public class SendCodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SendCodeActivity target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and quotes the
    // descriptive string to name the field or method involved.
    view = finder.findRequiredView(source, R.id.enter_phone_edit_text_view, "field 'mEnterPhoneEditTextView'");
    target.mEnterPhoneEditTextView = (EditText) view;
    view = finder.findRequiredView(source, R.id.auth_page_choose_country_page, "field 'mOpenCountryChoose' and method 'openCountryChooseActivity'");
    target.mOpenCountryChoose = (TextView) view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap opens the country screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openCountryChooseActivity();
        }
      });
    view = finder.findRequiredView(source, R.id.auth_page_country_code, "field 'mCountryCode'");
    target.mCountryCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.error_text_view, "field 'mErrorTextView'");
    target.mErrorTextView = (TextView) view;
    // The send button is looked up only to attach its listener; it has no field, so reset has
    // nothing of it to clear and its listener stays attached.
    view = finder.findRequiredView(source, R.id.send_code_button, "method 'sendCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendCode();
        }
      });
  }

  public static void reset(SendCodeActivity target) {
    target.mEnterPhoneEditTextView = null;
    target.mOpenCountryChoose = null;
    target.mCountryCode = null;
    target.mErrorTextView = null;
  }
}
