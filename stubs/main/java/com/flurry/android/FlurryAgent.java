/*
 * Stand-in for com.flurry.android.FlurryAgent of the Flurry analytics SDK, which is not served
 * here. Only the members the app calls. It keeps what it is given and sends nothing.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    private static int sLogLevel;
    private static Context sContext;
    private static String sApiKey;

    private FlurryAgent() {
    }

    public static void setLogLevel(int logLevel) {
        sLogLevel = logLevel;
    }

    public static void init(Context context, String apiKey) {
        sContext = context.getApplicationContext();
        sApiKey = apiKey;
    }
}
