/*
 * Shows a received photo message and, after a fixed countdown on the inherited progress bar, opens
 * ReplyMessageActivity for it. The countdown runnable is posted in onResume and removed in
 * onPause, and the photo is set when the base class calls onFileLoaded with the message's local
 * files. Callers start it through showActivityForResult so the messages list can close itself on
 * an OK result.
 */
package com.dalmenix.app.ui.activity.messages.incoming;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.entity.IncomingMessageParams;
import com.dalmenix.app.db.entities.LocalFilesEntity;
import com.dalmenix.app.ui.activity.AbstractActivityComponent;
import com.dalmenix.app.ui.activity.ActivityModule;
import com.dalmenix.app.ui.activity.PerActivityScope;

import dagger.Component;

import java.io.File;

import javax.inject.Inject;

public class IncomingPhotoMessageActivity extends BaseIncomingMessageActivity {
    public static final String TAG = IncomingPhotoMessageActivity.class.getSimpleName();
    /**
     * Tick length in milliseconds for postDelayed, and also the amount added to the progress on
     * each tick.
     */
    private static final int UPDATE_TIME = 10;
    /**
     * Progress maximum: 10 * 1000 = 10000, so the countdown takes 1000 ticks of 10 ms, or longer
     * when the main thread is busy, since progress counts ticks, not elapsed time.
     */
    private static final int PREVIEW_TIME = 10 * 1000;
    @Inject MessageFilesManager mMessageFilesManager;
    @InjectView(R.id.photo_preview) ImageView mPhotoPreview;
    private Runnable updateProgressRunnable = new Runnable() {
        // Lives as long as the activity, so a pause and resume continue the countdown instead of
        // restarting it.
        private int mProgress = 0;

        @Override
        public void run() {
            // Progress is shown before it is advanced, so the bar's last drawn value is 9990 when
            // the reply screen opens.
            mProgressBar.setProgress(mProgress);
            mProgress += UPDATE_TIME;
            if (mProgress >= PREVIEW_TIME) {
                // No further post follows, so the runnable stops once the reply screen is started.
                ReplyMessageActivity.showActivityForResult(IncomingPhotoMessageActivity.this,
                        mLocalFilesEntity, mMessageParams.getMessageId(), mMessageParams.getFromId());
            } else {
                mProgressBar.postDelayed(this, UPDATE_TIME);
            }
        }
    };

    public static void showActivity(final Activity activity, final IncomingMessageParams messageParams) {
        final Intent intent = createIntent(activity, messageParams);
        activity.startActivity(intent);
    }

    public static void showActivityForResult(final Activity activity, final IncomingMessageParams messageParams) {
        final Intent intent = createIntent(activity, messageParams);
        // IncomingMessagesActivity checks this code to close itself on an OK result.
        activity.startActivityForResult(intent, REQUEST_CODE_NEED_HIDE_MESSAGES_SCREEN);
    }

    /**
     * The params travel as an extra under EXTRA_MESSAGE_PARAMS_KEY, so IncomingMessageParams must
     * be storable in an Intent.
     */
    private static Intent createIntent(final Activity context, final IncomingMessageParams messageParams) {
        final Intent intent = new Intent(context, IncomingPhotoMessageActivity.class);
        intent.putExtra(EXTRA_MESSAGE_PARAMS_KEY, messageParams);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.incoming_photo_message_activity);
        ButterKnife.inject(this);
        displayUserInfo();
    }

    @Override
    protected void onPause() {
        // Removing the callbacks before super stops pending ticks while paused; onResume posts the
        // runnable again.
        mProgressBar.removeCallbacks(updateProgressRunnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAnalyticsManager.screenIncomingPhoto();
        // The maximum matches PREVIEW_TIME, so the bar fills as mProgress reaches it.
        mProgressBar.setMax(PREVIEW_TIME);
        mProgressBar.post(updateProgressRunnable);
    }

    @Override
    protected void trackCloseIncomingEvent() {
        mAnalyticsManager.eventCloseIncomingPhoto();
    }

    @Override
    protected void onFileLoaded(final LocalFilesEntity localFilesEntity) {
        // The main path is wrapped in a File so that Uri.fromFile yields a file URI the ImageView
        // can load.
        final File file = new File(localFilesEntity.getMainPath());
        mPhotoPreview.setImageURI(Uri.fromFile(file));
    }

    @Override
    protected void createComponentAndInjectActivity() {
        Dagger_IncomingPhotoMessageActivity_ActivityComponent.builder()
                .applicationComponent(DalmenixApplication.getComponent(this))
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @PerActivityScope
    @Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
    public interface ActivityComponent extends AbstractActivityComponent {
        void inject(IncomingPhotoMessageActivity photoMessageActivity);
    }
}
