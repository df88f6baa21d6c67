/*
 * Shows a five-star rating screen. Tapping a star records a zero-based mark, updates the label,
 * its color and each star's drawable level, and shows a prefilled feedback box only for the lowest
 * mark. Send posts the mark plus one and the feedback, with the device maker and model, through
 * NetworkManager, flags the prompt as shown and closes; Later and Back instead reset the
 * RateAppManager counters. Dependencies come from a per-activity Dagger component, and views are
 * bound by ButterKnife in onCreate.
 */
package com.dalmenix.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.data.RateAppManager;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.utils.MarketUtils;

import dagger.Component;

import java.util.List;

import javax.inject.Inject;

public class RateActivity extends BaseActivity {
    private static final String TAG = RateActivity.class.getSimpleName();
    /**
     * Zero-based index of the top star. It is also the default mark, so sending without tapping
     * reports 5, and it is the level every star drawable starts at.
     */
    public static final int MAX_RATE_LEVEL = 4;

    @InjectView(R.id.rate_text)
    TextView mRateText;
    @InjectView(R.id.rate_feedback)
    EditText mFeedback;
    @InjectViews({R.id.rate_1_star, R.id.rate_2_star, R.id.rate_3_star, R.id.rate_4_star, R.id.rate_5_star})
    List<ImageView> mStars;

    @Inject
    NetworkManager mNetworkManager;
    @Inject
    RateAppManager mRateManager;

    /**
     * Both arrays are indexed by the zero-based mark and must keep five entries, one per star.
     */
    private int[] mRateTexts = {R.string.STAR_1, R.string.STARS_2, R.string.STARS_3,
            R.string.STARS_4, R.string.STARS_5};
    private int[] mRateColors = {R.color.rate_red, R.color.rate_light_blue, R.color.rate_green,
            R.color.rate_orange, R.color.rate_yellow};

    private int mMark = MAX_RATE_LEVEL;

    public static void showActivity(Context context) {
        final Intent intent = new Intent(context, RateActivity.class);
        context.startActivity(intent);
    }

    @OnClick({R.id.rate_1_star, R.id.rate_2_star, R.id.rate_3_star, R.id.rate_4_star, R.id.rate_5_star})
    void handleStarClick(View view) {
        // The mark is the star's position among its parent's children, so the stars must be that
        // parent's first five children in order; any other child placed before them pushes the
        // index past the ends of the arrays.
        int mark = ((ViewGroup) view.getParent()).indexOfChild(view);
        mMark = mark;

        mRateText.setText(getString(mRateTexts[mark]));
        mRateText.setTextColor(getResources().getColor(mRateColors[mark]));

        for (int i = 0; i < mStars.size(); i++) {
            // Stars up to the tapped one get level mark and later ones get level 5; for example,
            // tapping the third star (mark 2) gives levels 2,2,2,5,5.
            mStars.get(i).getDrawable().setLevel(i <= mark ? mark : mStars.size());
        }

        if (mark == 0) {
            mFeedback.setVisibility(View.VISIBLE);
            mFeedback.setText(getText(R.string.DONT_LIKE_THE_APP_BECAUSE));
            // Moves the cursor after the prefilled text so the user types on from it.
            mFeedback.setSelection(mFeedback.getText().length());
        } else {
            mFeedback.setText("");
            mFeedback.setVisibility(View.GONE);
        }

        mAnalyticsManager.eventRateSelectStar(mMark + 1);
    }

    @OnClick(R.id.rate_later)
    void handleLaterButton() {
        mRateManager.resetCounters();
        mAnalyticsManager.eventRateLater();
        finish();
    }

    @OnClick(R.id.rate_send)
    void handleSendButton() {
        // For marks above zero the feedback box was emptied and hidden, so the message then holds
        // only the two device lines.
        mNetworkManager.rateApp(mMark + 1,
                mFeedback.getText().toString() + "\n" +
                        " MANUFACTURER: " + Build.MANUFACTURER + "\n" +
                        " MODEL: " + Build.MODEL
        );
        mRateManager.setRateShowed(true);

        // If star marked more than 3, open app on GooglePlay for rate there.
        if (mMark >= MAX_RATE_LEVEL - 1) {
            MarketUtils.openAppInGooglePlay(this);
        }

        mAnalyticsManager.eventRateApp(mMark + 1);
        finish();
    }

    @Override
    public void onBackPressed() {
        mRateManager.resetCounters();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_activity_layout);
        ButterKnife.inject(this);

        for (ImageView imageView : mStars) {
            imageView.getDrawable().setLevel(MAX_RATE_LEVEL);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        mAnalyticsManager.screenRate();
    }

    @Override
    protected void createComponentAndInjectActivity() {
        Dagger_RateActivity_ActivityComponent.builder()
                .applicationComponent(DalmenixApplication.getComponent(this))
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @PerActivityScope
    @Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
    public interface ActivityComponent extends AbstractActivityComponent {
        void inject(RateActivity activity);
    }
}
