/*
 * Screen where the user types a six-digit SMS code and logs in with it. Typing goes to a hidden
 * EditText whose TextWatcher copies each character into six digit views and, once six are present,
 * schedules enterCode 500 ms later on mUiHandler. enterCode joins the intent's Country phone code
 * and phone extra, sends them with the code to NetworkManager.doLogin and, on success, stores the
 * user details, broadcasts ACTION_LOGIN_FINISHED and finishes. The resend button counts down 120
 * seconds after each send, and onResume rebuilds that countdown from the send time kept in
 * preferences.
 */
package com.dalmenix.app.ui.activity.auth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.entity.Country;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.net.listener.OnCodeSentListener;
import com.dalmenix.app.net.listener.OnLoginListener;
import com.dalmenix.app.ui.activity.AbstractActivityComponent;
import com.dalmenix.app.ui.activity.ActivityModule;
import com.dalmenix.app.ui.activity.PerActivityScope;

import dagger.Component;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class EnterCodeActivity extends AuthBaseActivity {

    public static final String TAG = EnterCodeActivity.class.getSimpleName();

    @Inject
    DalmenixPreferences mPrefs;

    @Inject
    NetworkManager mNetworkManager;

    @InjectView(R.id.hidden_edit_text_view)
    EditText mHiddenEditTextView;

    @InjectView(R.id.resend_code_button)
    TextView mResendButton;

    @InjectView(R.id.error_text_view)
    TextView mErrorTextView;

    @InjectViews({
            R.id.number_one, R.id.number_two, R.id.number_three,
            R.id.number_four, R.id.number_five, R.id.number_six
    })
    List<TextView> mNumberEdits;

    /**
     * enterCode and resendCode read both extras back from getIntent().getExtras(), so a launch
     * must carry them; both launchers below put them in.
     */
    private static final String EXTRA_KEY_COUNTRY = EnterCodeActivity.class.getName() + ".extra.country";
    private static final String EXTRA_KEY_PHONE = EnterCodeActivity.class.getName() + ".extra.phone";

    private CountDownTimer mResendTimer;
    private InputMethodManager mImm;
    /**
     * Bound to the main looper, so the delayed auto-submit runs on the UI thread. It only ever
     * holds that one callback, which is why removeCallbacksAndMessages(null) can clear it
     * wholesale.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    private static final int MILLIS_IN_SECOND = 1000;
    /**
     * 120 * 1000 = 120000 ms must pass between sends.
     */
    private static final int MILLIS_TO_RESEND = 120 * MILLIS_IN_SECOND;

    /**
     * True between onResume and onPause, so a timer that finishes outside that window leaves the
     * resend button as it is.
     */
    private boolean mIsRunning;

    public static void showActivity(final Activity activity, Country country, String phone) {
        Intent intent = new Intent(activity, EnterCodeActivity.class);
        intent.putExtra(EXTRA_KEY_COUNTRY, country);
        intent.putExtra(EXTRA_KEY_PHONE, phone);
        activity.startActivity(intent);
    }

    /**
     * Uses the same extras as showActivity, but the caller gets RESULT_OK or RESULT_CANCELED back
     * through onActivityResult.
     */
    public static void showActivityForResult(final Activity activity, Country country, String phone) {
        Intent intent = new Intent(activity, EnterCodeActivity.class);
        intent.putExtra(EXTRA_KEY_COUNTRY, country);
        intent.putExtra(EXTRA_KEY_PHONE, phone);
        // The request code is always REQUEST_CODE_NEED_LOGIN.
        activity.startActivityForResult(intent, REQUEST_CODE_NEED_LOGIN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_code_activity);
        ButterKnife.inject(this);

        mHiddenEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any edit hides the error message and restores the normal digit color.
                hideErrorView();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The digit views are blanked first so that removed characters disappear. Then
                // character i goes into view i, so the text "123" fills the first three views and
                // leaves the last three empty.
                clearEnteredCode();
                for (int i = 0; i < editable.length(); i++) {
                    mNumberEdits.get(i).setText("" + editable.charAt(i));
                }

                checkEnteredCode();
            }
        });
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mAnalyticsManager.screenEnterSmsCode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsRunning = true;
        // Stays 0 when no send time is stored, so the resend button is shown at once.
        long timeToResend = 0;
        if (mPrefs.hasSmsLastSendTime()) {
            // Remaining wait: a code sent 75000 ms ago gives last + 120000 - now = 45000 ms, so
            // the countdown starts at 45 seconds. A send older than 120 s gives a value of 0 or
            // less, and the button is shown.
            timeToResend = mPrefs.getSmsLastSendTime() + MILLIS_TO_RESEND - System.currentTimeMillis();
        }

        if (timeToResend > 0) {
            startResendTimer(timeToResend);
        } else {
            showResendButton();
        }

        mHiddenEditTextView.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsRunning = false;
        if (mResendTimer != null) {
            // Cancelled so a paused screen stops ticking; onResume builds a fresh timer from the
            // stored send time.
            mResendTimer.cancel();
            mResendTimer = null;
        }
    }

    @OnClick({R.id.number_one, R.id.number_two, R.id.number_three, R.id.number_four, R.id.number_five, R.id.number_six})
    void codeClick() {
        // The digit views take no input of their own; this forces the keyboard up for the hidden
        // field that receives the typing.
        mImm.showSoftInput(mHiddenEditTextView, InputMethodManager.SHOW_FORCED);
    }

    @OnClick(R.id.done_enter_code_button)
    public void enterCode() {
        // Drops a pending auto-submit so that a manual tap and the delayed call do not both start
        // a login.
        mUiHandler.removeCallbacksAndMessages(null);

        mAnalyticsManager.eventDoneEnterSmsCode();

        String enteredCode = mHiddenEditTextView.getText().toString();

        // Any length other than six is rejected here without a network call, and the digits turn
        // to the error color.
        if (enteredCode.length() != 6) {
            highlightNumbers();
            showErrorView(R.string.INVALID_VERIFICATION_CODE_ERROR);
        } else if (mPrefs.isAuthorized()) {
            Toast.makeText(this, getString(R.string.LOGIN_SUCCESSFULLY), Toast.LENGTH_LONG).show();
            finish();
        } else {

            final ProgressDialog dialog = new ProgressDialog(EnterCodeActivity.this);
            // Not cancelable, so the screen stays blocked until one of the four listener callbacks
            // dismisses the dialog.
            dialog.setCancelable(false);
            dialog.setMessage(getString(R.string.CHECKING_THE_CODE));
            dialog.show();

            final Country country = (Country) getIntent().getExtras().get(EXTRA_KEY_COUNTRY);
            final String userPhone = (String) getIntent().getExtras().get(EXTRA_KEY_PHONE);
            // Plain string concatenation: phone code "1" and phone "5550100" give "15550100".
            final String phoneNumber = country.getPhoneCode() + userPhone;

            mNetworkManager.doLogin(phoneNumber, enteredCode, country.getCode(), new OnLoginListener() {
                @Override
                public void onLoginSuccess() {
                    hideErrorView();
                    mPrefs.setUserPhoneNumber(phoneNumber);
                    mPrefs.setUserCountryCode(country.getCode());
                    // The full phone number is also stored as the user name.
                    mPrefs.setUserName(phoneNumber);
                    dialog.dismiss();
                    setResult(Activity.RESULT_OK);
                    hideKeyboard();
                    // Any AuthBaseActivity that is resumed at this moment receives this through
                    // its receiver.
                    LocalBroadcastManager.getInstance(EnterCodeActivity.this).sendBroadcast(new Intent(ACTION_LOGIN_FINISHED));
                    Toast.makeText(EnterCodeActivity.this, getString(R.string.LOGIN_SUCCESSFULLY), Toast.LENGTH_LONG).show();
                    finish();
                }

                @Override
                public void onLoginFailed() {
                    dialog.dismiss();
                    mHiddenEditTextView.requestFocus();
                    showErrorView(R.string.GENERAL_UNDEFINED_ERROR);
                }

                @Override
                public void onInvalidAuthCode() {
                    dialog.dismiss();
                    // The server rejected the code: the digits turn to the error color and the
                    // typed code stays so the user can correct it.
                    highlightNumbers();
                    showErrorView(R.string.INVALID_VERIFICATION_CODE_ERROR);
                }

                @Override
                public void onConnectionError() {
                    dialog.dismiss();
                    showErrorView(R.string.NO_INTERNET_CONNECTION_ERROR);
                }
            });
        }
    }


    public void highlightNumbers() {
        for (TextView text : mNumberEdits) {
            text.setTextColor(getResources().getColor(R.color.error_text_color));
        }
    }

    @OnClick(R.id.resend_code_button)
    public void resendCode() {
        mAnalyticsManager.eventReSendSmsCode();

        hideResendButton();
        // The countdown starts before the request answers, so the button stays off for the full
        // wait even when sending fails.
        startResendTimer(MILLIS_TO_RESEND);

        final ProgressDialog dialog = new ProgressDialog(EnterCodeActivity.this, ProgressDialog.THEME_HOLO_DARK);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.SENDING_CODE));
        dialog.show();

        // Only the digit views are blanked here; the hidden field is emptied once the send
        // succeeds.
        clearEnteredCode();

        final Country country = (Country) getIntent().getExtras().get(EXTRA_KEY_COUNTRY);
        String userPhone = (String) getIntent().getExtras().get(EXTRA_KEY_PHONE);
        final String phoneNumber = country.getPhoneCode() + userPhone;

        mNetworkManager.getCode(phoneNumber, new OnCodeSentListener() {
            @Override
            public void onSuccess() {
                dialog.dismiss();
                // Recording the send time lets onResume continue the countdown after the screen is
                // paused or recreated.
                mPrefs.setSmsLastSendTime(System.currentTimeMillis());
                hideErrorView();
                mHiddenEditTextView.setText("");
                mHiddenEditTextView.requestFocus();
            }

            @Override
            public void onFailure() {
                dialog.dismiss();
                showErrorView(R.string.GENERAL_UNDEFINED_ERROR);
            }

            @Override
            public void onInternalServerError() {
                dialog.dismiss();
                showErrorView(R.string.GENERAL_UNDEFINED_ERROR);
            }

            @Override
            public void onConnectionError() {
                dialog.dismiss();
                showErrorView(R.string.NO_INTERNET_CONNECTION_ERROR);
            }
        });
    }


    /**
     * Undoes both showErrorView and highlightNumbers. It runs on every text change and after a
     * successful login or send.
     */
    private void hideErrorView() {
        mErrorTextView.setVisibility(View.GONE);
        for (TextView text : mNumberEdits) {
            text.setTextColor(getResources().getColor(R.color.sign_in_text_color));
        }
    }

    private void showErrorView(int errorString) {
        mErrorTextView.setText(errorString);
        mErrorTextView.setVisibility(View.VISIBLE);
        // Focus goes back to the hidden field so the user can keep typing straight after an error.
        mHiddenEditTextView.requestFocus();
    }

    private void startResendTimer(long millisInFuture) {
        // Ticks once per second. millisUntilFinished / 1000 truncates, so 45500 ms is shown as 45.
        mResendTimer = new CountDownTimer(millisInFuture, MILLIS_IN_SECOND) {

            @Override
            public void onTick(long millisUntilFinished) {
                mResendButton.setText(getString(R.string.RESEND_CODE_IN, millisUntilFinished / MILLIS_IN_SECOND));
            }

            @Override
            public void onFinish() {
                if (mIsRunning) {
                    showResendButton();
                }
            }
        };
        mResendTimer.start();
    }

    public void showResendButton() {
        mResendButton.setText(getString(R.string.RESEND_CODE));
        mResendButton.setEnabled(true);
    }

    public void hideResendButton() {
        // Only disables the button; the label keeps the countdown text that onTick writes.
        mResendButton.setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller sees
        // RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        hideKeyboard();
        super.onBackPressed();
    }

    public void hideKeyboard() {
        mImm.hideSoftInputFromWindow(mHiddenEditTextView.getWindowToken(), 0);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home item acts exactly like back, including the cancelled result and
                // hiding the keyboard.
                onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void clearEnteredCode() {
        for (TextView text : mNumberEdits) {
            text.setText("");
        }
    }

    @Override
    protected void onFinishLogin(String authCode) {
        super.onFinishLogin(authCode);
        // Writing the received code into the hidden field runs the TextWatcher, which fills the
        // digits and schedules the automatic submit when there are six characters.
        mHiddenEditTextView.setText(authCode);
    }

    @Override
    public void finish() {
        // Clears a pending auto-submit so that enterCode cannot run on a finishing activity.
        mUiHandler.removeCallbacksAndMessages(null);
        super.finish();
    }

    private void checkEnteredCode() {
        Editable enteredCode = mHiddenEditTextView.getText();

        // Every change restarts the wait, so the code is submitted only 500 ms after the last edit
        // that leaves exactly six characters. Deleting a digit within that time cancels the
        // submit.
        mUiHandler.removeCallbacksAndMessages(null);

        if (enteredCode.length() == 6) {
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    enterCode();
                }
            }, TimeUnit.MILLISECONDS.toMillis(500));
        }
    }

    @Override
    protected void createComponentAndInjectActivity() {
        // Builds this screen's component from the application component and an ActivityModule for
        // this activity, then fills mPrefs and mNetworkManager.
        Dagger_EnterCodeActivity_ActivityComponent.builder()
                .applicationComponent(DalmenixApplication.getComponent(this))
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }


    @PerActivityScope
    @Component(
            dependencies = ApplicationComponent.class,
            modules = ActivityModule.class
    )
    public interface ActivityComponent extends AbstractActivityComponent {
        void inject(EnterCodeActivity target);
    }
}
