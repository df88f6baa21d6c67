/*
 * Plays an incoming video message and, when playback finishes, opens the reply screen for the same
 * file, message id and sender. The base class holds the message params, progress bar and
 * analytics. It reaches this class through overridden hooks: onFileLoaded gets the local file, and
 * this class points the video view at it and starts playback. Progress reported by the video view
 * drives the progress bar. Each resume restarts the video from the start, and each pause stops it.
 */
package com.dalmenix.app.ui.activity.messages.incoming;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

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
import com.dalmenix.app.ui.widget.ProgressObservableVideoView;

import dagger.Component;

import java.io.File;

public class IncomingVideoMessageActivity extends BaseIncomingMessageActivity {
  public static final String TAG = IncomingVideoMessageActivity.class.getSimpleName();

  @SuppressWarnings("NullableProblems")
  @InjectView(R.id.video_preview) ProgressObservableVideoView mVideoPreview;

  public static void showActivity(Activity activity, IncomingMessageParams messageParams) {
    Intent intent = createIntent(activity, messageParams);
    activity.startActivity(intent);
  }

  public static void showActivityForResult(Activity activity, IncomingMessageParams messageParams) {
    Intent intent = createIntent(activity, messageParams);
    // The result comes back to the calling activity under REQUEST_CODE_NEED_HIDE_MESSAGES_SCREEN.
    activity.startActivityForResult(intent, REQUEST_CODE_NEED_HIDE_MESSAGES_SCREEN);
  }

  private static Intent createIntent(Activity context, IncomingMessageParams messageParams) {
    Intent intent = new Intent(context, IncomingVideoMessageActivity.class);
    intent.putExtra(EXTRA_MESSAGE_PARAMS_KEY, messageParams);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.incoming_video_message_activity);
    ButterKnife.inject(this);
    // When the video ends, the reply screen opens for result, so its outcome comes back to this
    // activity. It uses mLocalFilesEntity and mMessageParams, which are fields of the base class.
    mVideoPreview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override public void onCompletion(MediaPlayer mp) {
        ReplyMessageActivity.showActivityForResult(
            IncomingVideoMessageActivity.this,
            mLocalFilesEntity, mMessageParams.getMessageId(), mMessageParams.getFromId());
      }
    });
    mVideoPreview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override public void onPrepared(MediaPlayer mediaPlayer) {
        // With looping off, MediaPlayer reaches playback completion and calls the completion
        // listener. A looping player never completes, so the reply screen would never open.
        mediaPlayer.setLooping(false);
      }
    });
    mVideoPreview.setListener(new ProgressObservable.ProgressListener() {

      @Override
      public void onProgress(int current, int total) {
        // The max is reset only when the total changes. For example, a 15000 ms clip sets the max
        // once, and later ticks only move the progress value.
        if (total != mProgressBar.getMax()) {
          mProgressBar.setMax(total);
        }
        mProgressBar.setProgress(current);
      }

      @Override
      public void onComplete() {
      }
    });
    displayUserInfo();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mAnalyticsManager.screenIncomingVideo();
    // Rewinding before start replays the clip from the beginning on every resume, including on
    // return from the reply screen.
    mVideoPreview.seekTo(0);
    mVideoPreview.start();
  }

  @Override
  protected void onPause() {
    // Playback pauses before the base onPause runs, so the video stops while the activity is
    // leaving the foreground.
    mVideoPreview.pause();
    super.onPause();
  }

  @Override
  protected void trackCloseIncomingEvent() {
    mAnalyticsManager.eventCloseIncomingVideo();
  }

  @Override
  protected void onFileLoaded(LocalFilesEntity files) {
    // The local path becomes a file URI, and playback starts as soon as the file is available.
    mVideoPreview.setVideoURI(Uri.fromFile(new File(files.getMainPath())));
    mVideoPreview.start();
  }

  @Override
  protected void createComponentAndInjectActivity() {
    // A new activity-scoped component is built on each call. It depends on the application
    // component and fills this activity's injected fields.
    Dagger_IncomingVideoMessageActivity_ActivityComponent.builder()
        .applicationComponent(DalmenixApplication.getComponent(this))
        .activityModule(new ActivityModule(this))
        .build()
        .inject(this);
  }

  @PerActivityScope
  @Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
  public interface ActivityComponent extends AbstractActivityComponent {

    void inject(IncomingVideoMessageActivity incomingVideoMessageActivity);
  }
}
