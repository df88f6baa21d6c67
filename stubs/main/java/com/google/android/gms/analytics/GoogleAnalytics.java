/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics of Google Play services
 * (play-services-analytics), which is not served here. Only the members the app calls. It reads
 * the tracker configuration it is given and sends nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private final Context mContext;

    private GoogleAnalytics(Context context) {
        mContext = context;
    }

    /**
     * One instance per application; a new application (as each test starts one) gets a new one.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != applicationContext) {
            sInstance = new GoogleAnalytics(applicationContext);
        }
        return sInstance;
    }

    /**
     * A tracker configured from an XML resource of named {@code <string>}, {@code <bool>} and
     * {@code <integer>} entries, as Play services reads it (e.g. ga_trackingId).
     */
    public Tracker newTracker(int configResId) {
        Map<String, String> config = new HashMap<String, String>();
        XmlResourceParser parser = mContext.getResources().getXml(configResId);
        try {
            String name = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    name = parser.getAttributeValue(null, "name");
                } else if (event == XmlPullParser.TEXT && name != null) {
                    config.put(name, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    name = null;
                }
            }
        } catch (XmlPullParserException e) {
            throw new IllegalArgumentException("Bad tracker configuration " + configResId, e);
        } catch (IOException e) {
            throw new IllegalArgumentException("Bad tracker configuration " + configResId, e);
        } finally {
            parser.close();
        }
        return new Tracker(config);
    }
}
