package com.dalmenix.app.ui.activity.filterstore;

import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dalmenix.app.R;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.ui.activity.BaseActivity;

import javax.inject.Inject;

import rx.Subscription;

/**
 * base class for all store activities with store related logic like loading progress views, error handling etc
 */
public abstract class BaseStoreActivity extends BaseActivity {
    @InjectView(R.id.loadView)
    View mLoadView;
    @InjectView(R.id.errorView)
    View mErrorView;

    @Inject
    NetworkManager mNetworkManager;

    /**
     * Holds the latest data request. Subclasses assign it in loadData, and onDestroy unsubscribes
     * it so its callbacks stop reaching views after the activity is gone.
     */
    protected Subscription mSubscription;

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * show error view
     */
    protected void showError() {
        // Each show method hides the other two states, so only one of content, loading or error is
        // visible at a time.
        hideContentView();
        mLoadView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * show loading view
     */
    protected void showLoading() {
        hideContentView();
        mErrorView.setVisibility(View.GONE);
        mLoadView.setVisibility(View.VISIBLE);
    }

    /***
     * show content view, hide all others
     */
    protected void showContent() {
        mErrorView.setVisibility(View.GONE);
        mLoadView.setVisibility(View.GONE);
        showContentView();
    }

    /**
     * hide content view
     */
    protected abstract void hideContentView();

    /**
     * show content view
     */
    protected abstract void showContentView();

    /**
     * initiate loading activity data, loading progress will be displayed
     */
    protected abstract void loadData();

    @OnClick(R.id.btn_error_retry)
    void onRetryBtnClick() {
        // Retries whatever request the concrete subclass makes. The analytics event depends on the
        // runtime subclass.
        loadData();
        sendAnalytics();
    }

    private void sendAnalytics() {
        // Store activities not listed here send no retry event.
        if (this instanceof CategoriesActivity) {
            mAnalyticsManager.eventRetryRequestCategories();
        } else if (this instanceof FiltersInCategoryActivity) {
            mAnalyticsManager.eventRetryRequestFilters();
        } else if (this instanceof StoreIndexActivity) {
            mAnalyticsManager.eventRetryRequestMain();
        }
    }
}
