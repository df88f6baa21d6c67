/*
 * Plays the outgoing video message as a looping preview with a progress bar. onCreate sets the
 * layout, binds the views, wires the player callbacks and loads the file from the message path
 * that the base class read. onResume restarts playback from the beginning, and onPause pauses it.
 */
package com.dalmenix.app.ui.activity.messages.outgoing;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmenix.app.R;
import com.dalmenix.app.data.entity.VideoMessageInfo;
import com.dalmenix.app.ui.widget.ProgressObservable;
import com.dalmenix.app.ui.widget.ProgressObservableVideoView;

import java.io.File;

public class OutgoingVideoMessageActivity extends BaseOutgoingMessageActivity<VideoMessageInfo> {

    @InjectView(R.id.video_preview)
    ProgressObservableVideoView mVideoPreview;

    @InjectView(R.id.progress)
    ProgressBar mVideoProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.outgoing_video_preview_layout);
        ButterKnife.inject(this);

        // The MediaPlayer is reached through the prepared callback, so looping is switched on
        // there each time the video is prepared.
        mVideoPreview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });

        mVideoPreview.setListener(new ProgressObservable.ProgressListener() {
            @Override
            public void onProgress(int progress, int duration) {
                // The bar's maximum follows the reported duration and is reset only when it
                // changes. For example, a duration of 5000 with progress 2500 fills half the bar.
                if (duration != mVideoProgress.getMax()) {
                    mVideoProgress.setMax(duration);
                }
                mVideoProgress.setProgress(progress);
            }

            @Override
            public void onComplete() {

            }
        });

        mVideoPreview.setVideoURI(Uri.fromFile(new File(mMessageInfo.mVideoFilePath)));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Seeking to 0 before start makes each return to the screen replay the video from its
        // beginning.
        mVideoPreview.seekTo(0);
        mVideoPreview.start();
    }

    @Override
    protected void onPause() {
        mVideoPreview.pause();

        super.onPause();
    }
}
