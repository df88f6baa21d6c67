package com.dalmenix.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dalmenix.app.net.listener.OnCodeSentListener;
import com.dalmenix.app.net.listener.OnLoginListener;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Base of the tests that run the app: the stand-in servers on loopback with the app's settings
 * pointed at them (before the application is created), the app's background work ended and
 * Picasso's singleton, the local broadcast manager and ButterKnife's click guard reset after each
 * test (every test starts a new DalmenixApplication in the same JVM), and waits that run
 * Robolectric's paused main looper while background threads work.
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
        // A reply that a failed test still holds would keep a worker busy, and the next test waiting.
        backend.release();
        // Work that this test's app started on its worker threads would post its results, or a
        // crash, to the main looper while the next test sets up, so it has to end here. Picasso is
        // shut down after it, because a worker may still fetch a picture through Picasso.with,
        // and once its singleton is gone that would make a new one for the next test.
        awaitWorkers();
        Picasso picasso = (Picasso) getField(Picasso.class, null, "singleton");
        setStatic(Picasso.class, "singleton", null);
        if (picasso != null) {
            picasso.shutdown();
            Object dispatcher = getField(Picasso.class, picasso, "dispatcher");
            ExecutorService hunters = (ExecutorService) getField(dispatcher.getClass(), dispatcher, "service");
            hunters.shutdownNow();
            hunters.awaitTermination(10, TimeUnit.SECONDS);
        }
        // The receivers that this test's screens and services registered would hear the next
        // test's broadcasts.
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        // ButterKnife re-enables clicks through a post to the main looper, which the next test's
        // looper never runs.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static Object getField(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Waits, for ten seconds at most, until none of the threads that the app's executors,
     * AsyncTasks, Picasso and RxJava run their work on is busy.
     */
    protected static void awaitWorkers() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        boolean busy = true;
        while (busy && System.currentTimeMillis() < end) {
            busy = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                String name = thread.getName();
                Thread.State state = thread.getState();
                if ((name.startsWith("pool-") || name.startsWith("AsyncTask") || name.startsWith("Picasso-")
                        || name.startsWith("Rx")) && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                    busy = true;
                }
            }
            Thread.sleep(20);
        }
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

    /** Logs the phone in through the app's NetworkManager with the code the backend stand-in made. */
    protected static void logIn(String phone) throws Exception {
        final boolean[] done = new boolean[2];
        component().networkManager().getCode(phone, new OnCodeSentListener() {
            @Override public void onSuccess() { done[0] = true; }
            @Override public void onFailure() { fail("code"); }
            @Override public void onConnectionError() { fail("code"); }
            @Override public void onInternalServerError() { fail("code"); }
        });
        waitUntil("the login code", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        component().networkManager().doLogin(phone, backend.lastCodeFor(phone), "us", new OnLoginListener() {
            @Override public void onLoginSuccess() { done[1] = true; }
            @Override public void onInvalidAuthCode() { fail("login"); }
            @Override public void onLoginFailed() { fail("login"); }
            @Override public void onConnectionError() { fail("login"); }
        });
        waitUntil("the login", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[1];
            }
        });
    }

    /** The next activity that the given one started, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
