/*
 * Shows one store filter and lets the user open it or download it. The screen starts either with a
 * full FilterDTO, which is shown at once, or with only an id, which is first fetched over the
 * network and then shown. When a filter is shown, a cursor loader looks up the local user-filter
 * row for that id. That row decides whether the action button opens the filter in the camera or
 * downloads it. A download puts the filter into the user's collection on the server, records it
 * locally, fetches its file list, starts the download and closes the screen. Unauthorized users
 * are sent to login first, and the download resumes in onResume after a successful result.
 */
package com.dalmenix.app.ui.activity.filterstore;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.data.FiltersManager;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.entity.FilterDTO;
import com.dalmenix.app.data.entity.UserFilter;
import com.dalmenix.app.data.entity.retrofit.ResponseGetFilterFiles;
import com.dalmenix.app.data.filters.Filter;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.ui.activity.AbstractActivityComponent;
import com.dalmenix.app.ui.activity.ActivityModule;
import com.dalmenix.app.ui.activity.BaseActivity;
import com.dalmenix.app.ui.activity.CameraActivity;
import com.dalmenix.app.ui.activity.PerActivityScope;
import com.dalmenix.app.ui.activity.auth.SendCodeActivity;
import com.dalmenix.app.utils.picasso.transformations.MaskTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import dagger.Component;

