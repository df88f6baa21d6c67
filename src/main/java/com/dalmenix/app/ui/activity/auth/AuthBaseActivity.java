/*
 * Lets auth screens react to a local "login finished" broadcast: while an activity is resumed, its
 * receiver takes the auth code from the intent and passes it to onFinishLogin, which by default
 * sets RESULT_OK.
 */
package com.dalmenix.app.ui.activity.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dalmenix.app.ui.activity.BaseActivity;

public abstract class AuthBaseActivity extends BaseActivity {

    public static final String ACTION_LOGIN_FINISHED = EnterCodeActivity.class.getName() + ".action.login_finished";

    public static final String EXTRA_AUTH_CODE = EnterCodeActivity.class.getName() + ".extra.auth_code";

    private BroadcastReceiver mLoginFinishedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The code is null when the broadcast carries no EXTRA_AUTH_CODE.
            String authCode = intent.getStringExtra(EXTRA_AUTH_CODE);
            onFinishLogin(authCode);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means only a resumed instance receives the
        // broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLoginFinishedReceiver, new IntentFilter(ACTION_LOGIN_FINISHED));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLoginFinishedReceiver);
    }

    /**
     * Overrides call super so that RESULT_OK is still set.
     */
    protected void onFinishLogin(String authCode) {
        setResult(RESULT_OK);
    }
}
