package com.dalmenix.app.net.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;
import android.util.Log;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.net.listener.OnLoginListener;
import com.dalmenix.app.ui.activity.BroadcastsReceiverScope;
import com.dalmenix.app.ui.activity.auth.AuthBaseActivity;

import dagger.Component;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Watches incoming SMS. For messages mentioning "camera" it tries every six-digit run as a login
 * auth code for the stored phone number.
 */
public class IncomingSmsReceiver extends BroadcastReceiver {

    private static final String TAG = IncomingSmsReceiver.class.getSimpleName();
    /**
     * Any six consecutive digits match, even inside longer runs. With find(), "123456789012"
     * yields "123456" and then "789012".
     */
    public static final Pattern SMS_WITH_6_DIGITS_PATTERN = Pattern.compile("(\\d{6})");

    @Inject
    NetworkManager mNetworkManager;
    @Inject
    DalmenixPreferences mDalmenixPreferences;

    @BroadcastsReceiverScope
    @Component(dependencies = ApplicationComponent.class)
    public interface BroadcastReceiverComponent {
        void inject(IncomingSmsReceiver incomingSmsReceiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new component is built on every broadcast, and the fields are injected before any
        // message is handled.
        Dagger_IncomingSmsReceiver_BroadcastReceiverComponent.builder()
                .applicationComponent(DalmenixApplication.getComponent(context))
                .build()
                .inject(this);

        //---get the SMS message passed in---
        Bundle bundle = intent.getExtras();
        SmsMessage[] msgs;
        if (bundle != null) {
            //---retrieve the SMS message received---
            Object[] pdusObj = (Object[]) bundle.get("pdus");
            if (pdusObj != null) {
                msgs = new SmsMessage[pdusObj.length];
                for (int i = 0; i < pdusObj.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                }
                StringBuilder fullBody = new StringBuilder();
                for (SmsMessage msg : msgs) {
                    fullBody.append(msg.getMessageBody());
                }
                handleMessage(context, fullBody.toString());
            }
        }
    }

    private void handleMessage(Context context, String body) {
        // Both sides are lowercased, so "Camera" or "CAMERA" also qualifies.
        String targetStr = "camera".toLowerCase();
        if (body.toLowerCase().contains(targetStr)) {
            Matcher m = SMS_WITH_6_DIGITS_PATTERN.matcher(body);
            // Every match starts its own login request; nothing stops after the first one.
            while (m.find()) {
                String authCode = m.group(0);
                tryToDoLogin(context, authCode);
            }
        }
    }

    private void tryToDoLogin(final Context context, final String authCode) {
        mNetworkManager.doLogin(mDalmenixPreferences.getUserPhoneNumber(), authCode, mDalmenixPreferences.getUserCountryCode(), new OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                Log.i(TAG, "Login success.");
                // The code travels with the broadcast so auth screens listening locally can react
                // to the completed login.
                Intent intent = new Intent(AuthBaseActivity.ACTION_LOGIN_FINISHED);
                intent.putExtra(AuthBaseActivity.EXTRA_AUTH_CODE, authCode);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onLoginFailed() {

            }

            @Override
            public void onInvalidAuthCode() {

            }

            @Override
            public void onConnectionError() {

            }
        });
    }
}
