/*
 * Stand-in for com.dalmenix.core.LSSoundManager of the native Dalmenix engine (not served): the
 * engine's sound player. It keeps whether the active filter's sound plays and reads the device
 * volume through the context it is given.
 */
package com.dalmenix.core;

import android.content.Context;
import android.media.AudioManager;

public class LSSoundManager {

    private static Context sContext;
    private static boolean sSoundEnabled;

    public static synchronized void setContext(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** True when the media stream is muted, so a filter's sound would not be heard. */
    public static synchronized boolean isVolumeOff() {
        if (sContext == null) {
            return false;
        }
        AudioManager audioManager = (AudioManager) sContext.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }

    /** Turns the active filter's sound on or off. */
    public static synchronized void setSoundEnabled(boolean enabled) {
        sSoundEnabled = enabled;
    }

    public static synchronized boolean isSoundEnabled() {
        return sSoundEnabled;
    }

    /** Stops every sound. */
    public static synchronized void release() {
        sSoundEnabled = false;
    }
}
