package com.dalmenix.app;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.dalmenix.app.data.ApplicationFolder;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.PublicFolder;

import java.io.File;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Application-wide objects: the application and its context, the preferences, the local broadcast
 * manager, the content resolver and the two storage folders.
 */
@Module
public class DalmenixApplicationModule {

    private final DalmenixApplication mApplication;

    public DalmenixApplicationModule(DalmenixApplication application) {
        mApplication = application;
    }

    @Provides
    @Singleton
    Application application() {
        return mApplication;
    }

    @Provides
    @Singleton
    Context provideApplicationContext() {
        return mApplication;
    }

    @Provides
    @Singleton
    SharedPreferences provideSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mApplication);
    }

    @Provides
    DalmenixPreferences providePreferencesManager(SharedPreferences sharedPreferences) {
        return new DalmenixPreferences(sharedPreferences);
    }

    @Provides
    LocalBroadcastManager provideLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(mApplication);
    }

    @Provides
    ContentResolver provideContentResolver() {
        return mApplication.getContentResolver();
    }

    /**
     * The app's private files folder on internal storage.
     */
    @Provides
    @Singleton
    @ApplicationFolder
    String provideApplicationFolder() {
        return mApplication.getFilesDir().getAbsolutePath();
    }

    /**
     * The app's folder on external storage, where captures are shared and downloads land, or the
     * private files folder when external storage is unavailable.
     */
    @Provides
    @Singleton
    @PublicFolder
    String providePublicFolder() {
        File folder = mApplication.getExternalFilesDir(null);
        if (folder == null) {
            folder = mApplication.getFilesDir();
        }
        return folder.getAbsolutePath();
    }
}
