package com.dalmenix.app.net.sync;

import android.os.Handler;
import android.os.HandlerThread;

import com.dalmenix.app.ui.activity.SyncServiceScope;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the sync thread's Handler. The observers run their onChange on it, and SyncService
 * quits its looper in onDestroy, so it sits on its own HandlerThread, not on the main looper.
 */
@Module
public class SyncServiceModule {

    private final SyncService mService;

    public SyncServiceModule(SyncService service) {
        mService = service;
    }

    @Provides
    @SyncServiceScope
    Handler provideHandler() {
        HandlerThread thread = new HandlerThread(mService.getClass().getSimpleName());
        thread.start();
        return new Handler(thread.getLooper());
    }
}
