/*
 * Sets up process-wide state when the app starts: Picasso with an avatar handler, the native core
 * resource path and sound context, and the Dagger component. Then, unless ResourcesUtils reports
 * the camera flavor, it starts SyncService, and finally it registers a watcher that tracks the
 * foreground activity. The static get() and getComponent() helpers let any Context reach this
 * instance and its component.
 */
package com.dalmenix.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.dalmenix.app.net.sync.SyncService;
import com.dalmenix.app.ui.activity.ApplicationActivityWatcher;
import com.dalmenix.app.utils.ResourcesUtils;
import com.dalmenix.app.utils.picasso.requesthandlers.DefaultAvatarRequestHandler;
import com.dalmenix.core.LSCoreManager;
import com.dalmenix.core.LSSoundManager;
import com.squareup.picasso.Picasso;

public class DalmenixApplication extends Application {

    private static final String TAG = DalmenixApplication.class.getName();

    private ApplicationComponent mComponent;

    private ApplicationActivityWatcher mApplicationActivityWatcher;

    /**
     * This throws ClassCastException if the application context is not a DalmenixApplication.
     */
    public static DalmenixApplication get(Context context) {
        return (DalmenixApplication) context.getApplicationContext();
    }

    /**
     * Returns null if called before onCreate() has run setupDagger().
     */
    public static ApplicationComponent getComponent(Context context) {
        return get(context).component();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setupCrashlytics();
        // Picasso.setSingletonInstance throws IllegalStateException once the default singleton
        // exists, so this step runs before anything else in startup can touch Picasso.
        setupPicasso();
        setupDalmenixCore();
        setupDagger();

        if (!ResourcesUtils.isCameraFlavor()) {
            // Start sync service.
            startService(new Intent(this, SyncService.class));
        }

        setupAppForegroundMonitor();
    }

    /**
     * Throws NullPointerException if called before onCreate() has created the watcher.
     */
    public Class<? extends Activity> getForegroundActivityClass() {
        return mApplicationActivityWatcher.getForegroundActivityClass();
    }

    private void setupCrashlytics() {
    }

    private void setupPicasso() {
        Picasso.Builder builder = new Picasso.Builder(this);
        builder.addRequestHandler(new DefaultAvatarRequestHandler(getResources()));
        Picasso.setSingletonInstance(builder.build());
    }

    private void setupDalmenixCore() {
        // For example, if getFilesDir() is "/x/files", the core reads its resources from
        // "/x/files/assets".
        LSCoreManager.setResourcePath(getFilesDir().getAbsolutePath() + "/assets");
        LSSoundManager.setContext(this);
    }

    /**
     * Calling this again replaces mComponent with a new component whose singletons are separate
     * from the old one's.
     */
    public void setupDagger() {

        mComponent = Dagger_ApplicationComponent.builder()
                .dalmenixApplicationModule(new DalmenixApplicationModule(this))
                .build();
    }

    public ApplicationComponent component() {
        return mComponent;
    }

    private void setupFlurry() {
        FlurryAgent.setLogLevel(Log.ERROR);
        FlurryAgent.init(this, "FLURRY_API_KEY");
    }

    /**
     * From this point the watcher receives lifecycle callbacks for every activity of the app.
     */
    private void setupAppForegroundMonitor() {
        mApplicationActivityWatcher = new ApplicationActivityWatcher();
        registerActivityLifecycleCallbacks(mApplicationActivityWatcher);
    }
}
