/*
 * Drives the second intro screen under Robolectric against the stub backend and the app
 * preferences. In the first case the version check passes and the Next button opens the camera. In
 * the second the backend reports the app as outdated: the update dialog first appears as an
 * optional offer, then becomes mandatory once the stored forced-update deadline has passed, and
 * its button links to the store. Both cases watch the deadline in the preferences, and the @After
 * hook clears the backend's outdated flag so no later test starts out outdated.
 */
package com.dalmenix.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.dalmenix.app.AppTestBase;
import com.dalmenix.app.R;
import com.dalmenix.app.data.DalmenixPreferences;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

public class IntroScreen2ActivityTest extends AppTestBase {

    /**
     * Runs after each test, including one that failed midway, so a test that set the backend to
     * outdated cannot affect the next test.
     */
    @After
    public void upToDate() {
        backend.setOutdated(false);
    }

    @Test
    public void theButtonOpensTheCameraAndAnUpToDateVersionShowsNoDialog() throws Exception {
        final DalmenixPreferences prefs = component().preferences();
        // Seeding a nonzero deadline lets the test tell when the version check has finished: for a
        // current version the check resets the deadline to 0, which is the condition the wait
        // below polls for.
        prefs.setForceAppUpdate(12345L);
        IntroScreen2Activity intro2 = Robolectric.buildActivity(IntroScreen2Activity.class).setup().get();
        waitUntil("the version check", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs.getForceUpdateTime() == 0;
            }
        });
        // A current version must leave no dialog at all, not even a dismissed one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        intro2.findViewById(R.id.go_next_btn).performClick();
        Intent next = nextStarted(intro2);
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro2.isFinishing());
    }

    @Test
    public void anOutdatedVersionOffersTheUpdateAndForcesItOnceTheDelayHasPassed() throws Exception {
        backend.setOutdated(true);
        // The controller is kept, not just the activity, because the test later pauses and resumes
        // the screen.
        ActivityController<IntroScreen2Activity> intro2 = Robolectric.buildActivity(IntroScreen2Activity.class).setup();
        // Passing null means any showing dialog satisfies the wait.
        AlertDialog offered = awaitDialog(null);
        assertEquals(app().getString(R.string.UPDATE_AVAILABLE), shadowOf(offered).getTitle().toString());
        assertEquals(app().getString(R.string.DEPRECATED_VERSION_WARNING_TEXT), shadowOf(offered).getMessage().toString());
        // A visible negative button means the first offer can still be declined.
        assertEquals(View.VISIBLE, offered.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // The check stored a deadline in the future, which is why the offer is still optional.
        long deadline = component().preferences().getForceUpdateTime();
        assertTrue(deadline > System.currentTimeMillis());

        // Leaving the screen dismisses the dialog; back after the delay, the update is required.
        intro2.pause();
        assertFalse(offered.isShowing());
        // Moving the deadline one millisecond into the past makes the check that runs on resume
        // treat the delay as over.
        component().preferences().setForceAppUpdate(System.currentTimeMillis() - 1);
        intro2.resume();
        // Passing the first dialog makes the wait skip it, since it could still be the latest
        // dialog recorded even after it was dismissed.
        AlertDialog forced = awaitDialog(offered);
        assertEquals(app().getString(R.string.DEPRECATED_VERSION_ERROR_TEXT), shadowOf(forced).getMessage().toString());
        // The forced dialog can be neither cancelled nor declined, so updating is the only way
        // forward.
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // "Update now" opens the store listing.
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the looper so the click handler has started its intent before the test reads it.
        idle();
        Intent store = nextStarted(intro2.get());
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=com.dalmenix.app"));
    }

    /** Waits for a showing update dialog other than the one shown before. */
    private static AlertDialog awaitDialog(final AlertDialog before) throws Exception {
        waitUntil("the update dialog", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // The latest dialog is whatever was most recently created, possibly one already
                // dismissed, so both identity and isShowing are checked.
                return dialog != null && dialog != before && dialog.isShowing();
            }
        });
        // Re-read after the wait; at the moment the condition held, this was a showing dialog
        // different from before.
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
