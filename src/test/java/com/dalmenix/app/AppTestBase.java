package com.dalmenix.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalmenix.stubs.backend.BackendServer;
import com.dalmenix.stubs.backend.StandIns;
import com.squareup.picasso.Picasso;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Base of the tests that run the app: the stand-in servers on loopback with the app's settings
 * pointed at them (before the application is created), Picasso's singleton and ButterKnife's click
 * guard reset after each test (every test starts a new DalmenixApplication in the same JVM), and
 * waits that run Robolectric's paused main looper while background threads work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "rx.internal.util", shadows = ShadowRxPlatformDependent.class)
public abstract class AppTestBase {

    protected static BackendServer backend;

    @BeforeClass
    public static void startStandIns() throws Exception {
        backend = StandIns.start();
    }

    @After
    public void resetStatics() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // ButterKnife re-enables clicks through a post to the main looper, which the next test's
        // looper never runs.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    protected static DalmenixApplication app() {
        return (DalmenixApplication) RuntimeEnvironment.getApplication();
    }

    protected static ApplicationComponent component() {
        return app().component();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, failing after the timeout. */
    protected static void waitUntil(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** The next activity that the given one started, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
