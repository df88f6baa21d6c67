/*
 * Shows the user's filters in a grid and saves the visibility toggles made there. onCreate sets up
 * the adapter and grid, starts a cursor loader over the user filters table and asks for a sync
 * when the user is authorized. onLoadFinished turns each row into a UserFilter, sorts the list and
 * hands it to the adapter. The adapter collects visibility changes, which are cleared on resume
 * and, if there are any, passed to FiltersManager on pause. The nested Dagger component, built in
 * createComponentAndInjectActivity, fills the preferences and the two filter managers.
 */
package com.dalmenix.app.ui.activity.filterstore;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.data.FiltersManager;
import com.dalmenix.app.data.FiltersOrderer;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.entity.UserFilter;
import com.dalmenix.app.data.filters.Filter;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.ui.activity.AbstractActivityComponent;
import com.dalmenix.app.ui.activity.ActivityModule;
import com.dalmenix.app.ui.activity.BaseActivity;
import com.dalmenix.app.ui.activity.PerActivityScope;
import com.dalmenix.app.ui.adapter.filterstore.UserFiltersAdapter;
import com.dalmenix.app.ui.widget.recyclerview.itemdecorations.SpacesItemDecoration;

import dagger.Component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class UserFiltersActivity extends BaseActivity
    implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Filter id excluded by the loader's selection, so that entry never reaches the list.
     */
    private static final String ORIGINAL_FILTER_ID = "faceOriginal";

    /**
     * The only loader id used here; onCreateLoader and onLoadFinished throw for any other id.
     */
    private static final int USER_FILTERS_LOADER_ID = 1;

    @InjectView(R.id.rc_filters)
    RecyclerView mFiltersRv;

    @Inject
    DalmenixPreferences mPrefs;

    @Inject
    FiltersManager mFiltersManager;

    @Inject
    FiltersOrderer mFiltersOrderer;

    /**
     * Created in onCreate and used afterwards by onResume, onPause and onLoadFinished, so those
     * callbacks rely on onCreate having run.
     */
    private UserFiltersAdapter mUserFiltersAdapter;

    // =============================================================================================
    // Starting the activity
    // =============================================================================================

    public static void showActivity(Activity activity) {
        Intent intent = new Intent(activity, UserFiltersActivity.class);
        activity.startActivity(intent);
    }

    // =============================================================================================
    // Life cycle
    // =============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_filters_activity);
        // Must come after setContentView, because the views are looked up in the inflated layout;
        // mFiltersRv stays null until this call.
        ButterKnife.inject(this);

        mUserFiltersAdapter = new UserFiltersAdapter(this, mFiltersOrderer);
        // The column count comes from a resource, so different configurations can use different
        // grid widths.
        mFiltersRv.setLayoutManager(new GridLayoutManager(this,
            getResources().getInteger(R.integer.filters_in_grid_column_count)));
        mFiltersRv.addItemDecoration(new SpacesItemDecoration.SpacesItemDecorationBuilder()
            .setLeftSpacingRes(R.dimen.filters_in_grid_left_spacing, true)
            .setBottomSpacingRes(R.dimen.filters_in_grid_top_spacing, true)
            .build());
        mFiltersRv.setAdapter(mUserFiltersAdapter);

        // initLoader reuses an existing loader with this id, for example after a configuration
        // change, instead of querying again. The empty bundle is ignored by onCreateLoader.
        getLoaderManager().initLoader(USER_FILTERS_LOADER_ID, Bundle.EMPTY, this);

        // Only authorized users trigger a sync; the loader still shows the rows that are stored
        // locally.
        if (mPrefs.isAuthorized()) {
            mFiltersManager.requestUserFiltersSync();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts each resume-to-pause span with no pending visibility changes, so onPause sends
        // only the toggles made during that span.
        mUserFiltersAdapter.clearLocalFiltersVisibility();
        mAnalyticsManager.screenUserFilters();
    }

    @Override
    protected void onPause() {
        HashMap<String, Boolean> filtersLocalVisibility =
            mUserFiltersAdapter.getFiltersLocalVisibility();

        // Nothing is sent when no filter was toggled. The map is copied so that the manager gets a
        // snapshot that later adapter changes, such as the clearing in onResume, cannot alter.
        if (!filtersLocalVisibility.isEmpty()) {
            mFiltersManager.updateFiltersVisibility(
                new HashMap<String, Boolean>(filtersLocalVisibility));
        }

        // Called after the changes are handed off, so they are saved before the activity finishes
        // pausing.
        super.onPause();
    }

    // =============================================================================================
    // Actions in action bar
    // =============================================================================================

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handledAction;

        switch (item.getItemId()) {
            // The action bar's home button behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                handledAction = true;
                break;
            default:
                handledAction = super.onOptionsItemSelected(item);
                break;
        }

        return handledAction;
    }

    // =============================================================================================
    // LoaderManager.LoaderCallbacks<Cursor> implementation
    // =============================================================================================

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader;

        switch (id) {
            case USER_FILTERS_LOADER_ID:
                // The selection drops rows whose type equals the string form of TEMP and the row
                // with the excluded filter id. The null projection returns all columns, and the
                // null sort order leaves the ordering to onLoadFinished.
                loader = new CursorLoader(this, DalmenixContentProvider.USER_FILTERS_URI, null,
                    "_type != ? AND _filter_id != ?",
                    new String[] {Filter.Type.TEMP.toString(), ORIGINAL_FILTER_ID}, null);
                break;
            default:
                throw new IllegalArgumentException("wrong loader id");
        }

        return loader;
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        switch (loader.getId()) {
            case USER_FILTERS_LOADER_ID:
                List<UserFilter> userFilters = new ArrayList<UserFilter>();

                // moveToFirst returns false for an empty cursor. The empty list is still passed to
                // the adapter, which clears the grid.
                if (data.moveToFirst()) {
                    do {
                        UserFilter userFilter = UserFilter.fromCursor(data);
                        userFilters.add(userFilter);
                    } while (data.moveToNext());
                }

                // FROM_STORE filters come first, newest id first, followed by BUILT_IN filters in
                // ascending id order. For example, store ids 5 and 9 with built-in ids 2 and 1 end
                // up ordered 9, 5, 1, 2.
                Collections.sort(userFilters, new Comparator<UserFilter>() {
                    @Override
                    public int compare(UserFilter lhs, UserFilter rhs) {
                        int result;

                        if (lhs.getType() == Filter.Type.BUILT_IN
                            && rhs.getType() == Filter.Type.BUILT_IN) {
                            result = lhs.getId() < rhs.getId() ? -1 : lhs.getId() > rhs.getId() ? 1 : 0;
                        } else if (lhs.getType() == Filter.Type.FROM_STORE
                            && rhs.getType() == Filter.Type.FROM_STORE) {
                            // Same comparison as for built-in filters with the signs reversed,
                            // which gives a descending order.
                            result = lhs.getId() < rhs.getId() ? 1 : lhs.getId() > rhs.getId() ? -1 : 0;
                        } else if (lhs.getType() == Filter.Type.FROM_STORE) {
                            // A store filter placed against a filter of any other type goes first;
                            // the else branch below places the other type last.
                            result = -1;
                        } else {
                            result = 1;
                        }

                        return result;
                    }
                });

                // The adapter receives a list it owns rather than the cursor, so nothing keeps the
                // cursor in use after this call.
                mUserFiltersAdapter.swapFilters(userFilters);

                break;
            default:
                throw new IllegalArgumentException("wrong loader id");
        }
    }

    /**
     * The adapter holds UserFilter objects built from the cursor and no reference to the cursor
     * itself, so there is nothing to release when the loader resets.
     */
    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // Do nothing
    }

    // =============================================================================================
    // BaseActivity methods
    // =============================================================================================

    @Override
    protected void createComponentAndInjectActivity() {
        // Builds a per-activity component on top of the application component and this activity's
        // module, then fills this activity's @Inject fields.
        Dagger_UserFiltersActivity_ActivityComponent.builder()
            .applicationComponent(DalmenixApplication.getComponent(this))
            .activityModule(new ActivityModule(this))
            .build()
            .inject(this);
    }

    // =============================================================================================
    // Inner classes
    // =============================================================================================

    @PerActivityScope
    @Component(
        dependencies = {
            ApplicationComponent.class
        },
        modules = {
            ActivityModule.class
        })
    public static interface ActivityComponent extends AbstractActivityComponent {

        // Declaring this method is what lets the component inject UserFiltersActivity fields.
        public void inject(UserFiltersActivity activity);
    }
}
