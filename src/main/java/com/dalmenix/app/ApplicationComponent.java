/*
 * Declares the application-wide Dagger graph, assembled from DalmenixApplicationModule and
 * NetworkModule, that hands out shared objects: Android system handles, preferences, the two REST
 * services, and the managers for networking, messages, files, filters and analytics. Callers reach
 * it through DalmenixApplication.getComponent(context).
 */
package com.dalmenix.app;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.dalmenix.app.config.DeviceCompatibilityManager;
import com.dalmenix.app.data.AnalyticsManager;
import com.dalmenix.app.data.ApplicationFolder;
import com.dalmenix.app.data.FilesEraser;
import com.dalmenix.app.data.FilesManager;
import com.dalmenix.app.data.FiltersManager;
import com.dalmenix.app.data.FiltersOrderer;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.PublicFolder;
import com.dalmenix.app.data.UserGalleryManager;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.net.DalmenixApiService;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.net.NetworkModule;
import com.dalmenix.app.net.ShorterApiService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {DalmenixApplicationModule.class, NetworkModule.class})
public interface ApplicationComponent {

    void inject(DalmenixApplication dalmenixApplication);

    Application application();

    Context context();

    DalmenixPreferences preferences();

    LocalBroadcastManager localBroadcastManager();

    ContentResolver contentResolver();

    ShorterApiService shorterApiService();

    DalmenixApiService dalmenixApiService();

    NetworkManager networkManager();

    DownloadManager downloadManager();

    AnalyticsManager analyticsManager();

    MessageManager messageManager();

    DeviceCompatibilityManager deviceCompatibilityManager();

    // Both folders are plain Strings, so these qualifiers are the only thing that tells the two
    // bindings apart; removing one would leave two conflicting String bindings.
    @PublicFolder
    String publicFolder();

    @ApplicationFolder
    String applicationFolder();

    FilesManager filesManager();

    UserGalleryManager galleryManager();

    FiltersManager filtersManager();

    FilesEraser filesEraser();

    FiltersOrderer filtersOrderer();

}
