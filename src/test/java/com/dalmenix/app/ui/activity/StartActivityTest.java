/*
 * Exercises the launch screen. On first run it unpacks the bundled assets under
 * LSCoreManager.sResourcesPath, records the assets version, stores the built-in filters in the
 * content provider and opens intro 1. Once the intro is marked as shown and the assets are
 * current, a later start goes straight to intro 2 without waiting. builtInFilters queries the
 * built-in filter rows through the content resolver, and both tests use it to count and inspect
 * them.
 */
package com.dalmenix.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import com.dalmenix.app.AppTestBase;
import com.dalmenix.app.data.entity.UserFilter;
import com.dalmenix.app.data.filters.Filter;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.core.LSCoreManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class StartActivityTest extends AppTestBase {

    @Test
    public void firstStartUnpacksAssetsStoresBuiltInFiltersAndOpensIntro1() throws Exception {
        // As the launcher starts the app.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Confirms that the manifest makes StartActivity the launcher entry before starting it
        // with that same intent.
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        final ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class, launch).setup();
        // The start screen finishes only after its background work, so the test polls isFinishing
        // instead of asserting right after setup.
        waitUntil("the start screen to move on", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return start.get().isFinishing();
            }
        });

        assertEquals(IntroScreen1Activity.class.getName(), nextStarted(start.get()).getComponent().getClassName());
        // The presence of one unpacked filter definition shows that the assets reached the
        // resources path.
        assertTrue(new File(LSCoreManager.sResourcesPath, "filters/angry/filter.json").isFile());
        assertEquals("237", component().preferences().getAssetsVersion());

        List<UserFilter> filters = builtInFilters();
        assertEquals(6, filters.size());
        // Stays null if no row has the id angry; the next line would then throw and fail the test.
        UserFilter angry = null;
        for (UserFilter filter : filters) {
            if ("angry".equals(filter.getFilterId())) {
                angry = filter;
            }
        }
        // The stored path is relative and begins with a slash, so appending it to sResourcesPath
        // below yields the filter's directory.
        assertEquals("/filters/angry", angry.getFilesPath());
        assertEquals(UserFilter.Status.LOADED, angry.getStatus());
        assertTrue(new File(LSCoreManager.sResourcesPath + angry.getFilesPath()).isDirectory());
    }

    @Test
    public void intro1NextMarksTheIntroShownAndLaterStartsOpenIntro2() throws Exception {
        // The first start runs to completion so the assets and filter rows exist before the intro
        // and the second start.
        final StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil("the first start to move on", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first.isFinishing();
            }
        });

        IntroScreen1Activity intro1 = Robolectric.buildActivity(IntroScreen1Activity.class).setup().get();
        // The click sets the intro flag synchronously, since the assertions right after it do not
        // wait.
        intro1.findViewById(com.dalmenix.app.R.id.go_next_btn).performClick();
        assertTrue(component().preferences().isIntroShowed());
        assertTrue(intro1.isFinishing());
        assertEquals(IntroScreen2Activity.class.getName(), nextStarted(intro1).getComponent().getClassName());

        // Assets are current now: the second start opens intro 2 at once, without the layout.
        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With the assets current, the screen has already finished by the end of setup, so no
        // polling is needed.
        assertTrue(second.isFinishing());
        Intent next = nextStarted(second);
        assertEquals(IntroScreen2Activity.class.getName(), next.getComponent().getClassName());
        // Starting again does not duplicate the built-in rows: there are still six.
        assertEquals(6, builtInFilters().size());
    }

    private static List<UserFilter> builtInFilters() {
        List<UserFilter> filters = new ArrayList<>();
        // Selects rows whose _type equals the built-in type's string form; the null projection
        // returns every column, which UserFilter.fromCursor reads from.
        Cursor cursor = app().getContentResolver().query(DalmenixContentProvider.USER_FILTERS_URI, null,
                "_type = ?", new String[]{Filter.Type.BUILT_IN.toString()}, null);
        // The finally block closes the cursor even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                filters.add(UserFilter.fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return filters;
    }
}
