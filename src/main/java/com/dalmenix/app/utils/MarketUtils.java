package com.dalmenix.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's listing in the store.
 */
public class MarketUtils {

    private static final String MARKET_DETAILS_URI = "market://details?id=";
    private static final String WEB_DETAILS_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Opens the listing of this app's package in the market app, or in the browser when no market
     * app is installed.
     */
    public static void openAppInGooglePlay(Activity activity) {
        String packageName = activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DETAILS_URI + packageName));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_DETAILS_URL + packageName));
        }
        activity.startActivity(intent);
    }
}
