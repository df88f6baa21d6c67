/*
 * Lets the user pick a country and type a phone number, checks the pair with libphonenumber, and
 * requests a code through NetworkManager before opening the code-entry screen. onCreate binds the
 * views, then either guesses a country from the SIM or network or restores the saved one.
 * mSelectedCountry is shared by validation, the send request, the preference writes and the
 * country labels, and it is saved across recreation. sendCode relies on isPhoneNumberValid having
 * copied the input into mUserPhone. Picker results update the selection, and a successful login
 * result is passed back to this screen's caller.
 */
package com.dalmenix.app.ui.activity.auth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.entity.Country;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.net.listener.OnCodeSentListener;
import com.dalmenix.app.ui.activity.AbstractActivityComponent;
import com.dalmenix.app.ui.activity.ActivityModule;
import com.dalmenix.app.ui.activity.PerActivityScope;

import dagger.Component;

import java.util.Locale;

import javax.inject.Inject;

public class SendCodeActivity extends AuthBaseActivity {

    public static final String TAG = SendCodeActivity.class.getSimpleName();
    /**
     * Prefixing the full class name keeps this key distinct from other keys stored in the same
     * Bundle.
     */
    private static final String SAVED_STATE_KEY_COUNTRY = SendCodeActivity.class.getName()
            + ".saved_state.country";
    /**
     * Request code for the country picker; it must differ from REQUEST_CODE_NEED_LOGIN, which
     * onActivityResult also switches on.
     */
    private static final int RC_CHOOSE_COUNTRY = 1;

    @InjectView(R.id.auth_page_country_code)
    TextView mCountryCode;
    @InjectView(R.id.enter_phone_edit_text_view)
    EditText mEnterPhoneEditTextView;
    @InjectView(R.id.error_text_view)
    TextView mErrorTextView;
    @InjectView(R.id.auth_page_choose_country_page)
    TextView mOpenCountryChoose;

    @Inject
    NetworkManager mNetworkManager;
    @Inject
    DalmenixPreferences mPrefs;

    /**
     * Raw text as typed, without the country's phone code; it is overwritten on every call to
     * isPhoneNumberValid.
     */
    private String mUserPhone;
    private Country mSelectedCountry;

