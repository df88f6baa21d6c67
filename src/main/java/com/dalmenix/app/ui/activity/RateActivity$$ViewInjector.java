/*
 * Binds RateActivity's views from a source through the ButterKnife finder. It assigns the rating
 * label and the feedback field, and attaches click listeners that send the five star views to
 * handleStarClick and the later and send views to their own handlers. It also collects the stars
 * into mStars in one-to-five order. reset clears the view references so the activity no longer
 * holds them.
 */
package com.dalmenix.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalmenix.app.R;

public class RateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RateActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every listed id must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.rate_text, "field 'mRateText'");
    target.mRateText = (TextView) view;
    view = finder.findRequiredView(source, R.id.rate_feedback, "field 'mFeedback'");
    target.mFeedback = (EditText) view;
    view = finder.findRequiredView(source, R.id.rate_1_star, "method 'handleStarClick'");
    // DebouncingOnClickListener ignores further clicks until the current one has been processed on
    // the main thread, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleStarClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rate_2_star, "method 'handleStarClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleStarClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rate_3_star, "method 'handleStarClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleStarClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rate_4_star, "method 'handleStarClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleStarClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rate_5_star, "method 'handleStarClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleStarClick(p0);
      }
    });
    // The later and send handlers take no argument, so the clicked view is not passed on.
    view = finder.findRequiredView(source, R.id.rate_later, "method 'handleLaterButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleLaterButton();
      }
    });
    view = finder.findRequiredView(source, R.id.rate_send, "method 'handleSendButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleSendButton();
      }
    });
    // The star views are looked up again by the same ids; list index 0 is the first star, which
    // RateActivity relies on when it sets drawable levels by position.
    target.mStars = ButterKnife.Finder.listOf(new ImageView[]{
        (ImageView) finder.findRequiredView(source, R.id.rate_1_star, "mStars"),
        (ImageView) finder.findRequiredView(source, R.id.rate_2_star, "mStars"),
        (ImageView) finder.findRequiredView(source, R.id.rate_3_star, "mStars"),
        (ImageView) finder.findRequiredView(source, R.id.rate_4_star, "mStars"),
        (ImageView) finder.findRequiredView(source, R.id.rate_5_star, "mStars")
    });
  }

  /**
   * Only the three view fields are cleared; the click listeners stay attached to the views.
   */
  public static void reset(RateActivity target) {
    target.mRateText = null;
    target.mFeedback = null;
    target.mStars = null;
  }
}
