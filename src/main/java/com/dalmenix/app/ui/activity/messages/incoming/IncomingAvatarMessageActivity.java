/*
 * Plays an incoming avatar message: a GL surface renders the avatar from the metadata and avatar
 * paths, and a MediaPlayer plays the audio track. onFileLoaded passes the paths to the surface,
 * prepares the audio and makes the surface visible. The audio starts only once two flags are both
 * set, one for the avatar starting to play and one for the prepared audio. The surface reports
 * progress to the progress bar while the screen is resumed, and when playback completes it opens
 * the reply screen for a result, which the base class forwards back to this screen's caller.
 */
package com.dalmenix.app.ui.activity.messages.incoming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.data.entity.IncomingMessageParams;
import com.dalmenix.app.db.entities.LocalFilesEntity;
import com.dalmenix.app.ui.activity.AbstractActivityComponent;
import com.dalmenix.app.ui.activity.ActivityModule;
import com.dalmenix.app.ui.activity.PerActivityScope;
import com.dalmenix.app.ui.widget.ProgressObservable;
import com.dalmenix.app.ui.widget.ProgressObservableGL2SurfaceView;

import dagger.Component;

import java.io.IOException;

public class IncomingAvatarMessageActivity extends BaseIncomingMessageActivity {

    public static final String TAG = IncomingAvatarMessageActivity.class.getName();

    @InjectView(R.id.video_preview)
    ProgressObservableGL2SurfaceView mGL2SurfaceView;

    private MediaPlayer mMediaPlayer;

    /**
     * Bound to the main looper, so the work posted from the avatar callback runs on the main
     * thread whatever thread raises that callback.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * Set when the avatar starts playing; the audio starts only once this flag and
     * mIsAudioPrepared are both true.
     */
    private boolean mIsAvatarReady = false;

    private boolean mIsAudioPrepared = false;

    /**
     * Created once in onCreate, attached to the surface in onResume and detached in onPause.
     */
    private ProgressObservable.ProgressListener mListener;

    // =============================================================================================
    // Starting the activity
    // =============================================================================================

    public static void showActivity(Activity activity, IncomingMessageParams messageParams) {
        Intent intent = createIntent(activity, messageParams);
        activity.startActivity(intent);
    }

    public static void showActivityForResult(Activity activity,
        IncomingMessageParams messageParams) {
        Intent intent = createIntent(activity, messageParams);
        // BaseIncomingMessageActivity.onActivityResult checks this request code; it forwards the
        // reply result and finishes.
        activity.startActivityForResult(intent, REQUEST_CODE_NEED_HIDE_MESSAGES_SCREEN);
    }

    private static Intent createIntent(Context context, IncomingMessageParams messageParams) {
        Intent intent = new Intent(context, IncomingAvatarMessageActivity.class);
        intent.putExtra(EXTRA_MESSAGE_PARAMS_KEY, messageParams);
        return intent;
    }

    // =============================================================================================
    // Life cycle
    // =============================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logged at error level on every creation of this screen.
        Log.e(TAG, "INCOMING AVATAR.");

        setContentView(R.layout.incoming_avatar_message_activity);
        ButterKnife.inject(this);

        mGL2SurfaceView.setStartAvatarPlayCallback(new ProgressObservableGL2SurfaceView.StartAvatarPlayCallback() {
            @Override
            public void onAvatarPlayStarted() {
                // The posted block reads and writes the flags and starts the player on the main
                // thread, the same thread that onFileLoaded runs on.
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIsAvatarReady = true;
                        if (mIsAudioPrepared) {
                            mMediaPlayer.start();
                        }
                    }
                });
            }
        });

        mListener = new ProgressObservable.ProgressListener() {
            @Override
            public void onProgress(int currentPosition, int duration) {
                Log.d(TAG, "Progress: " + currentPosition + "/" + duration);

                // Sets the maximum only when the duration changes. For example, the first report
                // of 0/3000 raises the bar's default maximum of 100 to 3000, and later reports
                // only move the progress.
                if (duration != mProgressBar.getMax()) {
                    mProgressBar.setMax(duration);
                }

                mProgressBar.setProgress(currentPosition);
            }

            @Override
            public void onComplete() {
                // Started with the reply request code, so when the reply screen returns, the base
                // onActivityResult forwards its result and finishes this screen.
                ReplyMessageActivity.showActivityForResult(IncomingAvatarMessageActivity.this,
                        mLocalFilesEntity,
                        mMessageParams.getMessageId(),
                        mMessageParams.getFromId());
            }
        };

        // Relies on mMessageParams, which super.onCreate has already read from the intent.
        displayUserInfo();

        // Created with no data source; the audio file is attached in onFileLoaded, and the player
        // is released in onDestroy.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mGL2SurfaceView.onResume();
        mAnalyticsManager.screenIncomingAvatar();
        // Paired with the detach in onPause, so progress updates and the completion callback reach
        // this screen only while it is resumed.
        mGL2SurfaceView.setListener(mListener);
    }

    @Override
    protected void onPause() {
        mGL2SurfaceView.onPause();

        // Rewinds the audio to the start before pausing it, so playback does not continue from the
        // middle after the screen is paused.
        mMediaPlayer.seekTo(0);
        mGL2SurfaceView.setListener(null);
        mMediaPlayer.pause();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Frees the player's resources; the player cannot be used after this call.
        mMediaPlayer.release();

        super.onDestroy();
    }

    // =============================================================================================
    // BaseIncomingMessageActivity methods
    // =============================================================================================

    @Override
    protected void trackCloseIncomingEvent() {
        mAnalyticsManager.eventCloseIncomingAvatar();
    }

    @Override
    protected void onFileLoaded(LocalFilesEntity files) {
        // The paths are handed to the surface before it becomes visible at the end of this method.
        mGL2SurfaceView.setMetaDataFile(files.getMetadataPath());
        mGL2SurfaceView.setAvatarPath(files.getAvatarPath());

        // The audio is prepared here, once its file is known; playback starts with the avatar.
        try {
            mMediaPlayer.setDataSource(files.getAudioPath());
            mMediaPlayer.prepare();
            mIsAudioPrepared = true;
        } catch (IOException e) {
            // The failure is only logged.
            Log.e(TAG, "Can't open audio.", e);
        }

        // The layout keeps the surface invisible, so it is created, and the engine reads the
        // paths, only from here on.
        mGL2SurfaceView.setVisibility(View.VISIBLE);
    }

    // =============================================================================================
    // BaseActivity methods
    // =============================================================================================

    @Override
    protected void createComponentAndInjectActivity() {
        // Builds a per-activity component on top of the application component and this activity's
        // module, then injects this activity's fields, including those it inherits.
        Dagger_IncomingAvatarMessageActivity_ActivityComponent.builder()
            .applicationComponent(DalmenixApplication.getComponent(this))
            .activityModule(new ActivityModule(this))
            .build()
            .inject(this);
    }

    // =============================================================================================
    // Inner classes
    // =============================================================================================

    @PerActivityScope
    @Component(
        dependencies = {
            ApplicationComponent.class
        },
        modules = {
            ActivityModule.class
        })
    public static interface ActivityComponent extends AbstractActivityComponent {

        // Declaring this method is what lets the component inject IncomingAvatarMessageActivity
        // fields.
        public void inject(IncomingAvatarMessageActivity activity);
    }
}
