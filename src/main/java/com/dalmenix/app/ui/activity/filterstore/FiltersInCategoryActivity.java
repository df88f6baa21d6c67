/*
 * Shows the filters of one store category in a grid. The category arrives as a parcelable intent
 * extra that showActivity writes and onCreate reads. Two sources then fill the same
 * StoreFiltersAdapter independently: an Rx network request for the category's filters, and a
 * CursorLoader over the user's saved filters with temporary ones excluded. Loading, content and
 * error states come from BaseStoreActivity; this class supplies the RecyclerView's visibility and
 * the Dagger component that injects the inherited network and analytics managers.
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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.data.entity.FilterDTO;
import com.dalmenix.app.data.entity.FilterStoreCategory;
import com.dalmenix.app.data.entity.FilterStoreCollection;
import com.dalmenix.app.data.entity.UserFilter;
import com.dalmenix.app.data.filters.Filter;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.ui.activity.AbstractActivityComponent;
import com.dalmenix.app.ui.activity.ActivityModule;
import com.dalmenix.app.ui.activity.PerActivityScope;
import com.dalmenix.app.ui.adapter.filterstore.StoreFiltersAdapter;
import com.dalmenix.app.ui.widget.recyclerview.itemdecorations.SpacesItemDecoration;

import dagger.Component;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FiltersInCategoryActivity extends BaseStoreActivity implements LoaderManager.LoaderCallbacks<Cursor>{
    private static final String TAG = FiltersInCategoryActivity.class.getSimpleName();

    private static final int USER_FILTERS_LOADER_ID = 1;

    /**
     * The key is prefixed with the fully qualified class name so it stays distinct from extras
     * that other screens put on intents.
     */
    private static final String EXTRA_KEY_CATEGORY = FiltersInCategoryActivity.class.getName() + ".extras.category";

    /**
     * This is the way to open the screen: onCreate reads the category extra and calls getName on
     * it without a null check, so an intent without it fails at startup.
     */
    public static void showActivity(Activity context, FilterStoreCategory filterStoreCategory) {
        Intent intent = new Intent(context, FiltersInCategoryActivity.class);
        intent.putExtra(EXTRA_KEY_CATEGORY, filterStoreCategory);
        context.startActivity(intent);
    }

    /**
     * Collections open the same screen by being wrapped in a FilterStoreCategory, so everything
     * after this point handles a single type.
     */
    public static void showActivity(Activity context, FilterStoreCollection filterStoreCollection) {
        showActivity(context, new FilterStoreCategory(filterStoreCollection));
    }

    @InjectView(R.id.rc_filters)
    RecyclerView mFiltersRv;

    private StoreFiltersAdapter mStoreFiltersAdapter;

    private FilterStoreCategory mFilterStoreCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_filters_in_category_activity);
        // Views must be bound here, after setContentView and before mFiltersRv is configured
        // below, or the field is still null.
        ButterKnife.inject(this);

        mFilterStoreCategory = getIntent().getParcelableExtra(EXTRA_KEY_CATEGORY);
        getActionBar().setTitle(mFilterStoreCategory.getName());

        mStoreFiltersAdapter = new StoreFiltersAdapter(this);
        
        // The column count comes from an integer resource, so it can vary with screen
        // configuration, and the decoration adds left and bottom spacing from dimension resources.
        mFiltersRv.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.filters_in_grid_column_count)));
        mFiltersRv.addItemDecoration(
                new SpacesItemDecoration.SpacesItemDecorationBuilder()
                        .setLeftSpacingRes(R.dimen.filters_in_grid_left_spacing, true)
                        .setBottomSpacingRes(R.dimen.filters_in_grid_top_spacing, true)
                        .build());

        mFiltersRv.setAdapter(mStoreFiltersAdapter);

        // The network request and the loader run side by side, and each feeds its own swap method
        // on the adapter, so neither waits for the other.
        loadData();
        getLoaderManager().initLoader(USER_FILTERS_LOADER_ID, Bundle.EMPTY, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is logged on every resume, not just on creation, so coming back from another screen
        // counts as another view of the category.
        mAnalyticsManager.screenFiltersInCategory(mFilterStoreCategory.getName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning true tells the framework the Up button was handled here, and other items take
        // the superclass result.
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void loadData() {
        showLoading();

        // The request runs on an IO thread and results arrive on the main thread, which the
        // adapter and view-state calls need. The Subscription is stored in the inherited
        // mSubscription field.
        mSubscription = mNetworkManager.getFiltersInStoreCategory(mFilterStoreCategory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<List<FilterDTO>>() {
                            @Override
                            public void call(List<FilterDTO> filterDTOList) {

                                // The adapter is filled before showContent so the grid already
                                // holds its items when it becomes visible.
                                mStoreFiltersAdapter.swapFilters(filterDTOList);

                                showContent();
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors are only logged and switched to the error state, and the
                                // adapter keeps whatever it held before.
                                Log.e(TAG, "load data error", throwable);
                                showError();
                            }
                        });
    }

    @Override
    protected void showContentView() {
        mFiltersRv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideContentView() {
        mFiltersRv.setVisibility(View.GONE);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case USER_FILTERS_LOADER_ID:
                // This selects every user filter whose _type differs from the string form of
                // Filter.Type.TEMP, so temporary filters never reach the adapter. A null
                // projection returns all columns, and a null sort order leaves ordering to the
                // provider.
                return new CursorLoader(this, DalmenixContentProvider.USER_FILTERS_URI, null, "_type != ?", new String[] {Filter.Type.TEMP.toString()}, null);
        }

        throw new IllegalArgumentException("wrong loader id");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        switch (cursorLoader.getId()) {
            case USER_FILTERS_LOADER_ID:
                List<UserFilter> userFilters = new ArrayList<>();

                // moveToFirst returns false for an empty cursor, and in that case an empty list is
                // still passed to swapUserFilters.
                if (cursor.moveToFirst()) {
                    do {
                        UserFilter userFilter = UserFilter.fromCursor(cursor);

                        userFilters.add(userFilter);
                    }
                    while (cursor.moveToNext());
                }
                mStoreFiltersAdapter.swapUserFilters(userFilters);
                break;

            default:
                throw new IllegalArgumentException("wrong loader id");
        }
    }

    /**
     * There is nothing to release here, because onLoadFinished builds UserFilter objects from the
     * rows and this class keeps no Cursor reference.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    @Override
    protected void createComponentAndInjectActivity() {
        // Builds a per-activity component on top of the application-wide one and injects this
        // activity's fields, with ActivityModule given this activity.
        Dagger_FiltersInCategoryActivity_ActivityComponent.builder()
                .applicationComponent(DalmenixApplication.getComponent(this))
                .activityModule(new ActivityModule(this))
                .build().inject(this);
    }

    /**
     * This scoped component's inject method is what createComponentAndInjectActivity calls, and
     * PerActivityScope bindings live as long as one component instance.
     */
    @PerActivityScope
    @Component(dependencies = ApplicationComponent.class,
            modules = ActivityModule.class
    )
    public static interface ActivityComponent extends AbstractActivityComponent{
        void inject(FiltersInCategoryActivity filtersInCategoryActivity);
    }
}