import java.io.IOException;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FilterDetailsActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * This is the only loader this screen uses. Both onCreateLoader and onLoadFinished reject any
     * other id.
     */
    private static final int USER_FILTERS_LOADER_ID = 1;

    private static final String TAG = FilterDetailsActivity.class.getSimpleName();

    /**
     * The keys are prefixed with the class name to keep them apart from other extras. Each key
     * matches one of the two showActivity entry paths.
     */
    private static final String EXTRA_KEY_FILTER = FilterDetailsActivity.class.getName() + ".extras.filter";
    private static final String EXTRA_KEY_FILTER_ID = FilterDetailsActivity.class.getName() + ".extras.filter.id";

    @Inject NetworkManager mNetworkManager;
    @Inject FiltersManager mFiltersManager;

    @InjectView(R.id.iv_filter_icon) ImageView mAvatarIcon;
    @InjectView(R.id.tv_filter_name) TextView mFilterName;
    @InjectView(R.id.tv_filter_description) TextView mFilterDescription;
    @InjectView(R.id.tv_action) TextView mActionBtn;
    @InjectView(R.id.tv_filter_loading_failed) TextView mLoadingFailed;
    @InjectView(R.id.tv_cancel) TextView mCancelBtn;
    @InjectView(R.id.v_decor_line) View mDecorLine;
    @InjectView(R.id.pb_iv_filter) ProgressBar mProgress;

    /**
     * Despite the name, this is also set from the network result in loadFilterInfo. It is null
     * until one of the two paths provides a filter.
     */
    private FilterDTO mFilterFromIntent;
    private String mFilterIdFromIntent;
    /**
     * Null until the loader delivers a row, and set back to null when the query returns no row.
     * Only a LOADED status turns the action into Open.
     */
    private UserFilter mMyFilterFromDb;
    /**
     * Set in onActivityResult and consumed in onResume. When returning from login,
     * onActivityResult runs before onResume, so the download starts right after a successful
     * login.
     */
    private boolean mLoginRequestSuccess;

    /**
     * mSubscription carries the put-and-download chain. mFilterInfoSubscription carries the fetch
     * by id and is unsubscribed in onDestroy.
     */
    protected Subscription mSubscription;
    protected Subscription mFilterInfoSubscription;

    @Inject DalmenixPreferences mPrefs;

    /**
     * The filter travels as a Parcelable extra and is read back with getParcelableExtra in
     * onCreate.
     */
    public static void showActivity(Activity activity, FilterDTO avatar) {
        Intent intent = new Intent(activity, FilterDetailsActivity.class);
        intent.putExtra(EXTRA_KEY_FILTER, avatar);
        activity.startActivity(intent);
    }

    public static void showActivity(Context context, String filterId) {
        Intent intent = new Intent(context, FilterDetailsActivity.class);
        intent.putExtra(EXTRA_KEY_FILTER_ID, filterId);
        context.startActivity(intent);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.store_get_filter_activity);
        // Views are bound only after setContentView, because the lookups need the inflated layout.
        ButterKnife.inject(this);

        mFilterFromIntent = getIntent().getParcelableExtra(EXTRA_KEY_FILTER);
        mFilterIdFromIntent = getIntent().getStringExtra(EXTRA_KEY_FILTER_ID);
        // A full filter takes precedence over an id. If neither extra is present, neither branch
        // runs and the layout keeps its initial state.
        if (mFilterFromIntent != null) {
            showFilterInfo();
        } else if (mFilterIdFromIntent != null) {
            loadFilterInfo();
        }
    }

    @Override protected void onResume() {
        super.onResume();

        // put to user filters on user login success
        if (mLoginRequestSuccess) {
            // The flag is cleared after use so that a later resume does not start the download
            // again.
            putFilterToUserFiltersAndStartLoading();
            mLoginRequestSuccess = false;
        }

        mAnalyticsManager.screenFilterDetails();
    }

    @Override protected void onDestroy() {
        // The subscription exists only on the fetch-by-id path, so it may be null here.
        if (mFilterInfoSubscription != null) {
            mFilterInfoSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // This handles the login screen started from onActionBtnClick. A result other than OK
            // leaves the flag false, so nothing further happens.
            case REQUEST_CODE_NEED_LOGIN:
                if (Activity.RESULT_OK == resultCode) {
                    mLoginRequestSuccess = true;
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Requires mFilterFromIntent to be non-null. Both callers set it first.
     */
    public void showFilterInfo() {
        mFilterName.setText(mFilterFromIntent.getName());

        mProgress.setVisibility(View.VISIBLE);
        Target target = new Target() {
            @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mAvatarIcon.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                mProgress.setVisibility(View.GONE);
            }

            @Override public void onBitmapFailed(Drawable errorDrawable) {
                mAvatarIcon.setImageDrawable(errorDrawable);
                mProgress.setVisibility(View.GONE);
            }

            @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
                mAvatarIcon.setImageDrawable(placeHolderDrawable);
            }
        };
        // The target is kept as the view's tag because Picasso only holds targets weakly. Without
        // this strong reference, the target could be collected before the bitmap arrives, leaving
        // the progress bar visible.
        mAvatarIcon.setTag(target);

        Picasso.with(this).load(mFilterFromIntent.getIconUrl())
                .placeholder(R.drawable.popup_avatar_loading_bg)
                .error(R.drawable.popup_avatar_failed_bg)
                .resizeDimen(R.dimen.sotre_filter_large_icon_width, R.dimen.store_filter_large_icon_height)
                .transform(new MaskTransformation(getResources(), R.drawable.popup_avatar_large_mask))
                .into(target);

        // initLoader reuses an existing loader with this id. Its query is built once from the
        // filter id when the loader is first created.
        getLoaderManager().initLoader(USER_FILTERS_LOADER_ID, Bundle.EMPTY, this);

        // Runs before the loader result arrives, while mMyFilterFromDb is still null, so the
        // screen first shows the Get state and onLoadFinished corrects it.
        updateUI();
    }

    private void loadFilterInfo() {
        showLoading();
        // The request runs on the io scheduler. Results are delivered on the main thread because
        // both callbacks touch views.
        mFilterInfoSubscription = mNetworkManager.getFilterById(mFilterIdFromIntent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FilterDTO>() {
                    @Override public void call(FilterDTO filterDTO) {
                        mFilterFromIntent = filterDTO;
                        // The requested id is written into the DTO, so the loader query and
                        // analytics later use the same id that opened this screen.
                        mFilterFromIntent.setFilterId(mFilterIdFromIntent);
                        showFilterInfo();
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        // showFailed turns the action button into Retry. Tapping it reaches the
                        // last branch of onActionBtnClick, because mFilterFromIntent is still
                        // null.
                        showFailed();
                    }
                });
    }

    /**
     * Hides the action, cancel, failure and decor views so that only the loading texts and the
     * progress bar are visible.
     */
    private void showLoading() {
        mFilterName.setText(R.string.loading);
        mFilterDescription.setText(R.string.loading_pls_wait);

        mLoadingFailed.setVisibility(View.INVISIBLE);
        mActionBtn.setVisibility(View.INVISIBLE);
        mCancelBtn.setVisibility(View.INVISIBLE);
        mDecorLine.setVisibility(View.INVISIBLE);

        mFilterDescription.setVisibility(View.VISIBLE);
        mFilterName.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.VISIBLE);
    }

    private void showFailed() {
        mProgress.setVisibility(View.INVISIBLE);
        mFilterDescription.setVisibility(View.INVISIBLE);
        mFilterName.setVisibility(View.INVISIBLE);
        // The action button is relabelled Retry here. updateUI sets the Open or Get label again
        // once a filter is shown.
        mActionBtn.setText(R.string.RETRY);

        mLoadingFailed.setVisibility(View.VISIBLE);
        mActionBtn.setVisibility(View.VISIBLE);
        mCancelBtn.setVisibility(View.VISIBLE);
        mDecorLine.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.tv_cancel)
    void onCancelBtnClick() {
        // Cancel is also visible on the failure path, where no filter is known, so the analytics
        // event is skipped in that case.
        if (mFilterFromIntent != null) {
            mAnalyticsManager.eventFilterDetailsClose(mFilterFromIntent.getFilterId());
        }
        onBackPressed();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.tv_action)
    void onActionBtnClick() {
        // The branches are tried in order. A stored row with LOADED status opens the camera.
        // Otherwise, an unauthorized user goes to login, an authorized user starts the download,
        // and with no filter at all the fetch is retried.
        if (mMyFilterFromDb != null && mMyFilterFromDb.getStatus() == UserFilter.Status.LOADED) {
            mAnalyticsManager.eventFilterDetailsOpen(mFilterFromIntent.getFilterId());
            // A downloaded filter that is hidden on the camera is made visible before the camera
            // opens with it.
            if (!mMyFilterFromDb.isVisibleOnCamera()) {
                mFiltersManager.updateFilterVisibility(mMyFilterFromDb.getFilterId(), true);
            }
            mPrefs.setLastFilterId(mMyFilterFromDb.getFilterId());
            CameraActivity.showActivityWithUserFilter(this, mMyFilterFromDb);
            finish();
        } else if (mFilterFromIntent != null && !mPrefs.isAuthorized()) {
            mAnalyticsManager.eventFilterDetailsDownload(mFilterFromIntent.getFilterId());
            // The download is not started here. It starts in onResume once onActivityResult
            // reports a successful login.
            SendCodeActivity.showActivityForResult(this, REQUEST_CODE_NEED_LOGIN);
        } else if (mFilterFromIntent != null) {
            mAnalyticsManager.eventFilterDetailsDownload(mFilterFromIntent.getFilterId());
            putFilterToUserFiltersAndStartLoading();
        } else {
            loadFilterInfo();
        }
    }

    private void updateUI() {
        mLoadingFailed.setVisibility(View.INVISIBLE);
        mActionBtn.setVisibility(View.VISIBLE);
        mCancelBtn.setVisibility(View.VISIBLE);
        mDecorLine.setVisibility(View.VISIBLE);

        // Example: a row whose status is LOADED gives the Open description and label. A missing
        // row, or any other status, gives the Get texts.
        if (mMyFilterFromDb != null && mMyFilterFromDb.getStatus() == UserFilter.Status.LOADED) {
            mFilterDescription.setText(R.string.STORE_OPEN_DESCRIPTION);
            mActionBtn.setText(R.string.OPEN);
        } else {
            mFilterDescription.setText(R.string.STORE_DOWNLOAD_DESCRIPTION);
            mActionBtn.setText(R.string.GET);
        }
    }

    @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case USER_FILTERS_LOADER_ID:
                // The query selects rows whose _filter_id equals the shown filter's id.
                // mFilterFromIntent is non-null here because initLoader is only called from
                // showFilterInfo.
                return new CursorLoader(this, DalmenixContentProvider.USER_FILTERS_URI,
                        null, "_filter_id = ?", new String[] {mFilterFromIntent.getFilterId()},
                        null);

            default:
                throw new IllegalArgumentException("wrong loader id");
        }
    }

    @Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case USER_FILTERS_LOADER_ID:
                // moveToFirst returns false on an empty cursor, which clears the stored row. Only
                // the first row is read if several match.
                if (data.moveToFirst()) {
                    mMyFilterFromDb = UserFilter.fromCursor(data);
                } else {
                    mMyFilterFromDb = null;
                }
                updateUI();
                break;

            default:
                throw new IllegalArgumentException("wrong loader id");
        }
    }

    /**
     * Nothing to release, because the cursor itself is never stored; only the object built from it
     * is kept.
     */
    @Override public void onLoaderReset(Loader<Cursor> loader) { }

    private void putFilterToUserFiltersAndStartLoading() {
        // The dialog is indeterminate and not cancelable. It is dismissed in doOnUnsubscribe when
        // the chain ends.
        final ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.PLEASE_WAIT), true, false);
        // A one-element array lets the anonymous callbacks write the flag. It marks a failed put
        // so that onError does not show a second toast.
        final boolean[] putFailed = {false};
        mSubscription = mNetworkManager.putFilterToUserFilters(mFilterFromIntent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        Log.e(TAG, "put avatar error", error);
                        putFailed[0] = true;
                        Toast.makeText(getApplicationContext(), R.string.CANNOT_PUT_AVATAR_TO_MY_COLLECTION, Toast.LENGTH_SHORT).show();
                    }
                })
                .switchMap(new Func1<Object, Observable<ResponseGetFilterFiles>>() {
                    @Override
                    public Observable<ResponseGetFilterFiles> call(Object response) {
                        Log.i(TAG, "put to my avatar success " + response);
                        mFiltersManager.addFilterToMyCollection(mFilterFromIntent, Filter.Type.FROM_STORE);
                        return mNetworkManager.getFilterFiles(mFilterFromIntent).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .map(new Func1<ResponseGetFilterFiles, Boolean>() {
                    @Override
                    public Boolean call(ResponseGetFilterFiles filterFiles) {
                        try {
                            // The boolean result is passed to onNext, where it is only logged.
                            return mFiltersManager.downloadFilter(mFilterFromIntent, filterFiles, true);
                        } catch (IOException e) {
                            // The checked IOException is wrapped so that Rx routes it to the
                            // subscriber's onError.
                            throw new RuntimeException(e);
                        }
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                })
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.e(TAG, "get filter files error", error);
                        // A failed put already showed its own toast in doOnError, so only later
                        // failures show the download toast here.
                        if (!putFailed[0]) {
                            Toast.makeText(getApplicationContext(), R.string.CANNOT_DOWNLOAD_AVATAR, Toast.LENGTH_SHORT).show();
                        }
                        // The screen closes on any error, so the user cannot retry a download from
                        // here.
                        FilterDetailsActivity.this.finish();
                    }

                    @Override
                    public void onNext(Boolean downloading) {
                        Log.i(TAG, "get filter files success " + downloading);
                        // The toast and the finish happen whatever boolean the download returned.
                        Toast.makeText(getApplicationContext(), R.string.AVATAR_DOWNLOADING_WAS_STARTED, Toast.LENGTH_SHORT).show();
                        FilterDetailsActivity.this.finish();
                    }
                });
    }

    @Override protected void createComponentAndInjectActivity() {
        // Builds a per-activity component from the application component and a module bound to
        // this activity. It then fills this activity's injected fields.
        Dagger_FilterDetailsActivity_ActivityComponent.builder()
                .applicationComponent(DalmenixApplication.getComponent(this))
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @PerActivityScope
    @Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
    public interface ActivityComponent extends AbstractActivityComponent {
        void inject(FilterDetailsActivity activity);
    }
}
