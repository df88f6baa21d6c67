/*
 * Shows the store's categories in a vertical list. onCreate binds views, sets up the RecyclerView
 * and starts loadData, which shows the loading view, fetches categories on an IO thread and
 * delivers them on the main thread. On success the list gets a leading all-categories entry and
 * goes to the adapter, and the content view is shown. On failure the error view is shown, and its
 * retry button calls loadData again through the base class. Dependencies come from a per-activity
 * Dagger component built in createComponentAndInjectActivity.
 */
package com.dalmenix.app.ui.activity.filterstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.data.entity.FilterStoreCategory;
import com.dalmenix.app.ui.activity.AbstractActivityComponent;
import com.dalmenix.app.ui.activity.ActivityModule;
import com.dalmenix.app.ui.activity.PerActivityScope;
import com.dalmenix.app.ui.adapter.filterstore.CategoriesAdapter;
import com.dalmenix.app.ui.widget.recyclerview.itemdecorations.DividerItemDecoration;

import dagger.Component;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * all categories activity. List of all store categories
 */
public class CategoriesActivity extends BaseStoreActivity {

    private static final String TAG = CategoriesActivity.class.getSimpleName();

    @InjectView(R.id.rv_categories)
    RecyclerView mCategoriesRv;

    protected CategoriesAdapter mCategoriesAdapter;

    public static void showActivity(Activity activity) {
        Intent intent = new Intent(activity, CategoriesActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_categories_activity);
        // Binding must follow setContentView, because the finder looks the views up in the
        // inflated layout.
        ButterKnife.inject(this);

        mCategoriesAdapter = new CategoriesAdapter(this);
        mCategoriesRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mCategoriesRv.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.filter_store_category_divider),
                true, true));
        mCategoriesRv.setAdapter(mCategoriesAdapter);
        // loadData runs after the adapter is attached, so its results have an adapter to go to.
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, not only on first creation, so coming back to this screen
        // counts again.
        mAnalyticsManager.screenStoreCategories();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's home button acts like Back and consumes the event, while other items
            // go to the superclass.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void loadData() {
        showLoading();
        // The subscription is kept so BaseStoreActivity.onDestroy can unsubscribe it. Callbacks
        // are observed on the main thread because they change views.
        mSubscription = mNetworkManager.getFilterStoreCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<List<FilterStoreCategory>>() {
                            @Override
                            public void call(List<FilterStoreCategory> filterStoreCategories) {
                                // synthetic "all categories" entry shown first
                                FilterStoreCategory allCategories = new FilterStoreCategory();
                                // The synthetic entry carries this fixed id and a name taken from
                                // string resources.
                                allCategories.setId(-10101L);
                                allCategories.setName(getString(R.string.ALL_CATEGORIES));
                                // This inserts into the received list itself at index 0, so that
                                // list must be modifiable. A response of two categories becomes
                                // three items, with this entry first.
                                filterStoreCategories.add(0, allCategories);

                                mCategoriesAdapter.swapCategories(filterStoreCategories);
                                // Content is shown only after the adapter holds the new list,
                                // which also hides the loading view.
                                showContent();
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.e(TAG, "load data error", throwable);
                                // The error view replaces the loading view, and the list stays
                                // hidden until a retry succeeds.
                                showError();
                            }
                        }
                );
    }

    @Override
    protected void showContentView() {
        mCategoriesRv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideContentView() {
        mCategoriesRv.setVisibility(View.GONE);
    }

    @Override
    protected void createComponentAndInjectActivity() {
        // Builds the component from the application component plus an ActivityModule for this
        // activity, then injects the fields at once.
        Dagger_CategoriesActivity_ActivityComponent.builder()
                .applicationComponent(DalmenixApplication.getComponent(this))
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    /**
     * This per-activity component depends on the application component, and its inject method
     * fills this activity's fields.
     */
    @PerActivityScope
    @Component(
            dependencies = ApplicationComponent.class,
            modules = ActivityModule.class
    )
    public interface ActivityComponent extends AbstractActivityComponent {
        void inject(CategoriesActivity activity);
    }
}
