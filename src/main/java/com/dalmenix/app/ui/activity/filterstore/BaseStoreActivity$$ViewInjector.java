/*
 * Binds BaseStoreActivity's views from a ButterKnife finder. inject looks up the load and error
 * views and wires the retry button to onRetryBtnClick, while reset clears the two stored view
 * fields.
 */
package com.dalmenix.app.ui.activity.filterstore;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmenix.app.R;

public class BaseStoreActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final BaseStoreActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loadView, "field 'mLoadView'");
    target.mLoadView = view;
    view = finder.findRequiredView(source, R.id.errorView, "field 'mErrorView'");
    target.mErrorView = view;
    // The retry button itself is not kept on the target; only the debounced listener refers to it
    // and calls onRetryBtnClick.
    view = finder.findRequiredView(source, R.id.btn_error_retry, "method 'onRetryBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRetryBtnClick();
        }
      });
  }

  public static void reset(BaseStoreActivity target) {
    target.mLoadView = null;
    target.mErrorView = null;
  }
}
