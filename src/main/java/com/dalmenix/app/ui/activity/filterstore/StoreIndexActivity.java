/*
 * Main filter store screen: a vertical list of banners and collections from the network, plus the
 * user's saved non-temporary filters from the content provider, all fed into one
 * StoreIndexAdapter. onCreate binds views, logs an event when the screen was opened from the
 * filters flow, and then starts the network request and the cursor loader side by side. The
 * my-avatars button opens the user's collection directly when preferences say the user is
 * authorized. Otherwise it goes through SendCodeActivity for a result and opens the collection
 * only on RESULT_OK. Categories are reached from the options menu.
 */
package com.dalmenix.app.ui.activity.filterstore;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.entity.UserFilter;
import com.dalmenix.app.data.entity.retrofit.ResponseFilterStoreIndex;
import com.dalmenix.app.data.filters.Filter;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.ui.activity.AbstractActivityComponent;
import com.dalmenix.app.ui.activity.ActivityModule;
import com.dalmenix.app.ui.activity.PerActivityScope;
import com.dalmenix.app.ui.activity.auth.SendCodeActivity;
import com.dalmenix.app.ui.adapter.filterstore.StoreIndexAdapter;

import dagger.Component;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StoreIndexActivity extends BaseStoreActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = StoreIndexActivity.class.getSimpleName();

    private static final int USER_FILTERS_LOADER_ID = 1;

    // request code used when asking the user to authorize before opening their collection
    private static final int AUTH_REQUEST_CODE = 100;

    /**
     * This boolean extra is set only by showActivityFromFilters, and its key is the simple class
     * name followed directly by the suffix.
     */
    private static final String EXTRA_FROM_FILTERS = TAG + "extra.is.from.filters";

    /**
     * This entry point adds no extras, so checkOpenStoreFromFilters reads false and logs nothing.
     */
    public static void showActivity(Activity context) {
        Intent intent = new Intent(context, StoreIndexActivity.class);
        context.startActivity(intent);
    }

    public static void showActivityFromFilters(Activity context) {
        Intent intent = new Intent(context, StoreIndexActivity.class);
        intent.putExtra(EXTRA_FROM_FILTERS, true);
        context.startActivity(intent);
    }

    @InjectView(R.id.rv_avatars)
    RecyclerView mHomeList;

    @Inject
    DalmenixPreferences mDalmenixPreferences;

    protected StoreIndexAdapter mStoreIndexAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_index_activity);
        ButterKnife.inject(this);

        // Reads the intent extra before the adapter exists; it only sends an analytics event and
        // touches no views.
        checkOpenStoreFromFilters();

        mStoreIndexAdapter = new StoreIndexAdapter(this);

        // A vertical, non-reversed list, and the adapter receives banners, collections and user
        // filters through separate swap calls.
        mHomeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mHomeList.setAdapter(mStoreIndexAdapter);

        // The network request and the user-filter loader run side by side, and each updates the
        // adapter on its own.
        loadData();
        getLoaderManager().initLoader(USER_FILTERS_LOADER_ID, Bundle.EMPTY, this);
    }

    private void checkOpenStoreFromFilters() {
        boolean isFromFilters = getIntent().getBooleanExtra(EXTRA_FROM_FILTERS, false);
        if (isFromFilters) {
            mAnalyticsManager.eventOpenAvatarStoreFromPlus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is counted on each resume, so returning from categories or the collection logs
        // another main-screen view.
        mAnalyticsManager.screenStoreMain();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.store_index_activity_menu, menu);
        // Returning true makes the inflated menu, including action_categories, appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_categories:
                // The analytics event is sent before the categories screen starts.
                mAnalyticsManager.eventOpenCategories();
                CategoriesActivity.showActivity(this);
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only AUTH_REQUEST_CODE is handled here. Any result other than RESULT_OK leaves the user
        // on this screen, and all other request codes go to the superclass.
        switch (requestCode) {
            case AUTH_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    UserFiltersActivity.showActivity(this);
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @OnClick(R.id.iv_my_avatars)
    void openMyAvatars() {
        mAnalyticsManager.eventOpenMyCollection();
        // Authorization is read from the injected DalmenixPreferences at click time. An
        // unauthorized user goes to SendCodeActivity, and onActivityResult continues to the
        // collection on success.
        if (mDalmenixPreferences.isAuthorized()) {
            UserFiltersActivity.showActivity(this);
        } else {
            SendCodeActivity.showActivityForResult(this, AUTH_REQUEST_CODE);
        }
    }

    @Override
    protected void loadData() {
        showLoading();

        // The index is fetched on an IO thread and delivered on the main thread, and the
        // Subscription is kept in the inherited mSubscription field.
        mSubscription = mNetworkManager.getFilterStoreIndex()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseFilterStoreIndex>() {
                               @Override
                               public void call(ResponseFilterStoreIndex responseFilterStoreIndex) {

                                   // Banners and collections both come from the same response and
                                   // are swapped in before showContent, so the list is filled when
                                   // it is shown.
                                   mStoreIndexAdapter.swapBanners(responseFilterStoreIndex.getBanners());
                                   mStoreIndexAdapter.swapCollections(responseFilterStoreIndex.getCollections());

                                   showContent();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failure is only logged and switched to the error state, and
                                // earlier adapter data stays as it was.
                                Log.e(TAG, "load data error", throwable);
                                showError();
                            }
                        });

    }

    @Override
    protected void showContentView() {
        mHomeList.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideContentView() {
        mHomeList.setVisibility(View.GONE);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        switch (loaderId) {
            case USER_FILTERS_LOADER_ID:
                // Selects every row whose _type is not the string form of Filter.Type.TEMP, with
                // all columns and the provider's default order.
                return new CursorLoader(this, DalmenixContentProvider.USER_FILTERS_URI, null, "_type != ?", new String[] {Filter.Type.TEMP.toString()}, null);
        }

        throw new IllegalArgumentException("wrong loader id");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        switch (cursorLoader.getId()) {
            case USER_FILTERS_LOADER_ID:
                List<UserFilter> userFilters = new ArrayList<>();

                // An empty cursor gives an empty list, which is still passed to the adapter.
                if (cursor.moveToFirst()) {
                    do {
                        UserFilter userFilter = UserFilter.fromCursor(cursor);

                        userFilters.add(userFilter);
                    }
                    while (cursor.moveToNext());
                }
                mStoreIndexAdapter.swapUserFilters(userFilters);
                break;

            default:
                throw new IllegalArgumentException("wrong loader id");
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        //don't use
    }

    @Override
    protected void createComponentAndInjectActivity() {
        // Builds the per-activity component from the application component and an ActivityModule
        // for this activity, then injects mDalmenixPreferences and the inherited fields.
        Dagger_StoreIndexActivity_ActivityComponent.builder()
                .applicationComponent(DalmenixApplication.getComponent(this))
                .activityModule(new ActivityModule(this))
                .build().inject(this);
    }

    @PerActivityScope
    @Component(dependencies = ApplicationComponent.class,
            modules = ActivityModule.class
    )
    public interface ActivityComponent extends AbstractActivityComponent {
        void inject(StoreIndexActivity storeIndexActivity);


    }

}
