/*
 * Opens the SMS app through an intent addressed to one number, with the body prefilled.
 */
package com.dalmenix.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SendSmsUtils {

    public static final String URI_STRING = "sms:";
    public static final String SMS_BODY = "sms_body";

    public static void sendSmsViaIntent(Context context, String text, String phoneNumber) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        // Example: "5551234" becomes "sms:5551234".
        sendIntent.setData(Uri.parse(URI_STRING + phoneNumber));
        sendIntent.putExtra(SMS_BODY, text);
        // Throws ActivityNotFoundException if no app handles it.
        context.startActivity(sendIntent);
    }
}
