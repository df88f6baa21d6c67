/*
 * Checks that unpacking the bundled filters replaces the built-in rows of the user filters table
 * and leaves the store rows alone. The test seeds one row of each type, both copied from the first
 * bundled filter, and unpacks twice. It then reads every row ordered by _id and compares each
 * filter id and type with an expected list: the store row first, then every bundled filter in
 * bundle order. While reading, it also checks that each Post effect's parameter matches its
 * selected option.
 */
package com.dalmenix.app.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;

import com.dalmenix.app.AppTestBase;
import com.dalmenix.app.data.entity.UserFilter;
import com.dalmenix.app.data.filters.Filter;
import com.dalmenix.app.data.filters.gson.BuildInFilter;
import com.dalmenix.app.data.filters.gson.CoreFilter;
import com.dalmenix.app.data.filters.gson.Setting;
import com.dalmenix.app.db.DalmenixContentProvider;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class FiltersManagerTest extends AppTestBase {

    /** Each unpack of the assets replaces the built-in rows and leaves the user's store filters. */
    @Test
    public void builtInRowsAreReplacedAndStoreRowsKept() {
        ContentResolver resolver = component().contentResolver();
        FiltersManager filtersManager = component().filtersManager();
        List<BuildInFilter> bundled = filtersManager.getBuildInFilters();
        // Both seeded rows are copies of the first bundled filter with only the id and type
        // changed, so they differ from real rows in just those two fields.
        insert(resolver, bundled.get(0), "fromStore", Filter.Type.FROM_STORE);
        // This built-in row has an id that is not in the bundle, and the expected list has no
        // entry for it, so the unpack must remove it.
        insert(resolver, bundled.get(0), "droppedFromBundle", Filter.Type.BUILT_IN);

        // A second unpack must not duplicate anything: with N bundled filters, the table must end
        // with exactly N+1 rows.
        filtersManager.addBuildInFilters();
        filtersManager.addBuildInFilters();

        // The query sorts by _id, so this order holds only if the store row keeps the lowest id
        // and the bundled rows follow it in bundle order.
        List<String> expected = new ArrayList<String>();
        expected.add("fromStore:FROM_STORE");
        for (BuildInFilter filter : bundled) {
            expected.add(filter.getFilterId() + ":BUILT_IN");
        }
        Cursor c = resolver.query(DalmenixContentProvider.USER_FILTERS_URI, null, null, null, "_id");
        List<String> stored = new ArrayList<String>();
        while (c.moveToNext()) {
            UserFilter filter = UserFilter.fromCursor(c);
            stored.add(filter.getFilterId() + ":" + filter.getType());
            // Each "Post" effect carries the post settings with the option of its parameter selected.
            for (CoreFilter effect : filter.getEffects()) {
                if ("Post".equals(effect.getId())) {
                    // Only the first setting is compared: the parameter stored under its name must
                    // equal the value of the option at its selected index.
                    Setting setting = effect.getSettings().get(0);
                    assertEquals(effect.getParameters().get(setting.getName()),
                            setting.getOptions().get(setting.getSelectedIndex()).getValue());
                }
            }
        }
        c.close();
        assertEquals(expected, stored);
    }

    /**
     * Writes straight through the provider rather than through FiltersManager, so the rows exist
     * before any unpack runs.
     */
    private static void insert(ContentResolver resolver, BuildInFilter from, String filterId, Filter.Type type) {
        UserFilter filter = UserFilter.fromBuildInFilter(from);
        filter.setFilterId(filterId);
        filter.setType(type);
        resolver.insert(DalmenixContentProvider.USER_FILTERS_URI, filter.toContentValues());
    }
}