    /**
     * The given flags replace any the Intent already had, and no result is expected back.
     */
    public static void showActivity(Context context, int flags) {
        Intent intent = new Intent(context, SendCodeActivity.class);
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    /**
     * A caller that starts the screen this way receives RESULT_OK when a login completes, relayed
     * by the REQUEST_CODE_NEED_LOGIN branch of onActivityResult.
     */
    public static void showActivityForResult(Activity activity, int requestCode) {
        final Intent intent = new Intent(activity, SendCodeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_code_activity);
        // Views must be bound here, after setContentView and before any of the code below touches
        // the phone field or the country labels.
        ButterKnife.inject(this);

        final InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEnterPhoneEditTextView, InputMethodManager.SHOW_FORCED);

        mEnterPhoneEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true only for Done marks that action as handled, so the editor's
                // default response to it is skipped; every other action falls through to the
                // default.
                return actionId == EditorInfo.IME_ACTION_DONE;
            }
        });
        mEnterPhoneEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any edit clears the error message and restores the normal text colour that a
                // failed validation turned red.
                hideErrorView();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Puts the cursor after any text already in the field.
        mEnterPhoneEditTextView.setSelection(mEnterPhoneEditTextView.getText().length());

        // A fresh start guesses the country, while a recreation restores the saved one, so a
        // country the user picked is not replaced by the guess.
        if (savedInstanceState == null) {
            preSelectCountry();
        } else {
            mSelectedCountry = savedInstanceState.getParcelable(SAVED_STATE_KEY_COUNTRY);
            updateCountryInfo();
        }

        mAnalyticsManager.screenEnterPhone();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes this screen whenever it returns to the foreground after the user has become
        // authorized.
        if (mPrefs.isAuthorized()) {
            finish();
        }
    }

    @Override
    protected void onFinishLogin(String authCode) {
        super.onFinishLogin(authCode);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, so the chosen country survives rotation and process recreation.
        outState.putParcelable(SAVED_STATE_KEY_COUNTRY, mSelectedCountry);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up button behaves like the back key.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RC_CHOOSE_COUNTRY:
                // A cancelled picker or missing data leaves the current selection unchanged.
                if (resultCode == RESULT_OK && data != null) {
                    mSelectedCountry = data.getParcelableExtra(
                            ChooseCountryActivity.RESULT_EXTRA_KEY_COUNTRY);
                    updateCountryInfo();
                }
                break;
            // A successful result under the login request code is passed on to this screen's caller, and
            // then this screen closes.
            case REQUEST_CODE_NEED_LOGIN:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.send_code_button)
    public void sendCode() {
        mAnalyticsManager.eventSendCode();
        // Validation must run first: it copies the typed text into mUserPhone, which the request
        // and the success callback both read.
        if (isPhoneNumberValid()) {
            hideErrorView();
            final ProgressDialog dialog = new ProgressDialog(this);
            // The dialog cannot be cancelled, so the user waits until one of the four callbacks
            // below dismisses it; each of them does.
            dialog.setCancelable(false);
            dialog.setMessage(getString(R.string.SENDING_CODE));
            dialog.show();
            // The number sent is the phone code joined directly to the typed text, with no plus
            // sign, unlike the string built for validation.
            mNetworkManager.getCode(mSelectedCountry.getPhoneCode() + mUserPhone, new OnCodeSentListener() {
                @Override
                public void onSuccess() {
                    dialog.dismiss();
                    // Stores the send time, the full number and the country's code in preferences
                    // before the code-entry screen opens.
                    mPrefs.setSmsLastSendTime(System.currentTimeMillis());
                    mPrefs.setUserPhoneNumber(mSelectedCountry.getPhoneCode() + mUserPhone);
                    mPrefs.setUserCountryCode(mSelectedCountry.getCode());
                    showEnterCodePage();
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
        } else {
            // The red text marks the bad number until the next edit resets it through
            // hideErrorView.
            mEnterPhoneEditTextView.setTextColor(getResources().getColor(R.color.error_text_color));
            showErrorView(R.string.WRONG_PHONE_FORMAT_ERROR);
        }
    }

    private void hideErrorView() {
        mErrorTextView.setVisibility(View.GONE);
        mEnterPhoneEditTextView.setTextColor(getResources().getColor(R.color.sign_in_text_color));
    }

    private void showErrorView(final int text) {
        // Posting to the view runs the update on the UI thread whatever thread calls this, which
        // lets the network callbacks use it.
        mErrorTextView.post(new Runnable() {
            @Override
            public void run() {
                mErrorTextView.setText(text);
                mErrorTextView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Parses "+", the selected country's phone code and the typed text, with the country's code as
     * the region, and accepts only what libphonenumber judges a valid number; a parse failure
     * counts as invalid. For example, phone code 44 and input 2071234567 are parsed as
     * +442071234567. As a side effect the typed text is stored in mUserPhone.
     */
    public boolean isPhoneNumberValid() {
        mUserPhone = mEnterPhoneEditTextView.getText().toString();
        final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        boolean isValid;
        try {
            final Phonenumber.PhoneNumber numberProto = phoneUtil.parse(
                    "+" + mSelectedCountry.getPhoneCode() + mUserPhone,
                    mSelectedCountry.getCode());
            isValid = phoneUtil.isValidNumber(numberProto);
        } catch (NumberParseException e) {
            Log.d(TAG, "Error phone number parsing", e);
            isValid = false;
        }
        return isValid;
    }

    @OnClick(R.id.auth_page_choose_country_page)
    public void openCountryChooseActivity() {
        mAnalyticsManager.eventChooseCountry();
        // Passes the current selection along; the picker's answer comes back through
        // onActivityResult under RC_CHOOSE_COUNTRY.
        ChooseCountryActivity.showActivityForResult(
                this, RC_CHOOSE_COUNTRY, mSelectedCountry);
    }

    private void showEnterCodePage() {
        EnterCodeActivity.showActivityForResult(this, mSelectedCountry, mUserPhone);
    }

    private void updateCountryInfo() {
        // Called after every change to mSelectedCountry, so the code and name labels stay in step
        // with it.
        mCountryCode.setText(mSelectedCountry.getPhoneCode());
        mOpenCountryChoose.setText(mSelectedCountry.getName());
    }

    private void preSelectCountry() {
        final String userCountry = getUserCountry();
        if (userCountry != null) {
            // The first entry whose code equals the lower-case ISO code wins; codes stored in
            // another case never match.
            for (Country country : Country.COUNTRIES) {
                if (country.getCode().equals(userCountry)) {
                    mSelectedCountry = country;
                    break;
                }
            }
        }
        // Reached when no country was detected or none matched; the index below counts from the
        // end of the list, so it depends on the list's order and needs at least nine entries.
        if (mSelectedCountry == null) {
            // Fixed default entry when the device country is unknown or not listed.
            mSelectedCountry = Country.COUNTRIES.get(Country.COUNTRIES.size() - 9);
        }
        updateCountryInfo();
    }

    @Nullable
    private String getUserCountry() {
        String country = null;
        try {
            final TelephonyManager tm = (TelephonyManager) getSystemService(
                    Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            // The SIM's country is preferred, but only as a two-letter code, lower-cased with a
            // fixed locale so the result does not vary with the device language; "GB" becomes
            // "gb".
            if (simCountry != null && simCountry.length() == 2) {
                country = simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                final String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) {
                    country = networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Get user country failed", e);
        }
        return country;
    }

    @Override
    protected void createComponentAndInjectActivity() {
        // Builds an activity-scoped component from the application's component and an
        // ActivityModule for this activity, then injects mNetworkManager, mPrefs and the
        // superclass's injected fields.
        Dagger_SendCodeActivity_ActivityComponent.builder()
                .applicationComponent(DalmenixApplication.getComponent(this))
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    // CHECKSTYLE:OFF
    @PerActivityScope
    @Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
    public interface ActivityComponent extends AbstractActivityComponent {

        void inject(SendCodeActivity sendCodeActivity);
    }
    // CHECKSTYLE:ON
}
