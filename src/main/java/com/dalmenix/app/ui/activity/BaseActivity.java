/*
 * Common base for the app's activities. onCreate calls the subclass's
 * createComponentAndInjectActivity right after super.onCreate. While the activity is resumed, it
 * listens on the local broadcast manager for the rate and update actions. A rate broadcast opens
 * RateActivity; an update broadcast replaces any shown update dialog with a new one. onPause
 * unregisters both receivers and dismisses the dialog, so both actions take effect only between
 * onResume and onPause.
 */
package com.dalmenix.app.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.dalmenix.app.config.DeviceCompatibilityManager;
import com.dalmenix.app.data.AnalyticsManager;
import com.dalmenix.app.data.RateAppManager;

import javax.inject.Inject;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Subclasses build their component and inject themselves here. Because it runs right after
     * super.onCreate, injected fields such as mAnalyticsManager are ready for the rest of a
     * subclass's onCreate.
     */
    protected abstract void createComponentAndInjectActivity();

    public static final int REQUEST_CODE_NEED_LOGIN = 100;

    public static final int REQUEST_CODE_NEED_HIDE_MESSAGES_SCREEN = 101;

    @Inject
    public AnalyticsManager mAnalyticsManager;

    /**
     * Holds at most one update dialog; null when none is shown.
     */
    private AlertDialog mUpdateAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createComponentAndInjectActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mRateBroadcastReceiver,
                new IntentFilter(RateAppManager.RATE_ACTION));
        LocalBroadcastManager.getInstance(this).registerReceiver(mUpdateAppReceiver,
                new IntentFilter(DeviceCompatibilityManager.UPDATE_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRateBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUpdateAppReceiver);
        // Dismissed here so no update dialog remains once the receivers stop listening.
        dismissAlertDialog();
    }

    /**
     * Safe to call repeatedly; the null check makes a second call a no-op.
     */
    private void dismissAlertDialog() {
        if (mUpdateAlertDialog != null) {
            mUpdateAlertDialog.dismiss();
            mUpdateAlertDialog = null;
        }
    }

    private BroadcastReceiver mRateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RateActivity.showActivity(BaseActivity.this);
        }
    };

    private BroadcastReceiver mUpdateAppReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The earlier dialog is dismissed first, so repeated update broadcasts never leave two
            // dialogs open.
            dismissAlertDialog();
            mUpdateAlertDialog = DeviceCompatibilityManager.showUpdateAlert(BaseActivity.this, intent);
        }
    };
}
