/*
 * Covers the rating screen opened by the rate broadcast. A one-star mark reveals a prefilled
 * feedback box, and its text is sent with the rating. Higher marks post without feedback, and only
 * marks of 4 and above then open the store listing. Each case reaches RateActivity through
 * openFromAResumedScreen, taps views through tap() so the debounced listeners fire, and finds the
 * posted rating by polling backend.ratings() in awaitRating.
 */
package com.dalmenix.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.dalmenix.app.AppTestBase;
import com.dalmenix.app.R;
import com.dalmenix.app.data.RateAppManager;
import com.dalmenix.stubs.backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

public class RateActivityTest extends AppTestBase {

    /**
     * Star view ids indexed by mark minus one: STARS[0] is one star and STARS[4] is five.
     */
    private static final int[] STARS = {R.id.rate_1_star, R.id.rate_2_star, R.id.rate_3_star,
            R.id.rate_4_star, R.id.rate_5_star};

    @Test
    public void oneStarOpensTheFeedbackAndSendsItWithTheRating() throws Exception {
        RateActivity rate = openFromAResumedScreen().get();
        EditText feedback = (EditText) rate.findViewById(R.id.rate_feedback);
        assertEquals(View.GONE, feedback.getVisibility());

        tap(rate, STARS[0]);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        // The feedback box starts with a lead-in phrase, and the user's reason is appended to it.
        assertEquals(app().getString(R.string.DONT_LIKE_THE_APP_BECAUSE), feedback.getText().toString());
        // The nanoTime suffix makes the text unique, so awaitRating matches this rating and not
        // one left in the backend by an earlier run.
        feedback.append("it is slow #" + System.nanoTime());
        final String sent = feedback.getText().toString();
        assertTrue(sent, sent.contains("because it is slow"));

        tap(rate, R.id.rate_send);
        BackendServer.Rating rating = awaitRating(sent);
        assertEquals("1", rating.getMark());
        assertTrue(rate.isFinishing());
        assertTrue(component().preferences().isRateAppShowed());
        // A one-star rating starts no further screen, unlike marks of 4 and 5.
        assertNull(nextStarted(rate));
    }

    @Test
    public void fourAndFiveStarsArePostedAndOpenTheStoreListing() throws Exception {
        // Mark 3 is included as the counter case: it is posted but must not open the store.
        int[] marks = {5, 4, 3};
        for (int mark : marks) {
            ActivityController<RateActivity> controller = openFromAResumedScreen();
            RateActivity rate = controller.get();
            tap(rate, STARS[mark - 1]);
            assertEquals(View.GONE, rate.findViewById(R.id.rate_feedback).getVisibility());
            // Counting the ratings before sending lets awaitRating look only at entries added
            // afterwards, e.g. with two stored, scanning begins at index 2.
            int before = backend.ratings().size();
            tap(rate, R.id.rate_send);
            BackendServer.Rating rating = awaitRating(null, before);
            assertEquals(String.valueOf(mark), rating.getMark());
            // With no feedback typed, the posted text begins with a block of device details.
            assertTrue(rating.getText(), rating.getText().startsWith("\n MANUFACTURER: "));

            Intent store = nextStarted(rate);
            if (mark >= 4) {
                assertEquals(Intent.ACTION_VIEW, store.getAction());
                assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=com.dalmenix.app"));
            } else {
                assertNull(store);
            }
            // Gone, as Android takes a finished screen down.
            controller.pause().stop().destroy();
        }
    }

    /** Sends the rate broadcast to a resumed intro screen and starts the screen it opens. */
    private static ActivityController<RateActivity> openFromAResumedScreen() {
        // setup() brings the intro to the resumed state, so its receiver is registered when the
        // broadcast goes out.
        ActivityController<IntroScreen1Activity> intro = Robolectric.buildActivity(IntroScreen1Activity.class).setup();
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent(RateAppManager.RATE_ACTION));
        // LocalBroadcastManager's sendBroadcast delivers through the main looper, so the looper
        // must run before the intro can react.
        idle();
        Intent next = nextStarted(intro.get());
        assertEquals(RateActivity.class.getName(), next.getComponent().getClassName());
        // The intro is torn down so it cannot react to broadcasts sent by later cases.
        intro.pause().stop().destroy();
        // Building from the intent the intro started gives RateActivity whatever extras the intro
        // put into it.
        return Robolectric.buildActivity(RateActivity.class, next).setup();
    }

    private static void tap(RateActivity rate, int id) {
        rate.findViewById(id).performClick();
        // The click listeners are debounced until the main looper runs again.
        idle();
    }

    private static BackendServer.Rating awaitRating(final String text) throws Exception {
        // A before of -1 is clamped to 0 below, so this overload scans every stored rating.
        return awaitRating(text, -1);
    }

    /** The rating whose text starts with the given text, or else the first one after index before. */
    private static BackendServer.Rating awaitRating(final String text, final int before) throws Exception {
        // A one-element array lets the anonymous Callable pass its match out, because it can only
        // capture final locals.
        final BackendServer.Rating[] found = new BackendServer.Rating[1];
        waitUntil("the rating at the backend", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<BackendServer.Rating> ratings = backend.ratings();
                // The scan restarts on every poll and returns the first match. For example, with
                // before = 2 and three ratings stored, only index 2 is examined.
                for (int i = Math.max(before, 0); i < ratings.size(); i++) {
                    // A null text accepts any rating in range.
                    if (text == null || ratings.get(i).getText().startsWith(text)) {
                        found[0] = ratings.get(i);
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }
}
