/*
 * Shows a grid of store filters mixed with full-width banners, plus the user's own filters read
 * from a content provider. onCreate binds views, sets up the grid and starts three independent
 * loads. loadData fetches the filters and drives the loading, error and content views; loadBanners
 * only records its own failure; and a cursor loader hands its rows to the adapter as user filters.
 * Both network subscriptions fetch on an IO thread and deliver on the main thread. onDestroy
 * cancels the banner request before the base class cancels mSubscription. The avatars button leads
 * either to the user's collection or to login.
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
import butterknife.OnClick;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.entity.FilterDTO;
import com.dalmenix.app.data.entity.StoreBanner;
import com.dalmenix.app.data.entity.UserFilter;
import com.dalmenix.app.data.filters.Filter;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.ui.activity.AbstractActivityComponent;
import com.dalmenix.app.ui.activity.ActivityModule;
import com.dalmenix.app.ui.activity.PerActivityScope;
import com.dalmenix.app.ui.activity.auth.SendCodeActivity;
import com.dalmenix.app.ui.adapter.filterstore.EffectsStoreFiltersAdapter;
import com.dalmenix.app.ui.widget.recyclerview.itemdecorations.SpacesItemDecoration;

import dagger.Component;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * all dalmenix effects and filters activity
 */
public class EffectsStoreActivity extends BaseStoreActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * This loader id is shared by initLoader, onCreateLoader and onLoadFinished, and any other id
     * makes those callbacks throw.
     */
    private static final int USER_FILTERS_LOADER_ID = 1;
    private static final String TAG = EffectsStoreActivity.class.getSimpleName();

    @InjectView(R.id.rc_filters)
    RecyclerView mFiltersRv;
    @Inject
    DalmenixPreferences mDalmenixPreferences;

    private EffectsStoreFiltersAdapter mStoreFiltersAdapter;
    /**
     * Held apart from mSubscription, which loadData reassigns, so that onDestroy can still cancel
     * the banner request.
     */
    private Subscription mBannersSubscription;
    /**
     * Set when the banners fail to load, so that the next loadData, as the retry button makes it,
     * asks for them again.
     */
    private boolean mBannersFailed;

    public static void showActivity(Activity activity) {
        Intent intent = new Intent(activity, EffectsStoreActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effects_store_activity);
        ButterKnife.inject(this);

        // Runs on every creation of this screen, before any loading starts.
        mDalmenixPreferences.setAvatarHintAccepted();

        mStoreFiltersAdapter = new EffectsStoreFiltersAdapter(this);
        // The column count resource sets the grid's width in cells, and the span lookup below
        // reuses it.
        GridLayoutManager layoutManager = new GridLayoutManager(this, getResources().getInteger(R.integer.filters_in_grid_column_count));
        mFiltersRv.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // banners take the full row, filters a single cell
                switch (mStoreFiltersAdapter.getItemViewType(position)) {
                    // With a column count of 3, a banner spans 3 cells and fills its row, while
                    // filters take 1 cell each, three to a row.
                    case EffectsStoreFiltersAdapter.ITEM_VIEW_TYPE_BANNER: {
                        return getResources().getInteger(R.integer.filters_in_grid_column_count);
                    }
                    case EffectsStoreFiltersAdapter.ITEM_VIEW_TYPE_EFFECT: {
                        return 1;
                    }
                    default: {
                        return -1;
                    }
                }
            }
        });
        mFiltersRv.addItemDecoration(
                new SpacesItemDecoration.SpacesItemDecorationBuilder()
                        .setBottomSpacingRes(R.dimen.filters_in_grid_top_spacing, true).build());
        mFiltersRv.setAdapter(mStoreFiltersAdapter);
        // loadData and loadBanners run side by side, so banners may reach the adapter before or
        // after the filters.
        loadData();
        loadBanners();

        // Bundle.EMPTY is passed as args, which onCreateLoader ignores; the loader delivers its
        // cursor through onLoadFinished.
        getLoaderManager().initLoader(USER_FILTERS_LOADER_ID, Bundle.EMPTY, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels the banner request here; the filters request in mSubscription is cancelled by
        // the base class's onDestroy.
        if (mBannersSubscription != null) {
            mBannersSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Home acts like Back and consumes the event, while other items fall through to the
            // superclass.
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
        // Called from onCreate and from the retry button. The filters are always fetched again,
        // but the banners only after a recorded failure.
        showLoading();
        if (mBannersFailed) {
            mBannersFailed = false;
            loadBanners();
        }
        // Reassigned on each call, so the base onDestroy cancels the latest filters request.
        mSubscription = mNetworkManager
                .getAllStoreFilters()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<List<FilterDTO>>() {
                            @Override
                            public void call(List<FilterDTO> filterDTOList) {
                                // Only the filters response switches to the content view; banners
                                // never change which state view is shown.
                                mStoreFiltersAdapter.swapFilters(filterDTOList);
                                showContent();
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.e(TAG, "load data error", throwable);
                                // Shows the error view, whose retry button calls loadData again
                                // through the base class.
                                showError();
                            }
                        }
                );
    }

    private void loadBanners() {
        mBannersSubscription = mNetworkManager
                .getStoreBanners()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<List<StoreBanner>>() {
                            @Override
                            public void call(List<StoreBanner> banners) {
                                // Banners go to the adapter without touching the loading, error or
                                // content views.
                                mStoreFiltersAdapter.swapBanners(banners);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.e(TAG, "load data error", throwable);
                                // A banner failure leaves the shown state view as it is.
                                mBannersFailed = true;
                            }
                        }
                );
    }

    @Override
    protected void showContentView() {
        mFiltersRv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideContentView() {
        mFiltersRv.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_my_avatars)
    void openMyAvatars() {
        mAnalyticsManager.eventOpenMyCollection();
        // Authorized users open their collection directly. Others go to SendCodeActivity, started
        // for a result with the login request code.
        if (mDalmenixPreferences.isAuthorized()) {
            UserFiltersActivity.showActivity(EffectsStoreActivity.this);
        } else {
            SendCodeActivity.showActivityForResult(this, REQUEST_CODE_NEED_LOGIN);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case USER_FILTERS_LOADER_ID: {
                // Selects every user filter row whose _type differs from the string form of the
                // TEMP type, with all columns and the provider's default order.
                return new CursorLoader(this, DalmenixContentProvider.USER_FILTERS_URI, null, "_type != ?", new String[]{Filter.Type.TEMP.toString()}, null);
            }
            default: {
                throw new IllegalArgumentException("wrong loader id");
            }
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case USER_FILTERS_LOADER_ID: {
                List<UserFilter> userFilters = new ArrayList<>();
                // Walks the cursor from its first row. An empty cursor yields an empty list, which
                // still replaces the adapter's user filters.
                if (data.moveToFirst()) {
                    do {
                        UserFilter userFilter = UserFilter.fromCursor(data);
                        userFilters.add(userFilter);
                    } while (data.moveToNext());
                }
                // Each delivered cursor replaces the whole user filter list in the adapter.
                mStoreFiltersAdapter.swapUserFilters(userFilters);
                break;
            }
            default: {
                throw new IllegalArgumentException("wrong loader id");
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    protected void createComponentAndInjectActivity() {
        // Builds the component from the application component plus an ActivityModule for this
        // activity, then injects the fields, including the preferences that onCreate uses.
        Dagger_EffectsStoreActivity_ActivityComponent.builder()
                .applicationComponent(DalmenixApplication.getComponent(this))
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    /**
     * This component is scoped to one activity and depends on the application component;
     * createComponentAndInjectActivity calls its inject method.
     */
    @PerActivityScope
    @Component(
            dependencies = ApplicationComponent.class,
            modules = ActivityModule.class
    )
    public interface ActivityComponent extends AbstractActivityComponent {
        void inject(EffectsStoreActivity activity);
    }
}
